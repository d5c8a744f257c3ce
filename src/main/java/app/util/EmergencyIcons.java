package app.util;

import app.api2.Place;
import hr.calbelix.dubrovnikapp.R;

/**
 * Picks an emergency row's icon from the number the post gives as its subtitle: the national
 * police (192), fire (193) and ambulance (194) lines get their own icon, any other number a phone.
 */
public final class EmergencyIcons {

    public static final EmergencyIcons mapper = new EmergencyIcons();

    public int iconFor(Place place) {
        switch (place.description.trim()) {
            case "192":
                return R.drawable.ic_emergency_police;
            case "193":
                return R.drawable.ic_emergency_fire;
            case "194":
                return R.drawable.ic_emergency_ambulance;
            default:
                return R.drawable.ic_emergency_phone;
        }
    }
}

/*
 * Receives loaded places, either one at a time or as lists with sync values.
 */
package app.api2;

import java.util.ArrayList;

public interface PlaceCallback {
    void onPlace( Place place);
    void onPlaces(ArrayList<Place> placeList, ArrayList<Place> changedPlaces, long baseVersion, long timestamp);
}

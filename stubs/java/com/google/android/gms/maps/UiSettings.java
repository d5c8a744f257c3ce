/* Stand-in for Google Play services' map UI settings (see GoogleMap): it keeps what is set. */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean zoomControls, mapToolbar, myLocationButton, compass;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}

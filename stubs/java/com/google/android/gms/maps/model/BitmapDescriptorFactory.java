/* Stand-in for Google Play services' BitmapDescriptorFactory (see GoogleMap). */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    /** Like the real one, it keeps its own copy, since the caller's bitmap may be recycled. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image.copy(image.getConfig(), false));
    }
}

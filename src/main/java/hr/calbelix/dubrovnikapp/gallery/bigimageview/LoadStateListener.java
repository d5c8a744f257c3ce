/*
 * Callbacks that create a placeholder view and follow a load through its start, progress and end.
 */
package hr.calbelix.dubrovnikapp.gallery.bigimageview;

import android.view.View;

interface LoadStateListener {

    View createPlaceholder(BigImageView parent);

    void onLoadStart();

    void onLoadEnd();

    void onProgress(int progress);

}

/*
 * Contract for loaders that create a display view for a URI and report load start, progress, end
 * and resulting files through LoadCallback.
 */
package hr.calbelix.dubrovnikapp.gallery.bigimageview;

import android.net.Uri;
import android.view.View;

import java.io.File;

public interface ImageLoader {

    View createView(BigImageView parent, Uri uri, int type);

    void loadImage(Uri uri, LoadCallback callback);


    interface LoadCallback {

        void onLoadStart();

        void onLoadEnd();

        void onProgress(int progress);

        void onImageFileReady(File imageFile);

        void onCacheFileReady(File cacheFile);
    }
}

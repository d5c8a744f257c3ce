/*
 * A zoomable full-size image: showImage hands the Uri to the image loader, which gets the image to
 * a file (downloaded and cached, or the local file itself); the file is then shown in a
 * subsampling view that decodes only the tiles on screen. A tap on the image counts as a tap on
 * this view.
 */
package hr.calbelix.dubrovnikapp.gallery.bigimageview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

public class BigImageView extends FrameLayout implements ImageLoader.LoadCallback {

    private final ImageLoader imageLoader;
    private View mainView;

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = new HttpImageLoader(context);
    }

    public void showImage(Uri uri) {
        imageLoader.loadImage(uri, this);
    }

    private void showFile(File file) {
        if (mainView != null) {
            removeView(mainView);
        }
        mainView = imageLoader.createView(this, Uri.fromFile(file), SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE);
        mainView.setOnClickListener(v -> performClick());
        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onImageFileReady(File imageFile) {
        showFile(imageFile);
    }

    @Override
    public void onCacheFileReady(File cacheFile) {
        showFile(cacheFile);
    }
}

/*
 * Sets the zoom of a SubsamplingScaleImageView once its image is ready. onReady reads the image
 * size and the view size, then may animate a very tall image to fill the view width and, when mode
 * is SCALE_TYPE_CUSTOM, fixes the scale limits and a cover-style scale. setMode only changes the
 * result if it is called before onReady runs.
 */
package hr.calbelix.dubrovnikapp.gallery.bigimageview;

import android.graphics.PointF;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

class ImageScaleListener implements SubsamplingScaleImageView.OnImageEventListener {

    private final SubsamplingScaleImageView imageView;
    private int mode;

    ImageScaleListener(SubsamplingScaleImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onImageLoadError(Exception e) {

    }

    @Override
    public void onReady() {
        int sWidth = imageView.getSWidth();
        int sHeight = imageView.getSHeight();
        int vWidth = imageView.getWidth();
        int vHeight = imageView.getHeight();
        boolean hasZeroSize = sWidth == 0 || sHeight == 0 || vWidth == 0 || vHeight == 0;

        // Landscape images use the height ratio and the others use the width ratio; for example, a
        // 1000x3000 image in a 500x800 view gives 500/1000 = 0.5. If any size is zero, the value
        // falls back to 0.5 so that nothing divides by zero.
        final float SPECIAL_SCALE = (!hasZeroSize)
                ? ((sWidth > sHeight) ? vHeight / (float) sHeight : vWidth / (float) sWidth)
                : 0.5f;

        // A tall image is scaled to fill the view width and shown from the top
        float ratio = sHeight / (float) sWidth;
        // Tall means more than twice as high as wide, so 1000x3000 (ratio 3) qualifies.
        boolean isLongPicture = ratio > 2f;
        if (!hasZeroSize && isLongPicture) {
            imageView.animateScaleAndCenter(SPECIAL_SCALE, new PointF(sWidth / 2, 0))
                    .withEasing(SubsamplingScaleImageView.EASE_OUT_QUAD)
                    .start();
        }

        // Scale so that the image fills the view on both axes
        if (mode == SubsamplingScaleImageView.SCALE_TYPE_CUSTOM) {
            float scaleX = vWidth / (float) sWidth;
            float scaleY = vHeight / (float) sHeight;
            float scale = Math.max(scaleX, scaleY);
            // When the image must be enlarged, for example a 540x960 image in a 1080x1920 view
            // gives 2, the minimum scale stays 1 and the maximum scale is raised to at least 2.4.
            // Otherwise the minimum becomes the smaller ratio, so the whole image still fits when
            // zoomed out.
            if (scale > 1f) {
                imageView.setMinScale(1f);
                float maxScale = imageView.getMaxScale();
                imageView.setMaxScale(Math.max(maxScale, scale * 1.2f));
            } else {
                float minScale = Math.min(scaleX, scaleY);
                imageView.setMinScale(minScale);
            }
            imageView.setScaleAndCenter(scale, new PointF(sWidth / 2, sHeight / 2));
        }
    }

    @Override
    public void onPreviewLoadError(Exception e) {

    }

    @Override
    public void onImageLoaded() {

    }

    @Override
    public void onPreviewReleased() {

    }

    @Override
    public void onTileLoadError(Exception e) {

    }

    void setMode(int mode) {
        this.mode = mode;
    }
}

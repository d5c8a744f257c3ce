package app.util;

import android.graphics.Bitmap;

/** Scales a bitmap so that its larger side is the given size, then hands it to process. */
public abstract class BitmapProcessor implements Runnable {

    private final Bitmap bitmap;
    private final int size;

    public BitmapProcessor(Bitmap bitmap, int size) {
        this.bitmap = bitmap;
        this.size = size;
    }

    protected abstract void process(Bitmap bitmap);

    @Override
    public void run() {
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        process(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}

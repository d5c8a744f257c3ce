/*
 * Creates a new SimpleImageTranscoder on each call, using the resizing flag as its downsampling
 * switch and the maximum bitmap size fixed at construction.
 */
package lanvivo;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.transcoder.ImageTranscoder;
import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory;

/**
 * Simple ImageTranscoderFactory
 */
public class SimpleImageTranscoderFactory implements ImageTranscoderFactory {
    private final int maxBitmapSize;

    public SimpleImageTranscoderFactory(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    @Override
    public ImageTranscoder createImageTranscoder(ImageFormat imageFormat, boolean resizingEnabled) {
        return new SimpleImageTranscoder(resizingEnabled, maxBitmapSize);
    }

}

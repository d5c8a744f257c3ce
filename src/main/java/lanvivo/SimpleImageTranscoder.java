/*
 * Re-encodes an EncodedImage into an OutputStream. transcode decodes the stream with BitmapFactory
 * at a sample size from DownsampleUtil, or at 1 when downsampling is off. It then applies the
 * matrix from JpegTranscoderUtils when one is returned and compresses the result in a format picked
 * from the requested ImageFormat. canResize uses the same sample-size test, so it answers true for
 * the same inputs that make transcode report a downsampled result. Out-of-memory during decoding
 * or transforming becomes a failure result instead of a thrown error.
 */
package lanvivo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.OutputStream;

import javax.annotation.Nullable;

import com.facebook.common.logging.FLog;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.transcoder.DownsampleUtil;
import com.facebook.imagepipeline.transcoder.ImageTranscodeResult;
import com.facebook.imagepipeline.transcoder.ImageTranscoder;
import com.facebook.imagepipeline.transcoder.JpegTranscoderUtils;
import com.facebook.imagepipeline.transcoder.TranscodeStatus;

/**
 * A simple implementation of ImageTranscoder. Decodes the image with a sample size, applies the
 * transformation matrix if there is one and compresses the result again.
 */
public class SimpleImageTranscoder implements ImageTranscoder {
    private static final String TAG = "SimpleImageTranscoder";
    /**
     * Quality given to compress when the caller passes none.
     */
    private static final int DEFAULT_JPEG_QUALITY = 85;
    /**
     * When false, the sample size is always 1, so canResize always returns false.
     */
    private final boolean downsampleEnabled;
    /**
     * Upper bound handed to DownsampleUtil together with the resize options.
     */
    private final int maxBitmapSize;

    public SimpleImageTranscoder(boolean downsampleEnabled, int maxBitmapSize) {
        this.downsampleEnabled = downsampleEnabled;
        this.maxBitmapSize = maxBitmapSize;
    }

    /**
     * Null and any format not matched below fall back to JPEG, so the result is never null.
     */
    private static Bitmap.CompressFormat toCompressFormat(@Nullable ImageFormat imageFormat) {
        if (imageFormat == null) {
            return Bitmap.CompressFormat.JPEG;
        }

        if (imageFormat == DefaultImageFormats.JPEG) {
            return Bitmap.CompressFormat.JPEG;
        }

        if (imageFormat == DefaultImageFormats.PNG) {
            return Bitmap.CompressFormat.PNG;
        }

        if (DefaultImageFormats.isWebpFormat(imageFormat)) {
            return Bitmap.CompressFormat.WEBP;
        }

        return Bitmap.CompressFormat.JPEG;
    }

    @Override
    public boolean canResize(EncodedImage encodedImage, @Nullable RotationOptions rotationOptions, @Nullable
            ResizeOptions resizeOptions) {
        // A null option is replaced by the same default that transcode uses, so both methods
        // compute the same sample size.
        if (rotationOptions == null) {
            rotationOptions = RotationOptions.autoRotate();
        }

        return downsampleEnabled
                && DownsampleUtil.determineSampleSize(rotationOptions, resizeOptions, encodedImage, maxBitmapSize) > 1;
    }

    @Override
    public boolean canTranscode(ImageFormat imageFormat) {
        return imageFormat == DefaultImageFormats.HEIF || imageFormat == DefaultImageFormats.JPEG;
    }

    private int computeInSampleSize(EncodedImage encodedImage, RotationOptions rotationOptions, @Nullable
            ResizeOptions resizeOptions) {
        if (!downsampleEnabled) {
            return 1;
        }

        return DownsampleUtil.determineSampleSize(rotationOptions, resizeOptions, encodedImage, maxBitmapSize);
    }

    @Override
    public ImageTranscodeResult transcode(EncodedImage encodedImage, OutputStream outputStream, @Nullable RotationOptions
            rotationOptions, @Nullable ResizeOptions resizeOptions, @Nullable ImageFormat imageFormat, @Nullable
            Integer quality) {
        Integer imageQuality = quality != null ? quality : DEFAULT_JPEG_QUALITY;
        rotationOptions = rotationOptions != null ? rotationOptions : RotationOptions.autoRotate();
        // BitmapFactory reads every n-th pixel per axis, so with a ratio of 4 a 4000x3000 source
        // decodes to about 1000x750.
        int downSampleRatio = computeInSampleSize(encodedImage, rotationOptions, resizeOptions);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = downSampleRatio;

        // Result codes: 0 when downsampled, 1 when not downsampled, 2 on failure
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(encodedImage.getInputStream(), null, options);
        } catch (OutOfMemoryError ex) {
            // Don't crash the system here
            FLog.e(TAG, "Out-Of-Memory during transcode", ex);
            return new ImageTranscodeResult(TranscodeStatus.TRANSCODING_ERROR);
        }

        // decodeStream returns null rather than throwing when the data can't be decoded.
        if (bitmap == null) {
            FLog.e(TAG, "Couldn't decode the EncodedImage InputStream ! ");
            return new ImageTranscodeResult(TranscodeStatus.TRANSCODING_ERROR);
        }

        Matrix rotationMatrix = JpegTranscoderUtils.getTransformationMatrix(encodedImage, rotationOptions);

        Bitmap transformedBitmap = bitmap;
        try {
            if (rotationMatrix != null) {
                transformedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        rotationMatrix, false);
            }
            transformedBitmap.compress(toCompressFormat(imageFormat), imageQuality, outputStream);

            return new ImageTranscodeResult((downSampleRatio > 1)
                    ? TranscodeStatus.TRANSCODING_SUCCESS : TranscodeStatus.TRANSCODING_NO_RESIZING);
        } catch (OutOfMemoryError ex) {
            // Don't crash the system here
            FLog.e(TAG, "Out-Of-Memory during transcode", ex);
            return new ImageTranscodeResult(TranscodeStatus.TRANSCODING_ERROR);

        } finally {
            // Runs on success and on failure, so the decoded pixels are released before any result
            // reaches the caller.
            transformedBitmap.recycle();
            bitmap.recycle();
        }
    }

    @Override
    public String getIdentifier() {
        return TAG;
    }

}

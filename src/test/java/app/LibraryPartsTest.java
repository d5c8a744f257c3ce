/*
 * Robolectric tests that check several app helpers against concrete values: motion timings read
 * from an animator resource, colour tinting and overlay blending, thread naming, posting to a
 * looper, PNG-to-JPEG transcoding with resizing, and the saved expansion state of a floating
 * action button. Each test builds its helper directly on a themed application context, so a change
 * in a helper's arithmetic shows up as a changed constant here.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.transcoder.TranscodeStatus;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.animation.MotionSpec;
import app.color.ColorTinter;
import app.theme.ThemeColors;
import app.thread.CountingThreadFactory;
import app.thread.HandlerExecutor;
import app.thread.NamedThreadFactory;
import expansion.ExpansionHelper;
import hr.calbelix.dubrovnikapp.R;
import lanvivo.SimpleImageTranscoderFactory;

/**
 * Native graphics mode makes Bitmap compress and decode work on real pixels, which the transcoder
 * test needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryPartsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Wrapped in AppTheme so theme attributes such as baseColor resolve and material widgets can
     * be built.
     */
    private final Context context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void motionSpecFromAnimatorSet() {
        MotionSpec spec = MotionSpec.createFromResource(context, R.animator.fade_in_motion);
        assertEquals(100, spec.getTiming("alpha").getDelay());
        assertEquals(200, spec.getTiming("alpha").getDuration());
        assertEquals(250, spec.getTiming("translationY").getDuration());
        // 300 equals the alpha entry's delay plus its duration, 100 + 200.
        assertEquals(300, spec.getTotalDuration());
        assertFalse(spec.hasTiming("scaleX"));
        // Two loads of the same resource compare equal, and resource id 0 yields null rather than
        // throwing.
        assertEquals(spec, MotionSpec.createFromResource(context, R.animator.fade_in_motion));
        assertNull(MotionSpec.createFromResource(context, 0));
    }

    @Test
    public void colorTinterTintsOnlyTheBaseColour() {
        ColorTinter tinter = new ColorTinter(context);
        assertTrue(tinter.isEnabled());
        assertEquals(0f, tinter.computeAlpha(0f), 0f);
        assertEquals(0.0512f, tinter.computeAlpha(1f), 1e-4f);
        // white base under dark_gray at alpha round(255 * 0.0924) = 24
        assertEquals(0xFFFDFDFD, tinter.tintIfEnabled(Color.WHITE, 4f));
        // The source alpha 0x80 is kept while the RGB is tinted as for opaque white; red is not
        // the base colour and comes back unchanged.
        assertEquals(0x80FDFDFD, tinter.tintIfEnabled(0x80FFFFFF, 4f));
        assertEquals(Color.RED, tinter.tintIfEnabled(Color.RED, 4f));
    }

    @Test
    public void themeColorsScaleOnlyTheOverlayAlpha() {
        // black at alpha 200 scaled by 0.5 to 100, laid over white
        assertEquals(0xFF9B9B9B, ThemeColors.withScaledAlpha(Color.WHITE, 0xC8000000, 0.5f));
        // In the blend above, 0x9B is 155, which is white's 255 reduced by the overlay alpha of
        // 100. Under AppTheme, baseColor resolves to white.
        assertEquals(Color.WHITE, ThemeColors.resolveAttrData(context, R.attr.baseColor, 7));
    }

    @Test
    public void threadFactoriesNameTheirThreads() throws Exception {
        ThreadFactory counting = new CountingThreadFactory("io");
        // CountingThreadFactory appends a bracketed counter that starts at 0 and grows by one with
        // each thread.
        assertEquals("io[0]", counting.newThread(() -> {}).getName());
        assertEquals("io[1]", counting.newThread(() -> {}).getName());
        boolean[] ran = {false};
        Thread named = new NamedThreadFactory("io").newThread(() -> ran[0] = true);
        // NamedThreadFactory uses the name unchanged; join makes the flag written by the thread
        // visible here.
        assertEquals("io", named.getName());
        named.start();
        named.join();
        assertTrue(ran[0]);
        try {
            // The constructor rejects a null name with a NullPointerException that carries this
            // exact message.
            new NamedThreadFactory(null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Name must not be null", e.getMessage());
        }
    }

    @Test
    public void handlerExecutorRunsOnItsLooper() {
        Thread[] ranOn = {null};
        new HandlerExecutor(Looper.getMainLooper()).execute(() -> ranOn[0] = Thread.currentThread());
        // execute only posts the runnable; under Robolectric the main looper runs nothing until
        // idle is called.
        assertNull(ranOn[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
    }

    @Test
    public void transcoderTurnsPngIntoResizedJpeg() throws Exception {
        File png = tmp.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The supplier opens the file again on each call and wraps the checked
        // FileNotFoundException, which a supplier cannot throw.
        EncodedImage image = new EncodedImage(() -> {
            try {
                return new FileInputStream(png);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        // Parsing the header is what lets getImageFormat report PNG to the factory.
        image.parseMetaData();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        int status = new SimpleImageTranscoderFactory(2048).createImageTranscoder(image.getImageFormat(), true)
                .transcode(image, jpeg, null, new ResizeOptions(100, 75), DefaultImageFormats.JPEG, null)
                .getTranscodeStatus();
        assertEquals(TranscodeStatus.TRANSCODING_SUCCESS, status);
        byte[] bytes = jpeg.toByteArray();
        // 0xFF 0xD8 is the JPEG start-of-image marker, and decoding confirms the fourfold
        // reduction from 400 by 300 to 100 by 75.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Bitmap out = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(100, out.getWidth());
        assertEquals(75, out.getHeight());
    }

    @Test
    public void expansionStateSurvivesSaveAndRestore() {
        FloatingActionButton fab = new FloatingActionButton(context);
        ExpansionHelper helper = new ExpansionHelper(fab);
        helper.setExpandedComponentIdHint(7);
        ExpansionHelper restored = new ExpansionHelper(fab);
        // The saved bundle carries the hint 7 and a collapsed state into a fresh helper for the
        // same button.
        restored.onRestoreState(helper.onSaveState());
        assertEquals(7, restored.getExpandedComponentIdHint());
        assertFalse(restored.isExpanded());

        // From here the button has a CoordinatorLayout parent. A bundle that holds only
        // expanded=true expands the helper and restores the missing hint as 0.
        new CoordinatorLayout(context).addView(fab);
        Bundle expanded = new Bundle();
        expanded.putBoolean("expanded", true);
        restored.onRestoreState(expanded);
        assertTrue(restored.isExpanded());
        assertEquals(0, restored.getExpandedComponentIdHint());
    }
}

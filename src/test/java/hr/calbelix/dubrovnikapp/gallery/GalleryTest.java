package hr.calbelix.dubrovnikapp.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiConfig;
import app.gallery.GalleryImage;
import backend.StandIn;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.gallery.bigimageview.BigImageView;
import hr.calbelix.dubrovnikapp.videoplayer.EasyVideoPlayer;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public final StandIn standIn = new StandIn();

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of looper idle plus 50 ms of real sleep, about 10 seconds, then the
        // final assert turns a timeout into a test failure instead of a hang.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The pager's page whose caption is the given text (pages are added in no fixed order). */
    private static View page(ViewPager pager, String caption) {
        // Only pages attached to the pager are searched; with three items and the default
        // offscreen limit of one, all three are attached while the middle one is current.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (caption.equals(((TextView) page.findViewById(R.id.img_text)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no page " + caption);
    }

    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // Robolectric records started activities without launching them, so this helper builds the
        // next activity from the recorded intent and runs its posted work.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pagesThroughImageGifAndVideoThenGrid() throws Exception {
        // An empty file is enough: only the player's source URI is checked, not its content.
        File video = tmp.newFile("clip.mp4");
        String media = ApiConfig.buildGetUrl() + "d/";
        // The second argument is a local path used by the video; the query on walls.jpg must still
        // leave it shown as a photo.
        ArrayList<GalleryImage> images = new ArrayList<>(List.of(
                new GalleryImage(media + "walls.jpg?v=2", "", "Walls"),
                new GalleryImage(media + "harbour.gif", "", "Harbour"),
                new GalleryImage(media + "clip.mp4", video.getPath(), "Clip")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("GALLERY_IMAGES", images).putExtra("GALLERY_POSITION", 1);
        DetailActivity detail = start(DetailActivity.class, intent);
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        assertEquals("2 of 3", toolbar.getTitle().toString());
        View gifPage = page(pager, "Harbour");
        assertEquals(View.VISIBLE, gifPage.findViewById(R.id.img_thumb_gif).getVisibility());
        assertEquals(View.VISIBLE, gifPage.findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, gifPage.findViewById(R.id.img_thumb).getVisibility());
        // a tap hides the toolbar at once
        gifPage.findViewById(R.id.img_thumb_gif).performClick();
        // Checked with no idle, since the hide must happen at once.
        assertFalse(detail.getSupportActionBar().isShowing());

        // Without smooth scrolling the switch and title change happen before the next call.
        pager.setCurrentItem(0, false);
        assertEquals("1 of 3", toolbar.getTitle().toString());
        BigImageView photo = page(pager, "Walls").findViewById(R.id.img_thumb);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // The BigImageView adds its scale view child only once loading starts, and a source width
        // above 0 means the image has been decoded.
        waitFor(() -> photo.getChildCount() == 1);
        SubsamplingScaleImageView scaleView = (SubsamplingScaleImageView) photo.getChildAt(0);
        waitFor(() -> scaleView.getSWidth() > 0);
        // a tap on the image reaches the BigImageView's listener: the toolbar comes back
        scaleView.performClick();
        // Unlike the hide above, showing the toolbar again is waited for in looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(detail.getSupportActionBar().isShowing());

        pager.setCurrentItem(2, false);
        assertEquals("3 of 3", toolbar.getTitle().toString());
        EasyVideoPlayer player = page(pager, "Clip").findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player's source is the local file from the second argument, not the media URL.
        assertEquals(Uri.fromFile(video), player.getSource());

        // The grid item is handled by calling the options handler directly with the toolbar's menu
        // item.
        detail.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.grid));
        GridActivity grid = start(GridActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView recycler = grid.findViewById(R.id.recyclerview);
        assertEquals(3, recycler.getChildCount());
        // Child 1 is the .gif item, shown with its MIME type.
        assertEquals("image/gif", ((TextView) recycler.getChildAt(1).findViewById(R.id.img_type)).getText().toString());
        recycler.getChildAt(2).performClick();
        // Clicking the third grid item must reopen the detail at 3 of 3.
        DetailActivity again = start(DetailActivity.class, shadowOf(grid).getNextStartedActivity());
        assertEquals("3 of 3", ((Toolbar) again.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void anItemWithoutAFileTypeShowsThePlaceholder() {
        // An empty URL has no file type: the page must fall back to the placeholder in the GIF
        // view slot and the grid must show an empty type.
        ArrayList<GalleryImage> images = new ArrayList<>(List.of(new GalleryImage("", "", "Empty")));
        DetailActivity detail = start(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("GALLERY_IMAGES", images).putExtra("GALLERY_POSITION", 0));
        View empty = page(detail.findViewById(R.id.view_pager), "Empty");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.img_thumb_gif).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.img_thumb).getVisibility());

        detail.onOptionsItemSelected(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.grid));
        GridActivity grid = start(GridActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView recycler = grid.findViewById(R.id.recyclerview);
        assertEquals("", ((TextView) recycler.getChildAt(0).findViewById(R.id.img_type)).getText().toString());
    }

    @Test
    public void finishesWithoutExtras() {
        // With no extras the activity must finish during setup.
        assertTrue(Robolectric.buildActivity(DetailActivity.class).setup().get().isFinishing());
    }
}

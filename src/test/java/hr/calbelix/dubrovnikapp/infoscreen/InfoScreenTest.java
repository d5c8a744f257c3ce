package hr.calbelix.dubrovnikapp.infoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.api2.Place;
import app.api2.PlaceCallback;
import app.api2.PlaceLoader;
import app.gallery.GalleryImage;
import app.places.AccessibilityInfoFragment;
import app.places.BusinessNewsInfoFragment;
import app.places.EmergencyInfoFragment;
import app.places.NewsInfoFragment;
import app.places.TopTenInfoFragment;
import app.places.VisasAndPassportsInfoFragment;
import app.places.WhatToDoFragment;
import app.util.AppFonts;
import backend.StandIn;
import hr.calbelix.dubrovnikapp.Pages;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.gallery.DetailActivity;

@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** The post as the app gets it: through PlaceLoader from the backend. */
    private static Place post(String id) throws InterruptedException {
        // The loader calls back on another thread, so the result goes through a one-element array
        // and the latch releases the test thread.
        final Place[] got = new Place[1];
        final CountDownLatch done = new CountDownLatch(1);
        new PlaceLoader().getPostById(id, new PlaceCallback() {
            @Override
            public void onPlace(Place place) {
                got[0] = place;
                done.countDown();
            }

            @Override
            public void onPlaces(ArrayList<Place> placeList, ArrayList<Place> changed, long baseVersion, long timestamp) {
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return got[0];
    }

    private static InfoScreen open(Place place, int pageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoScreen.class)
                .putExtra("PAYLOAD", place).putExtra("PAYLOAD_TYPE", pageId);
        // setup() runs create, start and resume; the idle then runs work they post, such as the
        // fragment transaction.
        InfoScreen screen = Robolectric.buildActivity(InfoScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The view of one content block, or of one image inside a gallery block. */
    private static View item(View list, int position) {
        // findViewHolderForAdapterPosition gives null for items not laid out, so only positions on
        // screen can be used; nesting the call reaches an image inside a gallery block's grid.
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachPageIdShowsItsFragmentWithThePlace() throws Exception {
        Object[][] pages = {
                {R.id.nav_accessibility, "ac1", AccessibilityInfoFragment.class},
                {R.id.nav_business_news, "bn1", BusinessNewsInfoFragment.class},
                {R.id.nav_what_to_do, "wtd1", WhatToDoFragment.class},
                {R.id.nav_emergency, "em4", EmergencyInfoFragment.class},
                {R.id.nav_news, "n01", NewsInfoFragment.class},
                {R.id.nav_top_ten, "wtd3", TopTenInfoFragment.class},
                {R.id.nav_visas_and_passports, "vi3", VisasAndPassportsInfoFragment.class}};
        for (Object[] page : pages) {
            Place place = post((String) page[1]);
            InfoScreen screen = open(place, (Integer) page[0]);
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.to_replace);
            assertEquals(page[2], shown.getClass());
            assertEquals(place.title, ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
            TextView title = screen.findViewById(R.id.title);
            // The emergency fragment is left out of the title view check; only its toolbar title
            // is checked.
            if (page[2] != EmergencyInfoFragment.class) {
                assertEquals(place.title, title.getText().toString());
            }
            RecyclerView blocks = screen.findViewById(R.id.recycler_view);
            // The block count must match the entries in the place's content, so no entry is
            // dropped or merged.
            assertEquals(place.getContent().length(), blocks.getAdapter().getItemCount());
        }
    }

    @Test
    public void galleryImageAndVideoOpenTheGallery() throws Exception {
        InfoScreen screen = open(post("n01"), R.id.nav_news);
        // Block 2 of n01 is a gallery; clicking its image at position 3 must pass all 7 images and
        // position 3, which is the fourth image, g4.jpg.
        item(item(screen.findViewById(R.id.recycler_view), 2).findViewById(R.id.image_grid), 3).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<GalleryImage> images = started.getParcelableArrayListExtra("GALLERY_IMAGES");
        assertEquals(7, images.size());
        assertTrue(images.get(3).path.endsWith("/g4.jpg"));
        assertEquals(3, started.getIntExtra("GALLERY_POSITION", -1));

        screen = open(post("bi1"), R.id.nav_business_news);
        // Block 1 of bi1 is a video: its play button opens the gallery with the clip first and the
        // post's name as GALLERY_NAME.
        item(screen.findViewById(R.id.recycler_view), 1).findViewById(R.id.play).performClick();
        started = shadowOf(screen).getNextStartedActivity();
        images = started.getParcelableArrayListExtra("GALLERY_IMAGES");
        assertTrue(images.get(0).path.endsWith("/clip.mp4"));
        assertEquals("City pass", started.getStringExtra("GALLERY_NAME"));
    }

    @Test
    public void locationBlockAndMapItemSendDirections() throws Exception {
        InfoScreen screen = open(post("wtd1"), R.id.nav_what_to_do);
        item(screen.findViewById(R.id.recycler_view), 2).findViewById(R.id.location).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The location block's click must give an ACTION_VIEW whose URI ends with the place's
        // latitude and longitude as destination.
        assertTrue(started.getDataString().endsWith("destination=42.6405,18.1105"));

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the map item exists and is handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.open_map, 0));
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("destination=42.6405,18.1105"));

        // A file block's download does nothing.
        item(screen.findViewById(R.id.recycler_view), 3).findViewById(R.id.download).performClick();
        // Null means the download click started no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textFlagsAndTheLocationMapFromTheStandIn() throws Exception {
        // Native graphics and the Java-only image pipeline are needed for the map image to decode
        // on this host.
        Pages.useJavaImageCodecs(RuntimeEnvironment.getApplication());
        InfoScreen screen = open(post("wtd1"), R.id.nav_what_to_do);
        View bold = item(screen.findViewById(R.id.recycler_view), 1);
        // Block 1 of wtd1 is a bold text block: bold typeface and no bullet.
        assertEquals(AppFonts.bold, ((TextView) bold.findViewById(R.id.text)).getTypeface());
        assertEquals(View.GONE, bold.findViewById(R.id.bullet).getVisibility());
        SimpleDraweeView map = item(screen.findViewById(R.id.recycler_view), 2).findViewById(R.id.location);
        for (int i = 0; i < 100 && !map.getHierarchy().hasImage(); i++) {
            Pages.idle(50);
            Thread.sleep(50);
        }
        assertTrue(map.getHierarchy().hasImage());

        screen = open(post("vi3"), R.id.nav_visas_and_passports);
        View bulleted = item(screen.findViewById(R.id.recycler_view), 1);
        // Block 1 of vi3 carries the bullet flag, so its bullet is visible.
        assertEquals(View.VISIBLE, bulleted.findViewById(R.id.bullet).getVisibility());
    }

    @Test
    public void placeWithoutCoordinatesHasNoMapItemUpAndNoPayloadFinish() throws Exception {
        InfoScreen screen = open(post("em4"), R.id.nav_emergency);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // em4 has no coordinates, so the toolbar must have no map item.
        assertNull(toolbar.getMenu().findItem(R.id.open_map));
        // The up button must finish the screen.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());

        Intent empty = new Intent(RuntimeEnvironment.getApplication(), InfoScreen.class);
        // Without PAYLOAD the screen must finish during create alone.
        assertTrue(Robolectric.buildActivity(InfoScreen.class, empty).create().get().isFinishing());
    }
}

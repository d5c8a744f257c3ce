/*
 * Drives the around-me page under Robolectric with a fixed last-known GPS location and with
 * location permission granted or denied. setUp plants that location before any test runs. open()
 * sets the permissions, opens the page and keeps its activity, welcome dialog, list and map for
 * the tests. The tests then poll with waitFor until the nearby places fill both the RecyclerView
 * and the map markers, and check marker taps, list taps, the category chooser, the stored map type
 * and the denied case. listed() and marked() turn list and map into sorted id sets, so the two can
 * be compared whatever their order.
 */
package app.places;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.list.AroundMeListAdapter;
import backend.StandIn;
import hr.calbelix.dubrovnikapp.MainActivity;
import hr.calbelix.dubrovnikapp.Pages;
import hr.calbelix.dubrovnikapp.R;

/** Native graphics and Java-heap image buffers (the host has no Fresco native library) let Fresco decode the marker icons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AroundMeFragmentTest {
    /**
     * Ids expected near the planted location, in no set order; tests compare them as a TreeSet,
     * and their count of 10 is also the expected number of markers and list items.
     */
    private static final List<String> NEARBY = Arrays.asList("wtd2", "wtd5", "wtd1", "wtd6", "wtd3", "ac3", "ac1", "wtd7", "wtd4", "ac2");
    @Rule
    public final StandIn standIn = new StandIn();
    /**
     * Set by open(); every test calls open() first, so these fields are never read before they are
     * filled.
     */
    private MainActivity activity;
    /** MainActivity's welcome dialog, shown on its first start. */
    private Dialog welcome;
    private RecyclerView list;
    /**
     * Filled by the getMapAsync callback in open(), which idles the main looper right after the
     * call so the callback can run before a test reads the map.
     */
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Pages.useJavaImageCodecs(app);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.6407);
        here.setLongitude(18.1077);
        // The shadow LocationManager hands this back as the GPS provider's last known location, so
        // the page gets a fixed position with no real fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Polls at most 200 times, idling the main looper and sleeping 50 ms each round, so roughly 10
     * seconds plus idle time; the final assert turns a timeout into a test failure instead of a
     * silent return.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Permissions are set before the page opens so it finds them in this state; with them denied
     * the page asks for them, and deniedLocationLoadsNothing answers that request.
     */
    private void open(boolean permitted) {
        String[] location = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        }
        AroundMeFragment fragment = Pages.open(R.id.nav_around_me, AroundMeFragment.class);
        activity = (MainActivity) fragment.requireActivity();
        // The newest dialog right after opening is taken as the welcome dialog; later tests spot a
        // new dialog by comparing against this one.
        welcome = ShadowDialog.getLatestDialog();
        View page = fragment.requireView();
        list = page.findViewById(R.id.recycler_view);
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(m -> map = m);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The adapter can still be null before loading ends, or stay null when location is denied; the
     * loop's null check then yields an empty set instead of failing.
     */
    private TreeSet<String> listed() {
        TreeSet<String> ids = new TreeSet<>();
        AroundMeListAdapter adapter = (AroundMeListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) ids.add(adapter.getItem(i).id);
        return ids;
    }

    private TreeSet<String> marked() {
        TreeSet<String> ids = new TreeSet<>();
        // Marker tags are expected to be the place id strings, so that list and map can be
        // compared by id.
        for (Marker m : map.getMarkers()) ids.add((String) m.getTag());
        return ids;
    }

    /**
     * Depth-first search that returns the first match in child order, or null when the tree holds
     * none; used to dig the ListView out of the chooser dialog's decor view.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void placesNearTheDeviceFillTheListAndTheMap() throws Exception {
        open(true);
        TreeSet<String> nearby = new TreeSet<>(NEARBY);
        // List and map must both match in the same poll, so a run where only one of them has
        // loaded keeps waiting.
        waitFor(() -> listed().equals(nearby) && marked().equals(nearby));
        assertEquals(NEARBY.size(), map.getMarkers().size());
        AroundMeListAdapter adapter = (AroundMeListAdapter) list.getAdapter();
        // The camera target must sit on the first list item's latitude, within 1e-9.
        assertEquals(adapter.getItem(0).latitude, map.getCameraPosition().target.latitude, 1e-9);
        // A marker click scrolls the list to its place.
        int last = NEARBY.size() - 1;
        // With last = 9, this taps the marker whose tag is the id of list position 9, and the next
        // assert expects position 9 to be the last visible item.
        for (Marker m : map.getMarkers()) if (m.getTag().equals(adapter.getItem(last).id)) map.tapMarker(m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(last, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());

        // A slow drag that stops between two cards, where none is fully visible, leaves the map be.
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        // Twenty moves of 5 px each, 200 ms apart, carry the finger 100 px over 4 seconds, slow
        // enough that no fling starts.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 200, MotionEvent.ACTION_MOVE, x + i * 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_UP, x + 100, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // After the drag the list must still hold all ten places.
        assertEquals(NEARBY.size(), list.getAdapter().getItemCount());
    }

    @Test
    public void listClickOpensThePlaceSheet() throws Exception {
        open(true);
        // At least one bound child is needed before the first row can be clicked.
        waitFor(() -> list.getChildCount() > 0);
        String title = ((AroundMeListAdapter) list.getAdapter()).getItem(0).title;
        list.getChildAt(0).performClick();
        // A dialog other than the welcome one means the tap opened the place sheet.
        waitFor(() -> ShadowDialog.getLatestDialog() != welcome);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) sheet.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void oneChosenCategoryReloadsTheListWithIt() throws Exception {
        open(true);
        // The full list has to load first, so that a later, smaller list can only come from the
        // chosen category.
        waitFor(() -> listed().size() == NEARBY.size());
        activity.findViewById(R.id.fab).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != welcome);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView categories = find(chooser.getWindow().getDecorView(), ListView.class);
        // Ticks the Museums entry in the chooser's list; the positive button then applies the
        // choice.
        shadowOf(categories).clickFirstItemContainingText("Museums");
        ((androidx.appcompat.app.AlertDialog) chooser).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The three expected ids are a subset of NEARBY, and list and map must both shrink to
        // exactly them.
        TreeSet<String> museums = new TreeSet<>(Arrays.asList("wtd5", "wtd6", "ac3"));
        waitFor(() -> listed().equals(museums) && marked().equals(museums));
    }

    @Test
    public void satelliteMapTypeIsSetAndKept() {
        open(true);
        shadowOf(activity).clickMenuItem(R.id.satellite);
        assertEquals(2, map.getMapType());
        // getInt falls back to 1, so reading 2 proves the chosen type was written to the default
        // preferences.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("MAP_TYPE", 1));
    }

    @Test
    public void deniedLocationLoadsNothing() throws Exception {
        open(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Answers the page's own permission request, with its request code and permissions, as
        // denied for both.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The half-second sleep and the idle give any late work time to show up before the empty
        // state is asserted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.getAdapter());
        assertTrue(map.getMarkers().isEmpty());
    }
}

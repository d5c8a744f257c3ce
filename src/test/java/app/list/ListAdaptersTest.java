/*
 * Robolectric tests that lay several RecyclerView adapters out in a real activity and read the
 * bound rows: content blocks parsed from JSON, lists merged from new and changed places, weather
 * days, and the side menu. show attaches an adapter, and layOut measures the list so that each row
 * exists as a child and getChildAt(i) is row i. After an update the tests call layOut again to
 * rebind the rows.
 */
package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.Place;
import app.common.ContentItem;
import app.util.AppFonts;
import app.util.MenuItem;
import app.weather.WeatherItem;
import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppTheme is applied before any adapter inflates rows, so themed attributes and colours
        // resolve.
        activity.setTheme(R.style.AppTheme);
    }

    /** Lays the adapter out in a tall list so that every row is bound. */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return layOut(list);
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Idling the main looper first runs any pending posts, such as notifications from an
        // update, before the rows are measured.
        shadowOf(Looper.getMainLooper()).idle();
        // The width matches the screen and the height is fixed at 100000 px, so no row is recycled
        // out of view.
        list.measure(View.MeasureSpec.makeMeasureSpec(AppInit.screenSize.x, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, AppInit.screenSize.x, 100000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JSONObject block(Object... pairs) throws Exception {
        JSONObject o = new JSONObject();
        // Arguments alternate key and value, so an even count is expected; an odd count runs past
        // the end of the array.
        for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        return o;
    }

    private static JSONObject gallery(int n) throws Exception {
        JSONArray images = new JSONArray();
        // Only a one-image gallery gets a caption; larger galleries have empty values.
        for (int i = 0; i < n; i++) images.put(block("src", "http://img/" + i + ".jpg", "value", n == 1 ? "Caption" : ""));
        return block("type", "gallery", "images", images);
    }

    private static int[] spans(RecyclerView grid) {
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        int[] spans = new int[grid.getAdapter().getItemCount()];
        // Collects the span size of every adapter position in the grid.
        for (int i = 0; i < spans.length; i++) spans[i] = lookup.getSpanSize(i);
        return spans;
    }

    @Test
    public void contentAdapterBuildsEveryBlockAndDropsABrokenOne() throws Exception {
        JSONArray content = new JSONArray()
                .put(block("type", "text", "value", "Bold words", "style", "b"))
                .put(block("type", "text", "value", "A heading", "style", "h ac"))
                .put(block("type", "text", "value", "no style key"))
                .put(block("type", "file", "fileExt", "pdf", "fileSize", 1500, "fileType", "document", "src", "http://f/guide.pdf", "value", "Guide"))
                .put(gallery(1)).put(gallery(3)).put(gallery(5)).put(gallery(7))
                .put(block("type", "location", "value", "Old town", "latitude", "42.64", "longitude", "18.10"))
                .put(block("type", "video", "value", "Walk", "src", "http://v/walk.mp4", "thumb", "http://v/walk.jpg", "width", "900", "height", "600", "ratio", "1.5"));
        final ContentItem[] clicked = new ContentItem[1];
        ContentAdapter adapter = new ContentAdapter(activity, content, (position, images) -> { }, new ContentAdapter.ContentListener() {
            public void onDownloadClick(ContentItem item) { }
            public void onVideoClick(ContentItem item) { }
            public void onLocationClick(ContentItem item) { clicked[0] = item; }
        });
        RecyclerView list = show(adapter);
        // Ten blocks go in but nine rows come out: the text block without a style key yields no
        // row, so the file block is child 2.
        assertEquals(9, adapter.getItemCount());

        TextView bold = list.getChildAt(0).findViewById(R.id.text);
        assertEquals("Bold words", bold.getText().toString());
        assertSame(AppFonts.bold, bold.getTypeface());
        TextView heading = list.getChildAt(1).findViewById(R.id.text);
        assertEquals(Gravity.CENTER, heading.getGravity());
        // Style "h ac" gives centred text sized 22 times the density, in pixels.
        assertEquals(22f * AppInit.density, heading.getTextSize(), 0.01f);

        View file = list.getChildAt(2);
        assertEquals("PDF", text(file, R.id.type));
        // fileExt is shown upper-cased, and 1500 bytes appear as 1.5 kB.
        assertEquals("1.5 kB", text(file, R.id.size));

        RecyclerView one = list.getChildAt(3).findViewById(R.id.image_grid);
        assertEquals("[6]", Arrays.toString(spans(one)));
        assertEquals("Caption", text(list.getChildAt(3), R.id.image_text));
        // In a six-span grid, one image fills the row, three images give a full row and then two
        // halves, and five give two halves and then three thirds.
        assertEquals("[6, 3, 3]", Arrays.toString(spans(list.getChildAt(4).findViewById(R.id.image_grid))));
        assertEquals("[3, 3, 2, 2, 2]", Arrays.toString(spans(list.getChildAt(5).findViewById(R.id.image_grid))));
        RecyclerView seven = list.getChildAt(6).findViewById(R.id.image_grid);
        assertEquals("[2, 2, 2, 2, 2, 2]", Arrays.toString(spans(seven)));
        // Seven images show only six cells of two spans each; the sixth cell carries "+ 1" for the
        // image left out, and the other cells hide that label.
        assertEquals("+ 1", text(seven.getChildAt(5), R.id.more_images));
        assertEquals(View.GONE, seven.getChildAt(4).findViewById(R.id.more_images).getVisibility());

        // Content width is the screen width less 32 dp rounded up; the location view is square at
        // that width.
        int contentWidth = (int) (AppInit.screenSize.x - Math.ceil(AppInit.dpToPx(32)));
        View location = list.getChildAt(7);
        assertEquals("Old town", text(location, R.id.image_text));
        assertEquals(contentWidth, location.findViewById(R.id.location).getLayoutParams().height);
        location.findViewById(R.id.location).performClick();
        assertEquals("42.64,18.10", clicked[0].latitude + "," + clicked[0].longitude);
        // The video height divides the content width by the block's ratio of 1.5, so a 600 px
        // width would give 400.
        assertEquals((int) (contentWidth / 1.5f), list.getChildAt(8).findViewById(R.id.video).getLayoutParams().height);

        // the nested lists of be-informed posts swap their content in place
        adapter.setContent(new JSONArray().put(block("type", "text", "value", "Only", "style", "")));
        // A block with an empty style is kept, unlike the earlier one with no style key.
        assertEquals(1, adapter.getItemCount());
    }

    private static Place place(String id, String title) {
        // new String gives each id its own instance, so the de-duplication below passes only when
        // ids are compared by value.
        return new Place(new String(id), "a", "Author", "accessibility", title, "About " + title, true, "Museums", "",
                42.6, 18.1, "", "[]", 0L, 1, 0, 0, 0, false, 0L, 0L, 1);
    }

    @Test
    public void listUpdateAddsNewReplacesChangedAndKeepsOneCopy() {
        ArrayList<Place> first = new ArrayList<>(Arrays.asList(place("5f01", "Museum"), place("5f02", "Gallery")));
        AccessibilityListAdapter adapter = new AccessibilityListAdapter(position -> { }, first);
        RecyclerView list = show(adapter);

        // New places 5f03 and 5f01 arrive with 5f02 as changed, and 5f01 is already in the list.
        adapter.updateList(new ArrayList<>(Arrays.asList(place("5f03", "Fort"), place("5f01", "Museum"))),
                new ArrayList<>(Arrays.asList(place("5f02", "Gallery, renamed"))));
        layOut(list);

        assertEquals(3, adapter.getItemCount());
        assertEquals("Fort", text(list.getChildAt(0), R.id.title));
        assertEquals("Gallery, renamed", text(list.getChildAt(1), R.id.title));
        // The result is Fort, the renamed Gallery, then Museum: 5f01 appears once, and 5f02 is
        // replaced rather than added.
        assertEquals("Museum", text(list.getChildAt(2), R.id.title));
    }

    private static Place ranked(int order, String title) {
        Place place = place("wtd" + order, title);
        // order is set after construction; the top-ten test below depends on it.
        place.order = order;
        return place;
    }

    @Test
    public void topTenKeepsTheServersOrderAndFindsAChangedPlace() {
        TopTenAdapter adapter = new TopTenAdapter(position -> { },
                new ArrayList<>(Arrays.asList(ranked(1, "Grill"), ranked(3, "Palace"), ranked(2, "Beach"))));
        RecyclerView list = show(adapter);

        adapter.updateItems(new ArrayList<>(Arrays.asList(ranked(4, "Hotel"))), new ArrayList<>(Arrays.asList(ranked(2, "Beach, renamed"))));
        layOut(list);

        assertEquals(4, adapter.getItemCount());
        assertEquals("Hotel", text(list.getChildAt(0), R.id.title));
        assertEquals("Palace", text(list.getChildAt(1), R.id.title));
        assertEquals("Beach, renamed", text(list.getChildAt(2), R.id.title));
        // Orders 1, 3, 2 plus the new order 4 end as 4, 3, 2, 1, so the rows run by descending
        // order value, and the changed Beach replaces the entry of order 2.
        assertEquals("Grill", text(list.getChildAt(3), R.id.title));
    }

    private static WeatherItem weather(long day, double temp) {
        // Timestamps are a day apart (86400000 ms); the min and max values are the temperature
        // less 3 and plus 2.
        return new WeatherItem(1700000000000L + day * 86400000L, "Clear", "clear sky", R.drawable.ic_weather_01d,
                temp, 1015, 60, temp - 3, temp + 2, 10000, 4, 0, 0, 0, "City");
    }

    @Test
    public void weatherShowsTodayInTheHeadAndThenOneRowPerDay() {
        // The days go in as 2, 0, 1; day 0 becomes the head with its 13 degrees, and day 1 is the
        // first row after it.
        RecyclerView list = show(new WeatherAdapter(new ArrayList<>(Arrays.asList(weather(2, 20), weather(0, 13), weather(1, 17)))));

        View head = list.getChildAt(0);
        assertEquals(activity.getString(R.string.today), text(head, R.id.date));
        assertEquals("13°", text(head, R.id.temperature));
        assertEquals("1015 hpa", text(head, R.id.pressure));
        // The head shows the wind speed with a direction letter, while the day rows show only the
        // speed.
        assertEquals("4 m/s, N", text(head, R.id.wind));
        assertEquals("10.0°", text(head, R.id.min_temp));

        View day = list.getChildAt(1);
        assertEquals(app.util.AppUtils.dayName(1700000000000L + 86400000L), text(day, R.id.title));
        assertEquals("4 m/s", text(day, R.id.wind));
        assertEquals("19.0°", text(day, R.id.max_temp));
        // Day rows alternate dark_gray and white backgrounds, starting with dark_gray.
        assertEquals(activity.getColor(R.color.dark_gray), ((ColorDrawable) day.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.white), ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
    }

    @Test
    public void menuFindsItemsReportsClicksAndShowsTheBeInformedBadge() {
        final MenuItem[] clicked = new MenuItem[1];
        // The click listener is a Kotlin function type, so the lambda must return Unit.INSTANCE.
        MenuListAdapter adapter = new MenuListAdapter(item -> { clicked[0] = item; return Unit.INSTANCE; });
        MenuItem news = new MenuItem(R.id.title, R.drawable.ic_cat_default, R.drawable.ic_cat_hotels, R.string.news);
        MenuItem beInformed = new MenuItem(R.id.nav_be_informed, R.drawable.ic_cat_default, R.drawable.ic_cat_museums, R.string.be_informed);
        adapter.setItems(Arrays.asList(news, beInformed));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // With one notification posted, the be-informed row shows its badge.
        notifications.notify(7, new Notification.Builder(activity, "c").setSmallIcon(R.drawable.ic_notification_icon).build());
        RecyclerView list = show(adapter);

        assertSame(beInformed, adapter.findItem(R.id.nav_be_informed));
        // findItem returns the same MenuItem instance for a given id, and null for an id that no
        // item has.
        assertNull(adapter.findItem(12345));
        assertEquals(activity.getString(R.string.be_informed), text(list.getChildAt(1), R.id.title));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.badge).getVisibility());
        list.getChildAt(0).performClick();
        assertSame(news, clicked[0]);

        // opening the be-informed page clears its notifications, and the refreshed menu drops the badge
        new app.util.LoadingIndicator(activity).hide();
        adapter.notifyDataSetChanged();
        layOut(list);
        // notifyDataSetChanged and a new layout rebind the row after the notifications are
        // cleared.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.badge).getVisibility());
    }
}

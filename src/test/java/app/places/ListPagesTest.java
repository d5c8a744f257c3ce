/*
 * Opens each list-style page of the main activity and checks its toolbar title and row titles. It
 * also covers tab filtering, paging on scroll, pull-to-refresh, views that are made again, and the
 * intents that taps start. open() records the host activity, which later checks use for started
 * intents and menu clicks. titles() forces a layout tall enough to bind every row, and row()
 * builds on it to find a row by its text. pullToRefresh() calls the refresh listener through
 * reflection. Most checks compare sorted title lists, so row order matters only where a test reads
 * index 0.
 */
package app.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import app.api2.Place;
import app.util.EventBus;
import backend.StandIn;
import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.MainActivity;
import hr.calbelix.dubrovnikapp.Pages;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.infoscreen.InfoScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private MainActivity host;

    /**
     * Keeps the page's activity in host; intent and menu checks later read it.
     */
    private <T extends Fragment> T open(int navId, Class<T> pageClass) {
        T page = Pages.open(navId, pageClass);
        host = (MainActivity) page.requireActivity();
        return page;
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 seconds, then asserts, so a timeout fails
     * the test.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** The titles of every row, laid out in a list tall enough to bind them all. */
    private static List<String> titles(Fragment page) {
        RecyclerView list = list(page);
        // Measuring and laying out at the screen width and 100000 px high makes the RecyclerView
        // create a child for every row; at normal height only the rows on screen would exist and
        // counts would stop there. Each call redoes this layout, including every poll inside
        // waitUntil.
        list.measure(View.MeasureSpec.makeMeasureSpec(AppInit.screenSize.x, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, AppInit.screenSize.x, 100000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, so the list passed in keeps its order.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    private static View row(Fragment page, String title) {
        // Called only for its layout, so that every row has a child view to search.
        titles(page);
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
        }
        // The message is the title that no row showed.
        throw new AssertionError(title);
    }

    /** What a finished pull-down does: SwipeRefreshLayout calls the page's refresh listener. */
    private static void pullToRefresh(Fragment page) throws Exception {
        // Reads SwipeRefreshLayout's private field by name; if the library renames it,
        // getDeclaredField throws and the test fails here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.getView().findViewById(R.id.swipe_container))).onRefresh();
    }

    private <T extends Fragment> T assertPage(int navId, Class<T> pageClass, String title, String... items) throws Exception {
        T page = open(navId, pageClass);
        // Waits on the row count alone; the title and content checks run only after the expected
        // number of rows is bound.
        waitUntil(() -> titles(page).size() == items.length);
        assertEquals(title, ((Toolbar) page.getView().findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(sorted(Arrays.asList(items)), sorted(titles(page)));
        return page;
    }

    @Test
    public void eachListPageShowsItsTitleAndItsPosts() throws Exception {
        assertPage(R.id.nav_virtual_tours, VirtualTourFragment.class, "Virtual tours", "City walls tour", "Old port tour", "Lokrum island tour");
        assertPage(R.id.nav_what_to_do, WhatToDoFragment2.class, "What to do", "Harbour Grill", "Stradun Bistro", "Banje Beach", "Lapad Beach", "Rector's Palace");
        assertPage(R.id.nav_be_informed, BeInformedFragment.class, "Be informed", "City pass", "Public transport", "Parking");
        // The top-ten page draws its ten rows from the other sections.
        assertPage(R.id.nav_top_ten, TopTenFragment.class, "Top 10 for tourists", "Harbour Grill", "Banje Beach", "Rector's Palace", "Hotel Excelsior",
                "Fort Bar", "City walls tour", "Stradun Bistro", "Lapad Beach", "Maritime Museum", "Hotel Gruz");
        assertPage(R.id.nav_news, NewsFragment.class, "News", "Summer festival opens", "New ferry line", "Walls open late", "Harbour works finished", "Film crew in town");
        assertPage(R.id.nav_business_news, BusinessNewsFragment.class, "Business news", "Port traffic up", "New hotel licences", "Airport results");
        assertPage(R.id.nav_accessibility, AccessibilityFragment.class, "Accessibility", "Hotel Excelsior", "Hotel Gruz", "Modern Art Gallery");
        assertPage(R.id.nav_visas_and_passports, VisasFragment.class, "Visas and passports", "EU citizens", "Visa-free countries", "Visa required");
        // The emergency page is kept for the icon checks that follow.
        EmergencyFragment emergency = assertPage(R.id.nav_emergency, EmergencyFragment.class, "Emergency", "Police", "Ambulance", "Fire brigade", "Hospital");
        ImageView police = row(emergency, "Police").findViewById(R.id.appCompatImageView);
        // getCreatedFromResId reports which drawable resource the row's image came from: police
        // rows get their own icon, while the hospital row gets the phone icon.
        assertEquals(R.drawable.ic_emergency_police, shadowOf(police.getDrawable()).getCreatedFromResId());
        ImageView hospital = row(emergency, "Hospital").findViewById(R.id.appCompatImageView);
        assertEquals(R.drawable.ic_emergency_phone, shadowOf(hospital.getDrawable()).getCreatedFromResId());

        // the video-stream page loads nothing: it keeps its loading view
        BasicListFragment streams = open(R.id.nav_video_stream, BasicListFragment.class);
        // One idle with no polling: the page fetches nothing, so its progress view stays visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Live cameras", ((Toolbar) streams.getView().findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, streams.getView().findViewById(R.id.progress_view).getVisibility());
    }

    @Test
    public void whatToDoTabShowsItsCategoryOrTheEmptyText() throws Exception {
        WhatToDoFragment2 page = open(R.id.nav_what_to_do, WhatToDoFragment2.class);
        waitUntil(() -> titles(page).size() == 5);
        TabLayout tabs = page.getView().findViewById(R.id.filter);
        // Tab 2 filters the five rows down to the two beaches.
        tabs.getTabAt(2).select();
        waitUntil(() -> titles(page).size() == 2);
        assertEquals(Arrays.asList("Banje Beach", "Lapad Beach"), sorted(titles(page)));

        tabs.getTabAt(5).select();
        TextView empty = page.getView().findViewById(R.id.empty_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("List is empty, pull down to refresh", empty.getText().toString());

        // a tab left while its page is still loading adds nothing to the next one
        tabs.getTabAt(2).select();
        tabs.getTabAt(5).select();
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void newsPagesOnScrollAndRefreshStartsOver() throws Exception {
        NewsFragment page = open(R.id.nav_news, NewsFragment.class);
        // A first page has five rows; the fling reaches the end and brings the count to seven.
        waitUntil(() -> titles(page).size() == 5);
        list(page).fling(0, 8000);
        waitUntil(() -> titles(page).size() == 7);

        // where the fling comes to rest, still at the end, one more page is asked for; a pull
        // during that load is dropped, so the pull waits until it is in
        waitUntil(() -> list(page).getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        pullToRefresh(page);
        waitUntil(() -> titles(page).size() == 5);
        list(page).fling(0, 8000);
        waitUntil(() -> titles(page).size() == 7);
        // A HashSet of seven titles proves that refreshing and paging again added no duplicate
        // rows.
        assertEquals(7, new java.util.HashSet<>(titles(page)).size());
        assertTrue(titles(page).containsAll(Arrays.asList("Marathon on Sunday", "Winter fair")));
    }

    /** A slow drag that stops without a fling: the list goes from dragging straight to idle. */
    private static void dragSlowly(RecyclerView list) {
        // Starts 10 px above the list's bottom and moves up 5 px per step, 200 ms apart.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 200, MotionEvent.ACTION_MOVE, x, y - i * 5, 0));
        }
        // The last move and the up share the same time and position, so there is no speed left at
        // release and no fling starts.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_UP, x, y - 100, 0));
    }

    @Test
    public void newsPagesWhenADragStopsAndListsShowAgainInANewView() throws Exception {
        NewsFragment news = open(R.id.nav_news, NewsFragment.class);
        waitUntil(() -> titles(news).size() == 5);
        dragSlowly(list(news));
        // Stopping at the end after a plain drag also loads the next page, bringing the count to
        // seven.
        waitUntil(() -> titles(news).size() == 7);

        // a page whose view is made again, as when it comes back from the back stack
        List<Fragment> others = Arrays.asList(open(R.id.nav_business_news, BusinessNewsFragment.class),
                open(R.id.nav_accessibility, AccessibilityFragment.class), open(R.id.nav_virtual_tours, VirtualTourFragment.class),
                open(R.id.nav_visas_and_passports, VisasFragment.class));
        for (Fragment page : others) {
            waitUntil(() -> titles(page).size() == 3);
        }
        // Every page, news included, gets its view rebuilt by detach and attach.
        for (Fragment page : Arrays.asList(news, others.get(0), others.get(1), others.get(2), others.get(3))) {
            page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
            page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        }
        // The rebuilt news page must list five rows, a first page, rather than the seven it showed
        // before.
        waitUntil(() -> titles(news).size() == 5);
        for (Fragment page : others) {
            waitUntil(() -> titles(page).size() == 3);
        }
    }

    @Test
    public void tappingANewsItemOpensItsDetails() throws Exception {
        NewsFragment page = open(R.id.nav_news, NewsFragment.class);
        waitUntil(() -> titles(page).size() == 5);
        row(page, "New ferry line").performClick();
        // Robolectric records the intent instead of starting the activity, so its target and
        // extras can be read.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InfoScreen.class.getName(), started.getComponent().getClassName());
        // The fallback of 0 makes a missing extra fail the check.
        assertEquals(R.id.nav_news, started.getIntExtra("PAYLOAD_TYPE", 0));
        assertEquals("n02", ((Place) started.getParcelableExtra("PAYLOAD")).id);
    }

    @Test
    public void tappingAVirtualTourOpensItsVideo() throws Exception {
        VirtualTourFragment page = open(R.id.nav_virtual_tours, VirtualTourFragment.class);
        waitUntil(() -> titles(page).size() == 3);
        // Tapping the row's play button starts a view intent on the app-scheme link.
        row(page, "City walls tour").findViewById(R.id.play).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("vnd.youtube:dQw8kLmPq2A", started.getDataString());

        // without the YouTube app, the browser gets the video
        shadowOf(host.getApplication()).checkActivities(true);
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=dQw8kLmPq2A"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "browser.Main";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(browser, info);
        row(page, "City walls tour").findViewById(R.id.play).performClick();
        assertEquals(browser.getData(), shadowOf(host).getNextStartedActivity().getData());
    }

    @Test
    public void eventThreeBringsThatPostToTheTopOfBeInformed() throws Exception {
        BeInformedFragment page = open(R.id.nav_be_informed, BeInformedFragment.class);
        waitUntil(() -> titles(page).size() == 3);
        // Event 3 with the id vt1 adds that post to the three rows and puts it first.
        EventBus.getInstance().postEvent(3, "vt1");
        waitUntil(() -> titles(page).size() == 4);
        assertEquals("City walls tour", titles(page).get(0));

        // a post that is gone adds nothing
        EventBus.getInstance().postEvent(3, "nothing");
        // Idle, sleep, idle gives the lookup for an unknown id time to finish before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, titles(page).size());
    }

    @Test
    public void cityPassShowsItsSiteAndOpensItInTheBrowser() {
        PassWebFragment page = open(R.id.nav_dubrovnik_pass, PassWebFragment.class);
        WebView web = page.getView().findViewById(R.id.web_view);
        // The web view must load the site at start, and the menu item must open the same address
        // in a view intent.
        assertEquals("https://www.dubrovnikpass.com/", shadowOf(web).getLastLoadedUrl());
        shadowOf(host).clickMenuItem(R.id.open_in_browser);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.dubrovnikpass.com/", started.getDataString());
    }
}

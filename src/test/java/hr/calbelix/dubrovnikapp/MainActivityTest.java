package hr.calbelix.dubrovnikapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.places.AccessibilityFragment;
import app.places.AroundMeFragment;
import app.places.BasicListFragment;
import app.places.BeInformedFragment;
import app.places.BusinessNewsFragment;
import app.places.CaminoFragment;
import app.places.CurrencyListFragment;
import app.places.EmergencyFragment;
import app.places.NewsFragment;
import app.places.PassWebFragment;
import app.places.TopTenFragment;
import app.places.UnitConverterFragment;
import app.places.VirtualTourFragment;
import app.places.VisasFragment;
import app.places.WeatherFragment;
import app.places.WhatToDoFragment2;
import backend.StandIn;
import hr.calbelix.dubrovnikapp.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Returns null when the page was never added, which the unknown-window test relies on; the
     * cast-free Fragment result is enough for visibility checks.
     */
    private static Fragment page(MainActivity activity, Class<?> pageClass) {
        return activity.getSupportFragmentManager().findFragmentByTag(pageClass.getSimpleName());
    }

    @Test
    public void showsTheWelcomeDialogOnTheFirstStartOnly() {
        // The first setup() must show the welcome dialog; clicking its button must dismiss it.
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        welcome.findViewById(R.id.appCompatButton2).performClick();
        assertFalse(welcome.isShowing());

        // A second start of the activity in the same test must not show a new dialog, so the
        // latest dialog is still the same dismissed object.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(welcome, ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachDrawerItemShowsItsPage() {
        MainActivity activity = Pages.start();
        // Each row holds the drawer item id, the fragment class its page must use, and the string
        // resource its toolbar title must show.
        Object[][] pages = {
                {R.id.nav_around_me, AroundMeFragment.class, R.string.around_me},
                {R.id.nav_what_to_do, WhatToDoFragment2.class, R.string.what_to_do},
                {R.id.nav_be_informed, BeInformedFragment.class, R.string.be_informed},
                {R.id.nav_top_ten, TopTenFragment.class, R.string.top_10_for_tourists},
                {R.id.nav_news, NewsFragment.class, R.string.news},
                {R.id.nav_dubrovnik_pass, PassWebFragment.class, R.string.dubrovnik_pass},
                {R.id.nav_camino, CaminoFragment.class, R.string.camino_dubrovnik},
                {R.id.nav_accessibility, AccessibilityFragment.class, R.string.accessibility},
                {R.id.nav_business_news, BusinessNewsFragment.class, R.string.business_news},
                {R.id.nav_visas_and_passports, VisasFragment.class, R.string.visas_and_passports},
                {R.id.nav_emergency, EmergencyFragment.class, R.string.emergency},
                {R.id.nav_video_stream, BasicListFragment.class, R.string.video_stream},
                {R.id.nav_currency_list, CurrencyListFragment.class, R.string.currency},
                {R.id.nav_unit_converter, UnitConverterFragment.class, R.string.unit_converter},
                {R.id.nav_weather, WeatherFragment.class, R.string.weather},
                {R.id.nav_virtual_tours, VirtualTourFragment.class, R.string.virtual_tours},
        };
        for (Object[] p : pages) {
            // Click waits for the deferred page switch, so the fragment can be looked up and
            // checked at once.
            Pages.click(activity, (int) p[0]);
            Fragment shown = page(activity, (Class<?>) p[1]);
            assertTrue(p[1] + " shown", shown.isVisible());
            Toolbar toolbar = shown.requireView().findViewById(R.id.toolbar);
            assertEquals(activity.getString((int) p[2]), toolbar.getTitle().toString());
        }
        // 16 is the row count and each row names a different class, so every page visited stays in
        // the fragment manager after the next one is chosen, and nothing else is held.
        assertEquals(16, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void choosingAPageAgainKeepsItsFragment() {
        Fragment news = Pages.open(R.id.nav_news, NewsFragment.class);
        MainActivity activity = (MainActivity) news.requireActivity();
        // Choosing the open page again must neither recreate nor hide it: the same instance stays
        // visible.
        Pages.click(activity, R.id.nav_news);
        assertSame(news, page(activity, NewsFragment.class));
        assertTrue(news.isVisible());
    }

    @Test
    public void settingsStartsSettingsActivity() {
        MainActivity activity = Pages.start();
        // Settings opens no page; it starts SettingsActivity, and getNextStartedActivity returns
        // that recorded intent.
        Pages.click(activity, R.id.nav_settings);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        MainActivity activity = Pages.start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // the drawer opens after the start; its slide advances on each drawn frame
        Pages.idle(2000);
        // Calling computeScroll by hand does the step a drawn frame would do; the short idle then
        // lets the drawer finish settling open.
        drawer.computeScroll();
        Pages.idle(10);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back must close the drawer rather than the activity, so isFinishing stays false below.
        activity.onBackPressed();
        Pages.idle(1000);
        drawer.computeScroll();
        Pages.idle(10);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUnknownOpenWindowOpensVirtualTours() {
        // A window name that matches no page: the test expects Virtual tours to open and News
        // never to be added.
        Intent intent = new Intent().putExtra("open_window", "NoSuchFragment");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Pages.idle(1000);
        assertTrue(page(activity, VirtualTourFragment.class).isVisible());
        assertNull(page(activity, NewsFragment.class));
    }
}

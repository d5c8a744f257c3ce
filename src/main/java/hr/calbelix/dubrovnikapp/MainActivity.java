/*
 * Hosts a navigation drawer whose RecyclerView menu opens pages; each page is a BaseFragment kept
 * in the fragment manager under a tag equal to its class's simple name. Picking an item closes the
 * drawer, then either launches SettingsActivity or hides the current fragment and shows or creates
 * the chosen one, in a transaction committed 333 ms later. The static currentPage holds the tag of
 * the page last picked and outlives any one activity instance; getPageClassFor and getPageIdFor
 * map between menu ids and those tags and must be kept in step. The start page comes from the
 * intent extra "open_window" through a handler post after onCreate, and a new intent carrying that
 * extra switches the page again. The menu is rebound on resume, at the start of a drawer drag and
 * on EventBus event 3.
 */
package hr.calbelix.dubrovnikapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import hr.calbelix.dubrovnikapp.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;

import app.list.MenuListAdapter;

import app.places.AroundMeFragment;
import app.places.BeInformedFragment;
import app.places.BusinessNewsFragment;
import app.places.CaminoFragment;
import app.places.CurrencyListFragment;
import app.places.PassWebFragment;
import app.places.EmergencyFragment;
import app.places.NewsFragment;
import app.places.TopTenFragment;
import app.places.UnitConverterFragment;
import app.places.BasicListFragment;
import app.places.VirtualTourFragment;
import app.places.VisasFragment;
import app.places.WhatToDoFragment2;
import app.places.AccessibilityFragment;
import app.places.WeatherFragment;

import app.base.BaseFragment;
import app.util.EventBus;
import app.util.AppUtils;
import app.util.MenuItem;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private Context appContext;
    private RecyclerView menuRecycler;
    private MenuListAdapter menuAdapter;
    /**
     * Package-visible because PendingPageOpen posts to it; it is created in onCreate, so it is
     * bound to the main thread's looper.
     */
    Handler handler;
    /**
     * The deferred commit of the last page switch; null once it has run.
     */
    private Runnable pendingCommit;
    private SharedPreferences preferences;
    /**
     * Static, so it survives recreation of the activity; null until the first non-settings
     * showPage call.
     */
    private static String currentPage = null;
    private static boolean paused, menuReady;
    private FragmentManager fragmentManager;
    /**
     * Kept in a field so that removeListener in onPause receives the same object that addListener
     * got in onResume; a new this::onNavEvent would be a different object and would not match.
     */
    private EventBus.EventListener navListener = this::onNavEvent;

    public static String getCurrentPage() {
        return currentPage;
    }

    /**
     * Any id not listed, nav_settings included, falls back to VirtualTourFragment.
     */
    private Class getPageClassFor(int pageId) {
        switch (pageId) {
            case R.id.nav_virtual_tours:
                return VirtualTourFragment.class;
            case R.id.nav_around_me:
                return AroundMeFragment.class;
            case R.id.nav_video_stream:
                return BasicListFragment.class;
            case R.id.nav_be_informed:
                return BeInformedFragment.class;
            case R.id.nav_news:
                return NewsFragment.class;
            case R.id.nav_what_to_do:
                return WhatToDoFragment2.class;
            case R.id.nav_dubrovnik_pass:
                return PassWebFragment.class;
            case R.id.nav_currency_list:
                return CurrencyListFragment.class;
            case R.id.nav_weather:
                return WeatherFragment.class;
            case R.id.nav_unit_converter:
                return UnitConverterFragment.class;
            case R.id.nav_camino:
                return CaminoFragment.class;
            case R.id.nav_accessibility:
                return AccessibilityFragment.class;
            case R.id.nav_business_news:
                return BusinessNewsFragment.class;
            case R.id.nav_visas_and_passports:
                return VisasFragment.class;
            case R.id.nav_top_ten:
                return TopTenFragment.class;
            case R.id.nav_emergency:
                return EmergencyFragment.class;
        }
        return VirtualTourFragment.class;
    }

    /**
     * Inverse of getPageClassFor, matched on simple class names. An unknown name gives
     * nav_virtual_tours, and a null name throws NullPointerException.
     */
    private int getPageIdFor(String className){
        if(className.equals(VirtualTourFragment.class.getSimpleName())){
            return R.id.nav_virtual_tours;
        } else if(className.equals(AroundMeFragment.class.getSimpleName())){
            return R.id.nav_around_me;
        } else if(className.equals(BasicListFragment.class.getSimpleName())){
            return R.id.nav_video_stream;
        } else if(className.equals(BeInformedFragment.class.getSimpleName())){
            return R.id.nav_be_informed;
        } else if(className.equals(NewsFragment.class.getSimpleName())){
            return R.id.nav_news;
        } else if(className.equals(WhatToDoFragment2.class.getSimpleName())){
            return R.id.nav_what_to_do;
        } else if(className.equals(PassWebFragment.class.getSimpleName())){
            return R.id.nav_dubrovnik_pass;
        } else if(className.equals(CurrencyListFragment.class.getSimpleName())){
            return R.id.nav_currency_list;
        } else if(className.equals(WeatherFragment.class.getSimpleName())){
            return R.id.nav_weather;
        } else if(className.equals(UnitConverterFragment.class.getSimpleName())){
            return R.id.nav_unit_converter;
        } else if(className.equals(CaminoFragment.class.getSimpleName())){
            return R.id.nav_camino;
        } else if(className.equals(AccessibilityFragment.class.getSimpleName())){
            return R.id.nav_accessibility;
        } else if(className.equals(BusinessNewsFragment.class.getSimpleName())){
            return R.id.nav_business_news;
        } else if(className.equals(VisasFragment.class.getSimpleName())){
            return R.id.nav_visas_and_passports;
        } else if(className.equals(TopTenFragment.class.getSimpleName())){
            return R.id.nav_top_ten;
        } else if(className.equals(EmergencyFragment.class.getSimpleName())){
            return R.id.nav_emergency;
        }
        return R.id.nav_virtual_tours;
    }

    private void hideKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    //region EventBus
    private void onNavEvent(int what, Object data) {
        // Only event 3 is handled; it rebuilds the menu rows.
        if (what == 3) {
            scheduleMenuRefresh();
        }
    }

    //endregion
    //opens the page named in the bundle, or the virtual tours page
    final void restoreInitialPage(Bundle bundle){
        // fragmentManager is first assigned here, and the non-settings path of showPage
        // dereferences it, so this must run before any page is shown.
        fragmentManager = getSupportFragmentManager();

        String openWindow = null;
        if (bundle != null && bundle.containsKey("open_window")) {
            openWindow = bundle.getString("open_window");
        }
        // A missing extra and an extra holding null both lead to the virtual tours page.
        if (openWindow == null) {
            openWindow = VirtualTourFragment.class.getSimpleName();
        }

        MenuItem newPage;
        // Example: "NewsFragment" maps to nav_news and then to that menu entry; an unknown name
        // such as "Foo" maps to nav_virtual_tours.
        int pageId = getPageIdFor(openWindow);
        newPage = menuAdapter.findItem(pageId);
        // Used when the adapter holds no item with that id; it builds the same entry as the first
        // item in the menu list.
        if(newPage == null) {
            newPage = new MenuItem(R.id.nav_virtual_tours, R.drawable.ic_nav_virtual_tours, R.drawable.ic_nav_bg_virtual_tour_mate_pizdo, R.string.virtual_tours);
        }
        showPage(newPage);
    }

    /**
     * Returns Unit to fit the Kotlin-typed callback given to MenuListAdapter.
     */
    private Unit onMenuItemSelected(MenuItem item) {
        showPage(item);
        return Unit.INSTANCE;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only with the drawer closed does it leave the
        // activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        menuAdapter = new MenuListAdapter(this::onMenuItemSelected);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        handler = new Handler();
        appContext = this;

        menuRecycler = findViewById(R.id.menu_recycler);
        menuRecycler.setLayoutManager(new LinearLayoutManager(appContext));
        // The order of the adds below is the order shown in the drawer; the settings entry is last
        // and opens an activity, not a fragment.
        ArrayList<MenuItem> menu = new ArrayList<>();
        menu.add(new MenuItem(R.id.nav_virtual_tours, R.drawable.ic_nav_virtual_tours, R.drawable.ic_nav_bg_virtual_tour_mate_pizdo, R.string.virtual_tours));
        menu.add(new MenuItem(R.id.nav_around_me, R.drawable.ic_nav_around_me, R.drawable.ic_nav_bg_around_me, R.string.around_me));
        menu.add(new MenuItem(R.id.nav_what_to_do, R.drawable.ic_nav_what_to_do, R.drawable.ic_nav_bg_what_to_do, R.string.what_to_do));
        menu.add(new MenuItem(R.id.nav_be_informed, R.drawable.ic_nav_be_informed, R.drawable.ic_nav_bg_be_informed, R.string.be_informed));
        menu.add(new MenuItem(R.id.nav_top_ten, R.drawable.ic_nav_top_ten, R.drawable.ic_nav_bg_top_ten, R.string.top_10_for_tourists));
        menu.add(new MenuItem(R.id.nav_news, R.drawable.ic_nav_news, R.drawable.ic_nav_bg_today_news, R.string.news));
        menu.add(new MenuItem(R.id.nav_dubrovnik_pass, R.drawable.ic_nav_dubrovnik_pass, R.drawable.ic_nav_bg_dubrovnik_pass, R.string.dubrovnik_pass));
        menu.add(new MenuItem(R.id.nav_camino, R.drawable.ic_nav_camino, R.drawable.ic_nav_bg_camino, R.string.camino_dubrovnik));
        menu.add(new MenuItem(R.id.nav_accessibility, R.drawable.ic_nav_accessibility, R.drawable.ic_nav_bg_barrier_free, R.string.accessibility));
        menu.add(new MenuItem(R.id.nav_business_news, R.drawable.ic_nav_business_news, R.drawable.ic_nav_bg_business_news, R.string.business_news));
        menu.add(new MenuItem(R.id.nav_visas_and_passports, R.drawable.ic_nav_visas_and_passports, R.drawable.ic_nav_bg_visas_and_passports, R.string.visas_and_passports));
        menu.add(new MenuItem(R.id.nav_emergency, R.drawable.ic_nav_emergency, R.drawable.ic_nav_bg_emergency, R.string.emergency));
        menu.add(new MenuItem(R.id.nav_video_stream, R.drawable.ic_nav_video_stream, R.drawable.ic_nav_bg_video_stream, R.string.video_stream));
        menu.add(new MenuItem(R.id.nav_currency_list, R.drawable.ic_nav_currency_list, R.drawable.ic_nav_bg_currency_list, R.string.currency));
        menu.add(new MenuItem(R.id.nav_unit_converter, R.drawable.ic_nav_unit_converter, R.drawable.ic_nav_bg_unit_converter, R.string.unit_converter));
        menu.add(new MenuItem(R.id.nav_weather, R.drawable.ic_nav_weather, R.drawable.ic_nav_bg_weather, R.string.weather));
        menu.add(new MenuItem(R.id.nav_settings, R.drawable.ic_nav_settings, R.drawable.ic_nav_bg_settings, R.string.settings));
        menuAdapter.setItems(menu);
        // On tablets the drawer is widened to 460 dp.
        if (AppUtils.isTablet()) {
            NavigationView navContainer = findViewById(R.id.nav_view);
            navContainer.getLayoutParams().width = AppUtils.dpToPx(460);
        }
        menuRecycler.setAdapter(menuAdapter);
        menuReady = true;

        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                // Rebinds the menu as soon as the user starts dragging the drawer, before it
                // settles.
                if (state == DrawerLayout.STATE_DRAGGING) {
                    scheduleMenuRefresh();
                }
            }

            @Override
            public void onDrawerOpened(View view) {
               // Runs once the drawer is fully open, so no text field keeps the keyboard up behind
               // it.
               hideKeyboard();
            }

        });

        // The flag is cleared before the dialog is shown, so the welcome screen appears once even
        // if the app is left without dismissing it.
        if (preferences.getBoolean("show_welcome", true)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("show_welcome", false);
            editor.apply();

            View v;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            LayoutInflater inflater = getLayoutInflater();
            v = inflater.inflate(R.layout.welcome_screen, null);
            builder.setView(v);

            AppCompatButton btnClose = v.findViewById(R.id.appCompatButton2);
            AlertDialog dialog = builder.create();
            btnClose.setOnClickListener(v1 -> dialog.dismiss());
            dialog.show();
        }
        // Only an extras bundle holding "open_window" is passed on; otherwise null is passed,
        // which opens the virtual tours page.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null && extras.containsKey("open_window")) {
            openPageFromIntent(extras);
        } else {
            openPageFromIntent(null);
        }
    }

    private void openPageFromIntent(Bundle bundle) {
        // Posting delays the page until onCreate has returned: PendingPageOpen's execute posts a
        // PageOpenTask to this same handler, and that task calls restoreInitialPage.
        handler.post(new PendingPageOpen(this, bundle));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An intent without the extra leaves the current page as it is.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.containsKey("open_window")) {
            openPageFromIntent(extras);
        }

    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause; onResume registers the same listener object again.
        EventBus.getInstance().removeListener(navListener, 3);
        super.onPause();
        if (currentPage != null && fragmentManager != null) {
            // The visible fragment receives onPause directly from here, and onResume does the same
            // on return.
            Fragment page = fragmentManager.findFragmentByTag(currentPage);
            if (page != null) page.onPause();
        }
        paused = true;
    }

    private void showPage(MenuItem item) {
        int pageId = item.id;
        // The drawer closes for every item, settings included.
        drawerLayout.closeDrawer(GravityCompat.START);
        if (pageId == R.id.nav_settings) {
            // The settings screen starts 333 ms later; currentPage and the fragments stay as they
            // are.
            handler.postDelayed(new Runnable() {
                public void run() {
                    final Intent intent = new Intent(appContext, SettingsActivity.class);
                    startActivity(intent);
                }
            }, 333);

        } else {
            // A page picked within the delay below first gets the previous pick committed, so the
            // lookups by tag find it.
            if (pendingCommit != null) {
                handler.removeCallbacks(pendingCommit);
                pendingCommit.run();
                fragmentManager.executePendingTransactions();
            }
            Class pageClass = getPageClassFor(pageId);
            // The last-page preference is written only when the page actually changes.
            if (!Objects.equals(currentPage, pageClass.getSimpleName())) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(getString(R.string.pref_last_page), pageClass.getSimpleName());
                editor.apply();
            }


            final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            BaseFragment pageFragment, currentFragment;
            // Both lookups go by tag, which is always the fragment class's simple name.
            pageFragment = (BaseFragment) fragmentManager.findFragmentByTag(pageClass.getSimpleName());
            currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(currentPage);
            // Leaving a page hides its fragment; picking the same page again shows it and calls
            // onResume instead.
            if (currentFragment != null) {
                if (!Objects.equals(currentPage, pageClass.getSimpleName())) {
                    transaction.hide(currentFragment);
                } else {
                    transaction.show(currentFragment);
                    currentFragment.onResume();
                }
            }
            // First visit to a page: it is built by reflection, which needs a public no-argument
            // constructor, and gets page_id and page_title as arguments. If construction fails,
            // the error is printed and nothing is added, but currentPage below is still set to the
            // new name.
            if (pageFragment == null) {
                try {
                    pageFragment = (BaseFragment) pageClass.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putInt("page_id", pageId);
                    bundle.putString("page_title", getString(item.title));
                    pageFragment.setArguments(bundle);
                    transaction.add(R.id.content, pageFragment, pageClass.getSimpleName());

                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (pageFragment != currentFragment) {
                transaction.show(pageFragment);
                // onResume is called at once, before the deferred commit has actually shown the
                // fragment.
                pageFragment.onResume();
            }
            // The commit is deferred by 333 ms, but currentPage is updated immediately; it is
            // allowed after the state is saved, as the user may leave within that window.
            pendingCommit = new Runnable() {
                public void run() {
                    pendingCommit = null;
                    transaction.commitAllowingStateLoss();
                }
            };
            // Example: on NewsFragment, picking Weather for the first time hides News and adds
            // Weather when the commit runs 333 ms later, while currentPage reads "WeatherFragment"
            // at once; picking News again 100 ms later first runs that commit, so Weather is then
            // found by tag and hidden.
            handler.postDelayed(pendingCommit, 333);

            currentPage = pageClass.getSimpleName();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The menu rows are rebound every time the activity resumes.
        scheduleMenuRefresh();
        if (currentPage != null && fragmentManager != null) {
            Fragment baseFragment = fragmentManager.findFragmentByTag(currentPage);
            if (baseFragment != null) baseFragment.onResume();
        }
        paused = false;
        // Event 3 is listened for only while the activity is resumed.
        EventBus.getInstance().addListener(navListener, 3);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Opens the drawer 800 ms after every onStart, including a return from
                // SettingsActivity; a new main-looper Handler is used here, not the field.
                drawerLayout.openDrawer(GravityCompat.START);
            }
        }, 800);
    }

    private void scheduleMenuRefresh() {
        if (menuAdapter != null && menuRecycler != null) {
            // The null checks cover calls made before onCreate has set these fields; View.post
            // runs the refresh later on the main thread, never inside the calling callback.
            menuRecycler.post(this::refreshMenu);
        }
    }

    private void refreshMenu() {
        // Rebinds every row, whatever changed.
        menuAdapter.notifyDataSetChanged();
    }
}

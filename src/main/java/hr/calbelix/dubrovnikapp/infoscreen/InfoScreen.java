/*
 * Shows one information page for a place that arrives in the launching intent. onCreate styles the
 * window and toolbar and sets tablet padding. It then reads the place and a page id, queues
 * showFragment, and finishes at once when either is missing. showFragment picks a fragment from
 * the page id and passes it the place. The options menu offers map directions only when the place
 * has coordinates.
 */
package hr.calbelix.dubrovnikapp.infoscreen;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.AppUtils;

import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;

import app.api2.Place;

import app.places.AccessibilityInfoFragment;
import app.places.BusinessNewsInfoFragment;
import app.places.EmergencyInfoFragment;
import app.places.NewsInfoFragment;
import app.places.TopTenInfoFragment;
import app.places.VisasAndPassportsInfoFragment;
import app.places.WhatToDoFragment;

import tasks.RunnableTask;

public class InfoScreen extends AppCompatActivity {

    private FragmentManager fragmentManager;

    private Place place = null;
    private int pageId = -1;
    private Toolbar toolbar = null;

    private Handler handler = new Handler();
    private NestedScrollView scrollView;

    /**
     * Needs place to be non-null, because it reads place.title first; onCreate queues this only
     * after checking that.
     */
    private void showFragment() {

        toolbar.setTitle(place.title);

        Bundle bundle = new Bundle();
        bundle.putInt("page_id", pageId);
        bundle.putParcelable("place_data", place);

        Fragment selfNavigatedFragment = null;

        // A page id that matches no case, including the default -1, leaves the container empty and
        // the activity stays open.
        switch (pageId) {
            case R.id.nav_accessibility:
                selfNavigatedFragment = new AccessibilityInfoFragment();
                break;
            case R.id.nav_business_news:
                selfNavigatedFragment = new BusinessNewsInfoFragment();
                break;
            case R.id.nav_what_to_do:
                selfNavigatedFragment = new WhatToDoFragment();
                break;
            case R.id.nav_emergency:
                selfNavigatedFragment = new EmergencyInfoFragment();
                break;
            case R.id.nav_news:
                selfNavigatedFragment = new NewsInfoFragment();
                break;
            case R.id.nav_top_ten:
                selfNavigatedFragment = new TopTenInfoFragment();
                break;
            case R.id.nav_visas_and_passports:
                selfNavigatedFragment = new VisasAndPassportsInfoFragment();
                break;

        }

        if (selfNavigatedFragment != null) {

            selfNavigatedFragment.setArguments(bundle);

            // The chosen fragment, with the bundle as its arguments, is handed to a transaction on
            // the to_replace container.
            fragmentManager.beginTransaction()
                    .replace(R.id.to_replace, selfNavigatedFragment)
                    .commit();

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the tablet side padding in step with the new orientation.
        applyScrollPadding(newConfig.orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_screen);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        scrollView = findViewById(R.id.scrollView);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }

        // Tablets first get 156dp on each side. applyScrollPadding then clears it again in
        // portrait, so only landscape tablets keep it.
        final int pad = AppInit.dpToPx(156.0F);
        if(AppUtils.isTablet()) {
            scrollView.setPadding(pad, 0, pad, 0);
            applyScrollPadding(getResources().getConfiguration().orientation);
        }  else {
            scrollView.setPadding(0, 0, 0, 0);
        }

        fragmentManager = getSupportFragmentManager();

        if (getIntent() != null) {
            Bundle mBundle = getIntent().getExtras();

            // Both extras must be present, and the place must be non-null, or the code falls
            // through to finish.
            if (mBundle != null
                    && mBundle.containsKey("PAYLOAD")
                    && mBundle.containsKey("PAYLOAD_TYPE")
            ) {

                place = (Place) mBundle.get("PAYLOAD");
                pageId = mBundle.getInt("PAYLOAD_TYPE");

                if (place != null) {

                    // showFragment is queued through the handler instead of being called here, so
                    // it runs on a later main-thread message after onCreate has returned.
                    handler.post(new RunnableTask() {
                        @Override
                        public void execute() {

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showFragment();
                                }
                            });

                        }
                    });

                    // Returning here is what skips the finish call for a valid payload.
                    return;
                }

            }



        }

        // A missing intent, missing extras or a null place closes the screen.
        finish();

    }


    private void applyScrollPadding(int orientation) {
        // Phones keep the zero padding set in onCreate.
        if(!AppUtils.isTablet()) {
            return;
        }

        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final int pad = AppInit.dpToPx(156.0F);
            scrollView.setPadding(pad, 0, pad, 0);
        } else {
            scrollView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.clear();

        // A coordinate of exactly 0 counts as missing, so a place on the equator or the prime
        // meridian gets no map item.
        if (place != null && place.longitude != 0D && place.latitude != 0D) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_info_screen, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.open_map:

                // place is non-null here, because this item exists only when the menu was inflated
                // for a non-null place. For example, latitude 1.5 and longitude 2.5 give a
                // destination of 1.5,2.5.
                String navUri = "https://www.google.com/maps/dir/?api=1&destination=" + place.latitude + "," + place.longitude;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(navUri));
                startActivity(intent);

                return true;
        }


        // Any other item is reported as unhandled.
        return false;
    }

}

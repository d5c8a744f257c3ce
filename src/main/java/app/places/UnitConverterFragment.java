/*
 * Hosts a tabbed unit converter in which each of six tabs holds a converter fragment made for one
 * unit type. onCreateView sets up the toolbar and drawer toggle, then gives a pager an adapter
 * built on the child fragment manager and binds the tab bar to that pager. The adapter turns a tab
 * position into a label through getPageTitle and into a converter type through mapPositionToType.
 * It also caches the fragment it creates for each position.
 */
package app.places;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hr.calbelix.dubrovnikapp.R;

import app.base.BaseFragment;
import converter.ConverterFragment;

public class UnitConverterFragment extends BaseFragment {

    private Context appContext;

    private int pageId;
    private String pageTitle;

    /**
     * Returns the application context kept by onAttach, not the context passed to onAttach.
     */
    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, which clears the menu so no items show on this page.
        setHasOptionsMenu(true);

        // Requires an arguments Bundle; a missing key gives 0 for the id and null for the title.
        pageId = getArguments().getInt("page_id");
        pageTitle = getArguments().getString("page_title");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_unit_converter, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
        // The host must be an AppCompatActivity and must contain drawer_layout, which is looked up
        // in the activity's views below.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle
                = new ActionBarDrawerToggle(
                getActivity(),
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        drawerToggle = actionBarDrawerToggle;
        actionBarDrawerToggle.syncState();

        // Pronalazimo tabove
        TabLayout tabBar = (TabLayout) rootView.findViewById(R.id.tabs);

        // Pronalazimo ViewPager
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Dajemo mu pravi adapter
        viewPager.setAdapter(new UnitConverterPagerAdapter(getChildFragmentManager()));
        // Binding after the adapter is set lets the tab bar create one tab per adapter page, each
        // labelled by getPageTitle.
        tabBar.setupWithViewPager(viewPager);
        return rootView;
    }

    /**
     * Adapter that caches one converter fragment per tab.
     */
    private class UnitConverterPagerAdapter extends FragmentPagerAdapter {

        /**
         * Cache of created converters keyed by tab position. getItem fills it on first use and
         * nothing removes entries, so a position always maps to the same instance afterwards.
         */
        private SparseArray<Fragment> fragments = new SparseArray<>();

        /**
         * Receives the child fragment manager, so the converter pages are owned by this fragment
         * rather than by the activity.
         */
        UnitConverterPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getPageTitle and mapPositionToType. A larger count
            // would give extra tabs the area title and type 0.
            return 6;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // The two-argument get returns null for an uncached position, so a converter is built
            // only on the first request. For example, position 2 maps to type 5 and gets
            // ConverterFragment.newInstance(5), which is then stored under key 2.
            if (null != fragments.get(position, null)) {
                fragment = fragments.get(position);
            } else {
                fragment = ConverterFragment.newInstance(mapPositionToType(position));
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The case order must line up with mapPositionToType so that each label matches the
            // converter shown; for example, position 3 is labelled mass and gets type 6.
            switch (position) {
                case 0:
                    return getString(R.string.area);
                case 1:
                    return getString(R.string.cooking);
                case 2:
                    return getString(R.string.length);
                case 3:
                    return getString(R.string.mass);
                case 4:
                    return getString(R.string.speed);
                case 5:
                    return getString(R.string.temperature);
                default:
                    return getString(R.string.area);
            }
        }

        /**
         * Turns a tab position into the type code given to ConverterFragment.newInstance. The
         * codes are not consecutive (0, 1, 5, 6, 9, 10), so the position cannot be passed through
         * as it is. For example, position 4 gives 9, and any position outside 0 to 5 gives 0, the
         * same as position 0.
         */
        private int mapPositionToType(int position) {
            int unitCode;
            switch (position) {
                case 0:
                    unitCode = 0;
                    break;
                case 1:
                    unitCode = 1;
                    break;
                case 2:
                    unitCode = 5;
                    break;
                case 3:
                    unitCode = 6;
                    break;
                case 4:
                    unitCode = 9;
                    break;
                case 5:
                    unitCode = 10;
                    break;
                default:
                    unitCode = 0;
                    break;
            }
            return unitCode;
        }
    }

}

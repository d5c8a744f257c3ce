/*
 * A drawer-navigation page that shows a titled toolbar above a list area with empty and progress
 * views, plus a pull-to-refresh gesture. onAttach keeps the application context, onCreate reads
 * the page id and title from the arguments, and onCreateView inflates the layout, makes the
 * toolbar the activity's action bar and links it to the activity's drawer. Nothing is ever loaded
 * into the list, so a refresh only stops the spinner.
 */
package app.places;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import app.base.BaseFragment;

public class BasicListFragment extends BaseFragment {

    /**
     * Application context captured in onAttach and returned by getContext, so getContext gives
     * null before the first attach.
     */
    private Context appContext;

    private int pageId;
    private String pageTitle;

    private AdvancedRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private boolean isLoadingMore = false;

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
        // Enables onCreateOptionsMenu, which clears the menu so this page shows no menu items.
        setHasOptionsMenu(true);

        // The fragment must be created with an arguments Bundle; a missing key yields 0 for the id
        // and null for the title.
        pageId = getArguments().getInt("page_id");
        pageTitle = getArguments().getString("page_title");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        // The drawer is looked up in the activity's views, not this fragment's layout, so the host
        // must contain drawer_layout.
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
        // Stored in the drawerToggle field that this class inherits rather than declares.
        drawerToggle = actionBarDrawerToggle;
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        // Pronalazimo listu
        recyclerView = (AdvancedRecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setEmptyView(rootView.findViewById(R.id.empty_view));
        recyclerView.setLoadingView(rootView.findViewById(R.id.progress_view));

        // Postavljamo grafičko osvježavanje
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener does not reload anything; it only hides the spinner the gesture
                // started.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        return rootView;
    }

}

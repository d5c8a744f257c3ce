/*
 * Shows places of the accessibility main option in a paged grid. onCreateView builds the toolbar,
 * drawer toggle and recycler, then asks PlaceLoader for the first page. PlaceLoader answers
 * through onPlaces, which stores the returned cursors and posts two tasks to the Handler: the
 * first creates or updates the adapter, the second clears isLoadingMore. Settling scrolls and
 * pull-to-refresh both start new requests, and isLoadingMore keeps them from overlapping. Tapping
 * an item opens InfoScreen with the page id and the chosen Place.
 */
package app.places;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.PlaceQuery;
import app.api2.Place;
import app.api2.PlaceCallback;
import app.api2.PlaceLoader;
import app.base.BaseFragment;
import app.base.DividerDecoration;
import app.list.AccessibilityListAdapter;
import app.util.AppUtils;
import app.util.Constants;
import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.infoscreen.InfoScreen;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import java.util.ArrayList;

public class AccessibilityFragment extends BaseFragment implements AccessibilityListAdapter.AccessibilityViewHolder.AccessibilityItemListener, PlaceCallback {

    /**
     * Read from the arguments in onCreate and sent with each tapped item as PAYLOAD_TYPE.
     */
    private int pageId;

    private String pageTitle;

    private AdvancedRecyclerView recyclerView;

    /**
     * Only one of the two managers is created in onCreateView, depending on AppUtils.isTablet. The
     * scroll listener uses whichever one is non-null.
     */
    private GridLayoutManager phoneLayoutManager;

    private GridLayoutManager tabletLayoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in onAttach. All list and flag changes after a load are posted here, so they run in
     * posting order.
     */
    private Handler handler;

    private boolean isResumed = false;

    private Context appContext;

    private PlaceLoader itemLoader = new PlaceLoader();

    private AccessibilityListAdapter adapter;

    /**
     * Cursors from the last onPlaces, sent back with the next request. refresh resets both to 0 to
     * start again at the first page.
     */
    private long paginationCursor = 0;
    private long paginationCursorSecondary = 0;
    /**
     * True from the moment a request is sent until the second task posted by onPlaces runs. While
     * true, scroll loads and pull-to-refresh are refused.
     */
    private boolean isLoadingMore = false;

    private void loadMainOptions() {
        final ArrayList<PlaceQuery> queries = new ArrayList<PlaceQuery>();
        queries.add(new PlaceQuery("mainoption", Constants.ACCESSIBILITY_OPTION));

        itemLoader.getPosts(queries, paginationCursor, paginationCursorSecondary, this);
    }

    /**
     * The adapter is nulled so that the next onPlaces builds a new list instead of appending to
     * the old one. The flag is raised before the request so that no scroll starts a second one.
     */
    private void refresh() {
        recyclerView.reset();
        adapter = null;

        paginationCursor = 0;
        paginationCursorSecondary = 0;
        isLoadingMore = true;

        loadMainOptions();
    }

    /**
     * Builds the adapter for a first page. An empty page also gets the empty-state text; an
     * IllegalStateException while building it is only printed.
     */
    private void showItems(final ArrayList<Place> items) {
        adapter = new AccessibilityListAdapter(this, items);
        recyclerView.setAdapter(adapter);

        if (items.size() == 0) {
            try {
                recyclerView.setEmptyText("List is empty, " + getString(R.string.pull_down_to_refresh));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The load-more check runs only when a fling starts settling or a drag stops, not
                // on every scroll step.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {

                    int lastVisible;
                    int totalItemCount;

                    if(phoneLayoutManager != null) {
                        totalItemCount = phoneLayoutManager.getItemCount();
                        lastVisible = phoneLayoutManager.findLastVisibleItemPosition();
                    } else {
                        totalItemCount = tabletLayoutManager.getItemCount();
                        lastVisible = tabletLayoutManager.findLastVisibleItemPosition();
                    }

                    // For example, totalItemCount 10 and lastVisible 9 request the next page because
                    // 10 <= 11. A pending load never triggers a second request here; its result
                    // clears the flag.
                    if ((isLoadingMore == false) && (totalItemCount <= (lastVisible + 2))) {
                        isLoadingMore = true;
                        loadMainOptions();
                    }

                }
            }
        });
    }

    /**
     * Only large tablets change. Landscape adds 156 dp on the left and right, portrait drops the
     * side padding, and both keep 56 dp at the bottom.
     */
    private void updatePadding(int orientationId) {

        if(AppUtils.useSidePadding()) {

            int bottomNavigationHeight = AppInit.dpToPx(56.0F);

            if (orientationId == Configuration.ORIENTATION_LANDSCAPE) {
                int sidePadding = AppInit.dpToPx(156.0F);
                recyclerView.setPadding(sidePadding, 0, sidePadding, bottomNavigationHeight);
            } else {
                recyclerView.setPadding(0, 0, 0, bottomNavigationHeight);
            }

        }
    }

    @Override
    public void onDetach() {
        this.isResumed = false;
        super.onDetach();
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public void onPause() {
        this.isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        this.isResumed = true;
        super.onResume();
    }

    @Override
    public void onItemClick(int position) {
        Place item = adapter.getItem(position);

        Intent startInfoScreenActivity = new Intent(appContext, InfoScreen.class);
        startInfoScreenActivity.putExtra("PAYLOAD_TYPE", pageId);
        startInfoScreenActivity.putExtra("PAYLOAD", item);

        startActivity(startInfoScreenActivity);
    }

    @Override
    public void onPlace(Place item) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePadding(newConfig.orientation);
    }

    @Override
    public void onAttach(Context inputContext) {
        super.onAttach(inputContext);
        // Keeps the application context rather than the host, for the intents and layout managers
        // built later.
        appContext = inputContext.getApplicationContext();
        this.isResumed = true;
        // Must exist before onCreateView starts the first load, because onPlaces posts to it.
        handler = new Handler();
    }

    @Override
    public void onPlaces(final ArrayList<Place> items, final ArrayList<Place> moreItems, long cursor, long cursor2) {
        paginationCursor = cursor;
        paginationCursorSecondary = cursor2;

        handler.post(new Runnable() {
            public void run() {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // A null adapter means this is the first load or follows a refresh, so a new list
                // is shown. Otherwise both lists go to updateList.
                if (adapter == null) {
                    showItems(items);
                } else {
                    adapter.updateList(items, moreItems);
                }
            }
        });

        handler.post(new Runnable() {
            public void run() {
                isLoadingMore = false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        pageId = getArguments().getInt("page_id");
        pageTitle = getArguments().getString("page_title");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu, so this screen shows no option items.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accessibility, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        drawerToggle = toggle;
        toggle.syncState();

        recyclerView = (AdvancedRecyclerView) view.findViewById(R.id.recycler_view);
        // Tablets get a 4-column grid and phones 2 columns. The divider gets the same span count
        // and 12 dp spacing.
        if (AppUtils.isTablet()) {
            tabletLayoutManager = new GridLayoutManager(appContext, 4);
            recyclerView.setLayoutManager(tabletLayoutManager);
            recyclerView.addItemDecoration(new DividerDecoration(AppInit.dpToPx(12.0F), 4));
        } else {
            phoneLayoutManager = new GridLayoutManager(appContext, 2);
            recyclerView.setLayoutManager(phoneLayoutManager);
            recyclerView.addItemDecoration(new DividerDecoration(AppInit.dpToPx(12.0F), 2));
        }

        int bottomNavigationHeight = AppInit.dpToPx(56.0F);

        int sidePadding = AppInit.dpToPx(156.0F);

        // Side padding is set first, then updatePadding keeps it for landscape or removes it for
        // portrait.
        if (AppUtils.useSidePadding()) {
            recyclerView.setPadding(sidePadding, 0, sidePadding, bottomNavigationHeight);
            updatePadding(getActivity().getResources().getConfiguration().orientation);
        } else {
            recyclerView.setPadding(0, 0, 0, bottomNavigationHeight);
        }


        recyclerView.setEmptyView(view.findViewById(R.id.empty_view));
        recyclerView.setLoadingView(view.findViewById(R.id.progress_view));

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh during a pending load is dropped and its indicator stopped, so
                        // the cursors are not reset under a request in flight.
                        if (!isLoadingMore) {
                            refresh();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });

        // First request, with both cursors at 0. Its onPlaces creates the adapter.
        refresh();
        return view;
    }

    @Override
    public void onDestroy() {
        this.isResumed = false;
        super.onDestroy();
    }

}

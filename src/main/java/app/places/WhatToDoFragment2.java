/*
 * Lists places of the what-to-do main option, narrowed by the category tab chosen in a
 * PlaceTabsManager. Each request sends the mainoption query, a category query when a title is
 * selected, and the two pagination cursors. PlaceLoader answers through onPlaces, which stores the
 * cursors and posts two tasks to the Handler: the first changes the list, the second resets
 * isLoadingMore. Tab selection, pull-to-refresh and settling scrolls all start requests, and
 * isLoadingMore keeps them from overlapping. Tapping an item opens InfoScreen with the page id and
 * the Place.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import app.api.PlaceQuery;
import app.api2.Place;
import app.api2.PlaceCallback;
import app.api2.PlaceLoader;
import app.base.BaseFragment;
import app.base.DividerDecoration;
import app.list.PlaceTabsManager;
import app.list.WhatToDoAdapter;
import app.list.WhatToDoHolder;
import app.util.AppUtils;
import app.util.Constants;
import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.infoscreen.InfoScreen;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import java.util.ArrayList;

public class WhatToDoFragment2 extends BaseFragment implements WhatToDoHolder.ItemClickListener, PlaceCallback {

    /**
     * Read from the arguments in onCreate and sent with each tapped item as PAYLOAD_TYPE.
     */
    private int pageId;

    private String pageTitle;

    private AdvancedRecyclerView recyclerView;

    /**
     * Exactly one of these two managers is created in onCreateView: a linear list on phones, a
     * 2-column grid on tablets. The scroll listener picks the non-null one.
     */
    private LinearLayoutManager linearLayoutManager;

    private GridLayoutManager gridLayoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;

    private Handler handler;

    /**
     * Created first in onCreateView, because the initial load reads its selected title.
     */
    private PlaceTabsManager categoryFilter;

    private boolean isResumed = false;
    private int requests = 0;

    private Context appContext;

    private PlaceLoader itemLoader = new PlaceLoader();

    private WhatToDoAdapter adapter;

    /**
     * Cursors from the last onPlaces, resent with the next request and reset to 0 by refresh.
     */
    private long paginationCursor = 0;
    private long paginationCursorSecondary = 0;
    /**
     * Set before each request and cleared by the last task that onPlaces posts. While true, scroll
     * loads and pull-to-refresh do nothing.
     */
    private boolean isLoadingMore = false;

    /**
     * A null category sends only the main-option query, so the request has one filter instead of
     * two. A reply to a request that a newer one (another tab) replaced is dropped.
     */
    private void loadItems(String category) {
        final int request = ++requests;

        final ArrayList<PlaceQuery> queries = new ArrayList<PlaceQuery>();
        queries.add(new PlaceQuery("mainoption", Constants.WHAT_TO_DO_OPTION));
        if (category != null) {
            queries.add(new PlaceQuery("category", category));
        }

        itemLoader.getPosts(queries, paginationCursor, paginationCursorSecondary, new PlaceCallback() {
            @Override
            public void onPlaces(ArrayList<Place> items, ArrayList<Place> moreItems, long cursor, long cursor2) {
                handler.post(() -> {
                    if (request == requests) WhatToDoFragment2.this.onPlaces(items, moreItems, cursor, cursor2);
                });
            }

            @Override
            public void onPlace(Place item) {
            }
        });
    }

    /**
     * Reading the selected title keeps the current tab's filter on a refresh. Nulling the adapter
     * makes the first page replace the list instead of extending it.
     */
    private void refresh() {
        recyclerView.reset();
        adapter = null;

        paginationCursor = 0;
        paginationCursorSecondary = 0;

        isLoadingMore = true;
        loadItems(categoryFilter.getSelectedTitle());
    }

    /**
     * Any tab selection restarts paging at the first page through refresh.
     */
    private kotlin.Unit onCategorySelected(String category) {
        refresh();

        return kotlin.Unit.INSTANCE;
    }

    /**
     * Builds a new WhatToDoAdapter for a first page, sets the empty-state text when there are no
     * items, and attaches the load-more scroll listener.
     */
    private void showItems(final ArrayList<Place> items) {
        adapter = new WhatToDoAdapter(this, items);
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
                // The check runs when a fling starts settling or a drag stops.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {

                    int lastVisible;
                    int totalItemCount;

                    if(linearLayoutManager != null) {
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    } else {
                        totalItemCount = gridLayoutManager.getItemCount();
                        lastVisible = gridLayoutManager.findLastVisibleItemPosition();
                    }

                    // For example, totalItemCount 3 and lastVisible 5 load more because 3 <= 7, and
                    // the category currently selected is sent again. The result clears the flag.
                    if ((isLoadingMore == false) && (totalItemCount <= (lastVisible + 2))) {
                        isLoadingMore = true;
                        loadItems(categoryFilter.getSelectedTitle());
                    }

                }
            }
        });
    }

    /**
     * Only large tablets change: 156 dp side padding in landscape, none in portrait, and 56 dp at
     * the bottom in both.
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
        // position goes straight to the adapter as the item index, so it refers to the list currently
        // shown.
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
        // The application context is kept and used for the intents and layout managers built
        // later.
        appContext = inputContext.getApplicationContext();
        this.isResumed = true;
        // Must exist before onCreateView calls loadItems, since onPlaces posts to it.
        handler = new Handler();
    }

    @Override
    public void onPlaces(final ArrayList<Place> items, final ArrayList<Place> moreItems, long cursor, long cursor2) {
        // Cursors are stored immediately. The list change and the flag reset are posted
        // separately, and the Handler's ordering makes the reset follow the update.
        paginationCursor = cursor;
        paginationCursorSecondary = cursor2;

        handler.post(new Runnable() {
            public void run() {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // No adapter means a first page or one after refresh, so a new list is built.
                // Otherwise items and moreItems go to updateItems.
                if(adapter == null) {
                    showItems(items);
                } else {
                    adapter.updateItems(items, moreItems);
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
        categoryFilter = new PlaceTabsManager();

        View view = inflater.inflate(R.layout.fragment_what_to_do, container, false);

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
        // Tablets use a 2-column grid and phones a single-column linear list. The 8 dp divider
        // gets the matching span count.
        if (AppUtils.isTablet()) {
            gridLayoutManager = new GridLayoutManager(appContext, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new DividerDecoration(AppInit.dpToPx(8.0F), 2));
        } else {
            linearLayoutManager = new LinearLayoutManager(appContext);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new DividerDecoration(AppInit.dpToPx(8.0F), 1));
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

        // Runs before the tabs are populated, so it uses whatever title the new manager reports at
        // this point.
        refresh();

        categoryFilter.populateTabs((TabLayout) view.findViewById(R.id.filter));
        // Every tab selection is routed to onCategorySelected, whose return value is handed back
        // to the manager.
        categoryFilter.setOnPlaceSelectedListener((category) -> {
            return onCategorySelected(category);
        });

        return view;
    }

    @Override
    public void onDestroy() {
        this.isResumed = false;
        super.onDestroy();
    }

}

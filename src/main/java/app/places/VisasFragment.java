/*
 * Shows a paged list of visa and passport entries, and tapping one opens InfoScreen with that
 * entry. reload resets the list and the cursors and calls loadItems, which asks PlaceLoader for
 * entries under the visas option. onPlaces stores the returned cursors and posts two tasks to the
 * handler: one builds or extends the list, the next clears isLoadingMore. A scroll listener
 * attached once in onCreateView requests the following page near the end of the list.
 * isLoadingMore keeps refreshes and paging from overlapping.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.infoscreen.InfoScreen;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import java.util.ArrayList;

import app.list.VisaPassportAdapter;
import app.list.VisaPassportHolder;
import app.base.BaseFragment;
import app.base.DividerDecoration;
import app.util.AppUtils;
import app.util.Constants;
import app.api.PlaceQuery;
import app.api2.Place;
import app.api2.PlaceCallback;
import app.api2.PlaceLoader;

public class VisasFragment extends BaseFragment implements VisaPassportHolder.ItemClickListener, PlaceCallback {

    private Context appContext;

    private int pageId;
    private String pageTitle;

    private AdvancedRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set to true before each request and cleared only by the last task posted in onPlaces; while
     * it is true, paging is skipped and refresh only hides its spinner.
     */
    private boolean isLoadingMore = false;

    /**
     * onCreateView sets exactly one of these, depending on device type, and both give the same
     * vertical list; the scroll listener tests linearLayoutManager for null to choose between
     * them.
     */
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManagerAlt;

    /**
     * A null adapter means no list is built yet; onPlaces uses this to choose between showList and
     * updateItems.
     */
    private VisaPassportAdapter adapter;

    private boolean isActive = false;
    private Handler handler;

    /**
     * Paging cursors. They are both 0 for the first page, are replaced by the values from each
     * onPlaces call, and are set back to 0 by reload.
     */
    private long cursorStart = 0;
    private long cursorEnd = 0;

    /**
     * A single loader is created with the fragment and reused for every request.
     */
    private PlaceLoader dataLoader = new PlaceLoader();


    private void loadItems() {
        ArrayList<PlaceQuery> params = new ArrayList<>();
        params.add(new PlaceQuery("mainoption", Constants.OPTION_VISAS));
        // Sends the current cursors and this fragment as the callback; the results arrive in
        // onPlaces.
        dataLoader.getPosts(params, cursorStart, cursorEnd, this);
    }

    private void reload() {
        // The adapter is cleared so that the next onPlaces builds a new list instead of
        // merging into the old one.
        recyclerView.reset();
        adapter = null;

        cursorStart = 0;
        cursorEnd = 0;

        // Raised before the request so that a refresh or a scroll during the wait cannot start
        // another request.
        isLoadingMore = true;
        loadItems();
    }

    /**
     * Only swaps in a new adapter; the paging listener attached in onCreateView stays in place
     * across reloads.
     */
    private void showList(final ArrayList<Place> items) {
        adapter = new VisaPassportAdapter(this, items);
        recyclerView.setAdapter(adapter);

        if (items.size() == 0) {
            try {
                // getString throws IllegalStateException once the fragment is detached; that case
                // is caught and the empty text is skipped.
                recyclerView.setEmptyText("List is empty, " + getString(R.string.pull_down_to_refresh));
            } catch (IllegalStateException state) {
                state.printStackTrace();
            }
        }
    }

    /**
     * Acts only when side padding is in use. Landscape gets 156 dp on each side plus 56 dp at the
     * bottom, and portrait gets only the bottom inset; otherwise the padding from onCreateView
     * stays as it is.
     */
    private void applyPadding(final int orientation) {
        if (AppUtils.useSidePadding()) {
            int heightPadding = AppInit.dpToPx(56);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int widthPadding = AppInit.dpToPx(156);
                recyclerView.setPadding(widthPadding, 0, widthPadding, heightPadding);
            } else {
                recyclerView.setPadding(0, 0, 0, heightPadding);
            }
        }
    }

    @Override
    public void onDetach() {
        isActive = false;
        super.onDetach();
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isActive = true;
        super.onResume();
    }

    @Override
    public void onItemClick(int position) {
        // The tapped Place goes to InfoScreen as PAYLOAD, and this page's id goes as PAYLOAD_TYPE,
        // so InfoScreen receives both the entry and the page id.
        Place item = adapter.getItem(position);
        Intent intent = new Intent(appContext, InfoScreen.class);
        intent.putExtra("PAYLOAD_TYPE", pageId);
        intent.putExtra("PAYLOAD", item);
        startActivity(intent);
    }

    @Override
    public void onPlace(Place place) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the padding for the new orientation.
        applyPadding(newConfig.orientation);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();

        isActive = true;
        // The Handler is created here and is tied to the looper of the thread that calls onAttach.
        // Results from onPlaces are posted to it.
        handler = new Handler();
    }

    @Override
    public void onPlaces(final ArrayList<Place> items, final ArrayList<Place> newItems, final long start, final long end) {
        // The cursors are stored at once, before the posted UI work runs, so the next request
        // continues after this page.
        this.cursorStart = start;
        this.cursorEnd = end;
        // The list is updated through the handler
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stops the spinner started by pull-to-refresh once a result has arrived.
                if (swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
                if (adapter == null) {
                    showList(items);
                } else {
                    adapter.updateItems(items, newItems);
                }
            }
        });

        // Posted after the list update and run in posting order, so paging is unblocked only once
        // the new items are in place.
        handler.post(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = false;
            }
        });

    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        final View rootView = inflater.inflate(R.layout.fragment_visas_and_passports, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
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

        recyclerView = (AdvancedRecyclerView) rootView.findViewById(R.id.recycler_view);
        DividerDecoration decoration;
        // Both branches build the same single-column list with a zero-width divider; they differ
        // only in which field holds the manager.
        if (AppUtils.isTablet()) {
            linearLayoutManagerAlt = new LinearLayoutManager(appContext);
            recyclerView.setLayoutManager(linearLayoutManagerAlt);
            decoration = new DividerDecoration(AppInit.dpToPx(0), 1);
        } else {
            linearLayoutManager = new LinearLayoutManager(appContext);
            recyclerView.setLayoutManager(linearLayoutManager);
            decoration = new DividerDecoration(AppInit.dpToPx(0), 1);
        }
        recyclerView.addItemDecoration(decoration);

        int heightPadding = AppInit.dpToPx(56);
        int widthPadding = AppInit.dpToPx(156);
        // With side padding, the full landscape padding is set and applyPadding then reduces it in
        // portrait; without it, only the 56 dp bottom inset applies.
        if (AppUtils.useSidePadding()) {
            recyclerView.setPadding(widthPadding, 0, widthPadding, heightPadding);
            applyPadding(getActivity().getResources().getConfiguration().orientation);
        } else {
            recyclerView.setPadding(0, 0, 0, heightPadding);
        }

        recyclerView.setEmptyView(rootView.findViewById(R.id.empty_view));
        recyclerView.setLoadingView(rootView.findViewById(R.id.progress_view));

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh is handled on the handler queue that also clears isLoadingMore, so
                // it sees the flag after any result already posted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A pending request makes the refresh hide its spinner and do nothing
                        // else; otherwise the list restarts from the first page.
                        if (!isLoadingMore) {
                            reload();
                        } else {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                });
            }
        });

        // Requests the next page once scrolling settles near the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A fling that settles (state 2) or a drag that stops (state 0) is acted on.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    int totalItemCount;
                    int lastVisible;
                    if (null != linearLayoutManager) {
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    } else {
                        totalItemCount = linearLayoutManagerAlt.getItemCount();
                        lastVisible = linearLayoutManagerAlt.findLastVisibleItemPosition();
                    }
                    // For example, with 20 items a last visible position of 18 satisfies 20 <= 20
                    // and loads the next page, while 17 does not.
                    if (!isLoadingMore && totalItemCount <= lastVisible + 2) {
                        isLoadingMore = true;
                        loadItems();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        // The first page is requested as soon as the view exists, into a new list.
        reload();
        return rootView;
    }

    @Override
    public void onDestroy() {
        isActive = false;
        super.onDestroy();
    }
}

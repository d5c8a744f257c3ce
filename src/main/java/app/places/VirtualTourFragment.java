/*
 * Shows a paged list of virtual tour entries and opens the video of a tapped entry. reload resets
 * the list and the cursors and calls loadItems, which asks PlaceLoader for entries under the
 * virtual tour option. The loader answers through onPlaces, which stores the new cursors and posts
 * two tasks to the handler: the list update, then the clearing of isLoadingMore. The first result
 * creates the adapter through showList, whose scroll listener requests later pages near the end;
 * later results are merged through updateItems. isLoadingMore is the shared guard that stops
 * pull-to-refresh and scroll paging from starting a request while one is pending.
 */
package app.places;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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

import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import java.util.ArrayList;

import app.list.VirtualTourAdapter;
import app.base.BaseFragment;
import app.base.DividerDecoration;
import app.util.AppUtils;
import app.util.Constants;
import app.api.PlaceQuery;
import app.api2.Place;
import app.api2.PlaceCallback;
import app.api2.PlaceLoader;

public class VirtualTourFragment extends BaseFragment implements VirtualTourAdapter.VirtualTourHolder.VirtualTourClickListener, PlaceCallback {

    private Context appContext;

    private int pageId;
    private String pageTitle;

    private AdvancedRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set to true before each request and cleared only by the second task posted in onPlaces;
     * while it is true, scroll paging is skipped and pull-to-refresh only hides its spinner.
     */
    private boolean isLoadingMore = false;

    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    /**
     * A null adapter means no list is built yet; onPlaces uses this to choose between showList and
     * updateItems.
     */
    private VirtualTourAdapter adapter;

    private boolean isActive = false;
    private Handler handler;

    /**
     * Paging cursors. They are both 0 for the first page, are replaced by the values from each
     * onPlaces call, and are set back to 0 by reload.
     */
    private long cursorStart = 0;
    private long cursorEnd = 0;

    /**
     * A single loader is created with the fragment and reused for every page and every reload.
     */
    private PlaceLoader dataLoader = new PlaceLoader();

    private void loadItems() {
        ArrayList<PlaceQuery> params = new ArrayList<>();
        params.add(new PlaceQuery("mainoption", Constants.OPTION_VIRTUAL_TOUR));
        // The current cursors are sent along so the loader can continue from the last page, and
        // this fragment receives the answer in onPlaces.
        dataLoader.getPosts(params, cursorStart, cursorEnd, this);
    }

    private void reload() {
        // The adapter is cleared so that the next onPlaces builds a new list through showList
        // instead of merging into the old one.
        recyclerView.reset();
        adapter = null;

        cursorStart = 0;
        cursorEnd = 0;

        // Raised before the request so that a refresh or a scroll during the wait cannot start a
        // second request.
        isLoadingMore = true;
        loadItems();
    }

    /**
     * Installs a new adapter for a fresh list. Any earlier scroll listener is removed before the
     * new one is added, so repeated reloads never stack listeners.
     */
    private void showList(final ArrayList<Place> items) {
        adapter = new VirtualTourAdapter(this, items);
        recyclerView.setAdapter(adapter);

        if (items.size() == 0) {
            try {
                // getString throws IllegalStateException when the fragment is no longer attached;
                // that case is caught and the empty text is skipped.
                recyclerView.setEmptyText("List is empty, " + getString(R.string.pull_down_to_refresh));
            } catch (IllegalStateException state) {
                state.printStackTrace();
            }
        }

        // Requests the next page once scrolling settles near the end of the list
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A fling that settles (state 2) or a drag that stops (state 0) is acted on.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    int totalItemCount;
                    int lastVisible;
                    // Exactly one layout manager is created in onCreateView, depending on the device
                    // type, and the null check picks that one.
                    if (null != linearLayoutManager) {
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    } else {
                        totalItemCount = gridLayoutManager.getItemCount();
                        lastVisible = gridLayoutManager.findLastVisibleItemPosition();
                    }
                    // Requests a page when the last visible row is within two of the end. For
                    // example, with 20 items a last visible position of 18 gives 20 <= 20 and
                    // loads more, while 17 gives 20 <= 19 and does nothing.
                    if (!isLoadingMore && totalItemCount <= lastVisible + 2) {
                        isLoadingMore = true;
                        loadItems();
                    }
                }
            }
        });
    }

    /**
     * Acts only when side padding is in use. Landscape gets 156 dp on each side plus 56 dp at the
     * bottom, and portrait gets only the 56 dp bottom inset; otherwise the padding from
     * onCreateView is left as it is.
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

        // The entry's url is reduced to a video id, and that id is used to build both the
        // app-scheme intent and the web intent.
        String videoId = AppUtils.extractVideoId(adapter.getItem(position).url);

        final Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        appIntent.putExtra("force_fullscreen", true);

        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));

        // The vnd.youtube scheme is tried first; if no activity handles it,
        // ActivityNotFoundException leads to the web watch page instead.
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(browserIntent);
        }
    }

    @Override
    public void onPlace(Place place) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the side and bottom padding for the new orientation.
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
        // The cursors are stored at once on the calling thread, before the posted UI work runs, so
        // the next loadItems continues after this page.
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

        // The handler runs its tasks in the order they were posted, so the flag is cleared only
        // after the new items are in the adapter.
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

        final View rootView = inflater.inflate(R.layout.fragment_virtual_tour, container, false);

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
        if (AppUtils.isTablet()) {
            // Tablets get a two-column grid with a two-span decoration of 8 dp, and phones get a
            // single column with the same spacing.
            gridLayoutManager = new GridLayoutManager(appContext, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            decoration = new DividerDecoration(AppInit.dpToPx(8), 2);
        } else {
            linearLayoutManager = new LinearLayoutManager(appContext);
            recyclerView.setLayoutManager(linearLayoutManager);
            decoration = new DividerDecoration(AppInit.dpToPx(8), 1);
        }
        recyclerView.addItemDecoration(decoration);

        int heightPadding = AppInit.dpToPx(56);
        int widthPadding = AppInit.dpToPx(156);
        // With side padding, the full landscape padding is set first and applyPadding then reduces
        // it to the bottom inset in portrait; without side padding, only the 56 dp bottom inset is
        // used.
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
                // The check runs on the handler, the same queue that clears isLoadingMore in
                // onPlaces, so it sees the flag after any result already posted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a request is pending, the refresh is dropped and only the spinner is
                        // hidden; otherwise reload starts again from the first page.
                        if (!isLoadingMore) {
                            reload();
                        } else {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                });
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

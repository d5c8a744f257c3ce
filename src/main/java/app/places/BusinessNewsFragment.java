/*
 * Shows a paged, pull-to-refresh list of business news items and opens InfoScreen for a tapped
 * item. Pages come from a PlaceLoader filtered to the business category. Each onPlaces stores the
 * range to continue from and posts the list change to the main thread, where the first reply after
 * a reload builds the adapter and later ones merge into it. A loadingMore flag is raised before
 * each request and cleared after its reply is shown, which keeps scrolling and pull-to-refresh
 * from overlapping requests. Tablets show the items in two columns.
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

import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.infoscreen.InfoScreen;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import java.util.ArrayList;

import app.api.PlaceQuery;
import app.base.BaseFragment;
import app.base.DividerDecoration;
import app.api2.Place;
import app.api2.PlaceCallback;
import app.api2.PlaceLoader;
import app.list.BusinessNewsListAdapter;
import app.util.AppUtils;
import app.util.Constants;

public class BusinessNewsFragment extends BaseFragment implements BusinessNewsListAdapter.BusinessNewsViewHolder.BusinessNewsItemListener, PlaceCallback {

    /**
     * Read from the arguments and forwarded as PAYLOAD_TYPE when an item opens InfoScreen.
     */
    private int pageId;
    private String pageTitle;

    /**
     * Application context from onAttach; getContext returns it, and it is null before attach.
     */
    private Context appContext;
    private boolean visible = false;
    /**
     * Created in onAttach; loader replies are posted through it before touching views or the
     * adapter.
     */
    private Handler mainHandler;

    private AdvancedRecyclerView placeList;
    /**
     * Only one is set in onCreateView, by AppUtils.isTablet; the scroll listener uses whichever is
     * non-null.
     */
    private LinearLayoutManager linearManager;
    private GridLayoutManager gridManager;
    /**
     * Null after a reload, so the next reply builds a new adapter instead of merging.
     */
    private BusinessNewsListAdapter businessAdapter;

    private SwipeRefreshLayout refreshLayout;

    private PlaceLoader presenter = new PlaceLoader();

    /**
     * The range reported by the last onPlaces, passed back with the next request; 0..0 asks for
     * the first page.
     */
    private long rangeStart = 0;
    private long rangeEnd = 0;
    /**
     * True from the moment a request is issued until its reply has been applied on the main
     * thread.
     */
    private boolean loadingMore = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs an arguments bundle; a missing "page_id" reads as 0 and a missing title as null.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.pageId = getArguments().getInt("page_id");
        this.pageTitle = getArguments().getString("page_title");
    }


    /**
     * Range 0..0 requests the first page; afterwards the range stored by onPlaces continues
     * paging.
     */
    private void requestBusinessNews() {
        ArrayList<PlaceQuery> queryList = new ArrayList<>();
        queryList.add(new PlaceQuery("mainoption", Constants.BUSINESS_CATEGORY));
        // Replies come back to this fragment's onPlaces.
        this.presenter.getPosts(queryList, this.rangeStart, this.rangeEnd, this);
    }


    /**
     * Clears the list view, drops the adapter, resets the range to 0..0 and raises loadingMore so
     * no paging request can run while the first page is pending.
     */
    private void reloadBusinessNews() {
        this.placeList.reset();
        this.businessAdapter = null;
        this.rangeStart = 0;
        this.rangeEnd = 0;
        this.loadingMore = true;
        this.requestBusinessNews();
    }


    /**
     * Each call replaces the scroll listener, so reloads do not stack listeners.
     */
    private void showBusinessNews(ArrayList<Place> placeList) {

        this.businessAdapter = new BusinessNewsListAdapter(this, placeList);
        this.placeList.setAdapter(this.businessAdapter);

        if (placeList.size() == 0) {
            // getString throws IllegalStateException once the fragment is detached, so the empty
            // text is skipped instead of crashing.
            try {
                String text = "List is empty, " + getString(R.string.pull_down_to_refresh);
                this.placeList.setEmptyText(text);

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // Request the next page when the list is scrolled close to its end
        this.placeList.clearOnScrollListeners();
        this.placeList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The dragging state is skipped, so the check runs only when a scroll settles or
                // stops.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {

                    int totalItemCount;
                    int lastVisibleItem;
                    // GridLayoutManager extends LinearLayoutManager, so both branches count items,
                    // not rows.
                    if (linearManager != null) {
                        totalItemCount = linearManager.getItemCount();
                        lastVisibleItem = linearManager.findLastVisibleItemPosition();
                    } else {
                        totalItemCount = gridManager.getItemCount();
                        lastVisibleItem = gridManager.findLastVisibleItemPosition();
                    }

                    // A load starts when the first value comes within 2 of the second and none is
                    // in flight. The flag clears when its result is in.
                    if (!loadingMore && totalItemCount <= lastVisibleItem + 2) {
                        // In the two-column grid, 30 items with last visible position 27 give 30
                        // <= 29 and no load, while position 28 gives 30 <= 30 and requests the
                        // next page.
                        loadingMore = true;
                        requestBusinessNews();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }


    /**
     * Acts only when AppUtils.useSidePadding is true: landscape gets 156 dp sides plus 56 dp at
     * the bottom, other orientations only the 56 dp bottom.
     */
    private void applyListPadding(int orientation) {
        if (AppUtils.useSidePadding()) {
            int defaultPadding = AppInit.dpToPx(56.0F);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int horizontalPadding = AppInit.dpToPx(156.0F);
                this.placeList.setPadding(horizontalPadding, 0, horizontalPadding, defaultPadding);
            } else {
                this.placeList.setPadding(0, 0, 0, defaultPadding);
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies the padding so the side margins follow the new orientation.
        this.applyListPadding(newConfig.orientation);
    }


    @Override
    public Context getContext() {
        return this.appContext;
    }


    /**
     * PlaceCallback
     */
    @Override
    public void onPlaces(final ArrayList<Place> placeList, final ArrayList<Place> newItemList, long rangeStart, long rangeEnd) {

        // Stored before the posted UI work, so the next request continues from this page.
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;

        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stops the spinner of a swipe-triggered reload now that its reply has come back.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (businessAdapter == null) {
                    showBusinessNews(placeList);
                } else {
                    businessAdapter.updateList(placeList, newItemList);
                }
            }
        });

        // Posted after the update, and a Handler runs posts in order, so the flag clears only once
        // this page is shown.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
            }
        });
    }


    /**
     * Single-place replies are not used on this screen.
     */
    @Override
    public void onPlace(Place placeData) {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_business_news, container, false);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle(this.pageTitle);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        drawerToggle = toggle;
        toggle.syncState();

        this.placeList = root.findViewById(R.id.recycler_view);

        // Tablets use a two-column grid with a two-span divider; phones use a single-column list.
        if (AppUtils.isTablet()) {
            this.gridManager = new GridLayoutManager(this.appContext, 2);
            this.placeList.setLayoutManager(this.gridManager);
            this.placeList.addItemDecoration(new DividerDecoration(AppInit.dpToPx(0.0F), 2));
        } else {
            this.linearManager = new LinearLayoutManager(this.appContext);
            this.placeList.setLayoutManager(this.linearManager);
            this.placeList.addItemDecoration(new DividerDecoration(AppInit.dpToPx(0.0F), 1));
        }

        int defaultPadding = AppInit.dpToPx(56.0F);
        int horizontalPadding = AppInit.dpToPx(156.0F);

        // Side padding is set first, and applyListPadding then fixes it for the current
        // orientation.
        if (AppUtils.useSidePadding()) {
            this.placeList.setPadding(horizontalPadding, 0, horizontalPadding, defaultPadding);
            this.applyListPadding(getActivity().getResources().getConfiguration().orientation);
        } else {
            this.placeList.setPadding(0, 0, 0, defaultPadding);
        }

        this.placeList.setEmptyView(root.findViewById(R.id.empty_view));
        this.placeList.setLoadingView(root.findViewById(R.id.progress_view));

        this.refreshLayout = root.findViewById(R.id.swipe_container);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request is in flight, a swipe only stops the spinner; otherwise it
                // reloads from the first page.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!loadingMore) {
                            reloadBusinessNews();
                        } else {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });

            }
        });

        // Runs last, so every view the reply touches already exists.
        this.reloadBusinessNews();
        return root;
    }


    @Override
    public void onResume() {
        this.visible = true;
        super.onResume();
    }


    @Override
    public void onPause() {
        this.visible = false;
        super.onPause();
    }


    @Override
    public void onItemClick(int position) {
        // The position indexes the current adapter; the place travels as PAYLOAD.
        Place data = this.businessAdapter.getItem(position);
        Intent intent = new Intent(appContext, InfoScreen.class);

        intent.putExtra("PAYLOAD_TYPE", this.pageId);
        intent.putExtra("PAYLOAD", data);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        this.visible = false;
        super.onDestroy();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps only the application context and creates the handler, so both exist before
        // onCreateView's first request.
        this.appContext = context.getApplicationContext();

        this.visible = true;
        this.mainHandler = new Handler();
    }

    @Override
    public void onDetach() {
        this.visible = false;
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Do not display toolbar menu for this fragment
        menu.clear();
    }

}

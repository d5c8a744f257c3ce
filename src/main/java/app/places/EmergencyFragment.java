/*
 * A paged list of emergency places loaded through PlaceLoader and shown in an
 * AdvancedRecyclerView. reloadList clears the list and page cursor and calls requestList; onPlaces
 * stores the cursor for the next page and, on the handler, either builds the adapter from the
 * first result or updates the existing one. A scroll listener requests the next page near the end
 * of the list, and isLoadingMore stops scrolling and pull-to-refresh from sending a request while
 * one is pending. Tapping a row opens InfoScreen with that place.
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

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api2.Place;
import app.api2.PlaceCallback;
import app.api2.PlaceLoader;
import app.base.DividerDecoration;
import app.list.EmergencyAdapter;
import app.list.EmergencyAdapter.EmergencyViewHolder.EmergencyItemListener;
import app.api.PlaceQuery;
import app.util.AppUtils;
import app.util.Constants;
import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.infoscreen.InfoScreen;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import java.util.ArrayList;

public class EmergencyFragment extends app.base.BaseFragment implements EmergencyItemListener, PlaceCallback {
    private int pageId;
    private String pageTitle;
    private Context context;

    private SwipeRefreshLayout refreshLayout;
    private AdvancedRecyclerView recyclerView;
    /**
     * Only one of the two is set, chosen by AppUtils.isTablet in onCreateView; the scroll listener
     * reads whichever is non-null.
     */
    private LinearLayoutManager listLayoutManager, gridLayoutManager;
    private Handler handler;
    private EmergencyAdapter emergencyAdapter;

    private boolean isVisible = false;

    // place api
    private PlaceLoader emergencyLoader = new PlaceLoader();
    /**
     * Page cursor sent with each request; 0 and 0 ask for the first page, and onPlaces replaces
     * both with the values for the following page.
     */
    private long nextPageId = 0;
    private long nextPageTime = 0;
    /**
     * True from the moment a request is sent until onPlaces has posted its results; checked by the
     * scroll listener and the refresh handler.
     */
    private boolean isLoadingMore = false;

    // request list
    private void requestList() {
        // request places of the emergency main option
        ArrayList<PlaceQuery> placeQueries = new ArrayList<>();
        placeQueries.add(new PlaceQuery("mainoption", Constants.EMERGENCY_MAIN_OPTION));
        // The callback comes back through onPlaces, which stores the next page cursor for the
        // following request.
        emergencyLoader.getPosts(placeQueries, nextPageId, nextPageTime, this);
    }

    // reload list
    private void reloadList() {
        // Dropping the adapter makes the next onPlaces build a fresh list through showList instead
        // of updating the old rows.
        recyclerView.reset();
        emergencyAdapter = null;
        nextPageId = 0;
        nextPageTime = 0;
        // Blocks scroll-triggered loads while the reload is in flight; onPlaces clears the
        // flag.
        isLoadingMore = true;

        requestList();
    }

    private void showList(ArrayList<Place> initialPlaces) {
        // set lists
        emergencyAdapter = new EmergencyAdapter(this, initialPlaces);
        recyclerView.setAdapter(emergencyAdapter);
        if (initialPlaces.size() == 0) {
            try {
                recyclerView.setEmptyText("List is empty, " + getString(R.string.pull_down_to_refresh));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // Each showList call replaces the listener, so after a reload only one requests pages.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks only once scrolling settles or stops, not while the finger is dragging.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    int totalItemCount = listLayoutManager != null ? listLayoutManager.getItemCount() : gridLayoutManager.getItemCount();
                    int lastVisibleItem = listLayoutManager != null ? listLayoutManager.findLastVisibleItemPosition() : gridLayoutManager.findLastVisibleItemPosition();

                    // load the next page when close to the end of the list
                    if (!isLoadingMore && totalItemCount <= lastVisibleItem + 2) {

                        // Set before the request so further scroll events in the meantime send
                        // nothing.
                        isLoadingMore = true;
                        requestList();
                    }
                }
            }
        });
    }

    /**
     * Does nothing unless side padding is enabled. Landscape gets 156 dp on both sides and
     * portrait none, each with 56 dp at the bottom.
     */
    private void applyListPadding(int currentOrientation) {
        if (AppUtils.useSidePadding()) {
            int bottomGap = AppInit.dpToPx(56);
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                int sideGap = AppInit.dpToPx(156);
                recyclerView.setPadding(sideGap, 0, sideGap, bottomGap);
            } else {
                recyclerView.setPadding(0, 0, 0, bottomGap);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context.getApplicationContext();

        isVisible = true;

        // Created on attach, so onPlaces updates views through the main thread's queue whichever
        // thread calls it.
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        pageId = bundle.getInt("page_id");
        pageTitle = bundle.getString("page_title");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_emergency, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // open drawer on click
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        drawerToggle = toggle;
        toggle.syncState();

        // list
        recyclerView = rootView.findViewById(R.id.recycler_view);
        if (AppUtils.isTablet()) {
            gridLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new DividerDecoration(AppInit.dpToPx(0), 1));
        } else {
            listLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(listLayoutManager);
            recyclerView.addItemDecoration(new DividerDecoration(AppInit.dpToPx(0), 1));
        }

        // With side padding enabled the landscape values are set first, then applyListPadding
        // corrects them for the current orientation.
        int bottomGap = AppInit.dpToPx(56);
        int sideGap = AppInit.dpToPx(156);
        if (AppUtils.useSidePadding()) {
            recyclerView.setPadding(sideGap, 0, sideGap, bottomGap);
            applyListPadding(getActivity().getResources().getConfiguration().orientation);
        } else {
            recyclerView.setPadding(0, 0, 0, bottomGap);
        }
        recyclerView.setEmptyView(rootView.findViewById(R.id.empty_view));
        recyclerView.setLoadingView(rootView.findViewById(R.id.progress_view));

        // refresh layout
        refreshLayout = rootView.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Decided on the handler: a request still pending only stops the spinner,
                // otherwise the list reloads from the first page.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLoadingMore) {
                            reloadList();
                        } else {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });

        // start request
        reloadList();

        // end
        return rootView;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies the side padding for the new orientation without rebuilding the view.
        applyListPadding(newConfig.orientation);
    }

    @Override
    public void onDetach() {
        isVisible = false;
        super.onDetach();
    }

    @Override
    public void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isVisible = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        isVisible = false;
        super.onDestroy();
    }

    @Override
    public void onPlaces(ArrayList<Place> places, final ArrayList<Place> changedPlaces, long nextPageId, long nextPageTime) {
        // update next page query params
        this.nextPageId = nextPageId;
        this.nextPageTime = nextPageTime;

        // update list
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (emergencyAdapter == null) {
                    // The first result builds the list from places; later results pass both
                    // lists to the adapter.
                    showList(places);
                } else {
                    emergencyAdapter.update(places, changedPlaces);
                }
            }
        });
        // Cleared in a second post queued after the update, so no scroll-triggered load can start
        // before the new rows are in the adapter.
        handler.post(new Runnable() {
            @Override
            public void run() {
                isLoadingMore = false;
            }
        });
    }

    @Override
    public void onPlace(Place place) {

    }

    @Override
    public void onItemClick(int position) {
        // find place
        Place place = emergencyAdapter.getItem(position);

        // show place info
        Intent intent = new Intent(context, InfoScreen.class);
        // InfoScreen gets this screen's page id as the payload type and the Place itself as an
        // extra, which putExtra accepts only because Place is Serializable or Parcelable.
        intent.putExtra("PAYLOAD_TYPE", pageId);
        intent.putExtra("PAYLOAD", place);

        startActivity(intent);
    }
}

/*
 * Shows the top-ten places as a pull-to-refresh list and opens InfoScreen for a tapped entry.
 * onCreateView builds the list and calls reloadData, which drops the adapter and asks
 * PlaceLoader.getTopTen for the whole set in one request. Results arrive in onPlaces, which on the
 * main thread either builds a new adapter in showList or passes both lists to updateItems. There
 * is no paging, so isLoadingMore only keeps a pull-to-refresh from starting a second request while
 * one is running.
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
import app.list.TopTenAdapter;
import app.util.AppUtils;

public class TopTenFragment extends BaseFragment implements TopTenAdapter.TopTenHolder.TopTenClickListener, PlaceCallback {

    /**
     * Application context captured in onAttach; the getContext override returns it instead of the
     * host activity.
     */
    private Context appContext;
    /**
     * Created in onAttach on the main thread, so loader results are applied on the UI thread in
     * the order they were posted.
     */
    private Handler handler;

    /**
     * True from onAttach or onResume until onPause, onStop or onDestroyView.
     */
    private boolean isVisible = false;

    /**
     * Null until the first result arrives and again after reloadData, which tells onPlaces to
     * rebuild the list.
     */
    private TopTenAdapter adapter;
    private AdvancedRecyclerView recyclerView;
    /**
     * Only one of the two layout managers is created, chosen by AppUtils.isTablet in onCreateView.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private SwipeRefreshLayout refreshLayout;

    private PlaceLoader loader = new PlaceLoader();
    private int pageId;
    private String pageTitle;
    /**
     * True from reloadData until the runnable that onPlaces posts after the adapter update; while
     * it is set, a pull-to-refresh only stops the spinner.
     */
    private boolean isLoadingMore = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context.getApplicationContext();
        this.isVisible = true;
        this.handler = new Handler();
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Both arguments must come from the creator; a null argument bundle throws here.
        this.pageId = getArguments().getInt("page_id");
        this.pageTitle = getArguments().getString("page_title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_ten, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // drawerToggle is inherited from BaseFragment; syncState aligns the toolbar icon with the
        // drawer's current state.
        drawerToggle = toggle;
        toggle.syncState();

        recyclerView = view.findViewById(R.id.recycler_view);

        // Two columns on tablets and one elsewhere, with 16dp dividers and the matching span
        // count.
        if (AppUtils.isTablet()) {
            gridLayoutManager = new GridLayoutManager(appContext, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new DividerDecoration(AppInit.dpToPx(16), 2));
        } else {
            linearLayoutManager = new LinearLayoutManager(appContext);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(new DividerDecoration(AppInit.dpToPx(16), 1));
        }

        int paddingVertical = AppInit.dpToPx(56);
        int paddingHorizontal = AppInit.dpToPx(156);
        // In portrait, updatePadding immediately replaces the side padding set here with zero,
        // leaving only the 56dp bottom.
        if (AppUtils.useSidePadding()) {
            recyclerView.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingVertical);
            updatePadding(getActivity().getResources().getConfiguration().orientation);
        } else {
            recyclerView.setPadding(0, 0, 0, paddingVertical);
        }

        recyclerView.setEmptyView(view.findViewById(R.id.empty_view));
        recyclerView.setLoadingView(view.findViewById(R.id.progress_view));

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Running through the handler orders this after pending result runnables, and
                // those clear isLoadingMore; a refresh during a load just hides the spinner.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLoadingMore) {
                            reloadData();
                        } else {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });

        // Loads the full list into a new one on every view creation.
        reloadData();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu, so no option items appear for this screen.
        menu.clear();
    }

    @Override
    public void onStop() {
        isVisible = false;
        super.onStop();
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
    public void onDestroyView() {
        isVisible = false;
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the padding depends on orientation, so it alone is recomputed.
        updatePadding(newConfig.orientation);
    }

    @Override
    public void onItemClick(int position) {
        // Looks up the Place at the tapped position in the current adapter and sends it to
        // InfoScreen with the page id as PAYLOAD_TYPE.
        Place place = adapter.getItem(position);
        Intent intent = new Intent(appContext, InfoScreen.class);
        intent.putExtra("PAYLOAD_TYPE", pageId);
        intent.putExtra("PAYLOAD", place);
        startActivity(intent);
    }

    @Override
    public void onPlaces(ArrayList<Place> paginatedPlaces, ArrayList<Place> places, long cursorStart, long cursorEnd) {
        // The cursor arguments are not stored, because the top ten is fetched whole and there is
        // no next page to ask for.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                // A null adapter means this is the first result since reloadData, so a new list is
                // built; otherwise updateItems receives both lists.
                if (adapter == null) {
                    showList(paginatedPlaces);
                } else {
                    adapter.updateItems(paginatedPlaces, places);
                }
            }
        });

        // Queued after the update runnable, so isLoadingMore becomes false only once the adapter
        // holds the new items.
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

    private void requestData() {
        // The query list is empty, so no filter is sent with getTopTen.
        ArrayList<PlaceQuery> queryList = new ArrayList<>();

        // The loader answers asynchronously through onPlaces on this fragment.
        loader.getTopTen(queryList, this);
    }

    private void reloadData() {
        recyclerView.reset();
        adapter = null;

        // Set before the request, so a pull-to-refresh arriving during the load only stops the
        // spinner.
        isLoadingMore = true;

        requestData();
    }

    private void showList(final ArrayList<Place> placeList) {
        // The fragment is passed in as the listener for item taps.
        adapter = new TopTenAdapter(this, placeList);
        recyclerView.setAdapter(adapter);

        // For an empty result the empty view gets a pull-down hint. getString throws
        // IllegalStateException if the fragment has lost its host by then, and the exception is
        // caught and printed.
        if (placeList.size() == 0) {
            try {
                recyclerView.setEmptyText("List is empty, " + getString(R.string.pull_down_to_refresh));
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void updatePadding(int orientation) {
        // No effect unless side padding is used; then landscape gets 156dp on both sides and
        // portrait none, with 56dp at the bottom in both cases.
        if (AppUtils.useSidePadding()) {
            int paddingVertical = AppInit.dpToPx(56);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int paddingHorizontal = AppInit.dpToPx(156);
                recyclerView.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingVertical);
            } else {
                recyclerView.setPadding(0, 0, 0, paddingVertical);
            }
        }
    }
}

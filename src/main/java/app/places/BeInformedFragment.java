/*
 * Shows a paged, pull-to-refresh list of places from one category and opens a place's detail
 * screen when an item is tapped. Pages are requested through a PlaceLoader with a start/end range.
 * Each onPlaces result stores the range the next request continues from and posts the list change
 * to the main thread, where the first result after a reload builds the adapter and later ones
 * merge into it. A loadingMore flag is raised before each request and cleared after its result is
 * shown, which stops scrolling and pull-to-refresh from overlapping requests. An event bus message
 * with code 3 fetches one place by id and shows it at the top of the list.
 */
package app.places;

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
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.gallery.DetailActivity;
import hr.calbelix.dubrovnikapp.infoscreen.InfoScreen;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import java.util.ArrayList;

import app.api.PlaceQuery;
import app.base.BaseFragment;
import app.base.DividerDecoration;
import app.api2.Place;
import app.api2.PlaceCallback;
import app.api2.PlaceLoader;
import app.list.BeInformedListAdapter;
import app.list.BusinessNewsListAdapter;
import app.list.ContentAdapter;
import app.list.GalleryAdapter;
import app.gallery.GalleryImage;
import app.util.AppUtils;
import app.util.Constants;
import app.common.ContentItem;
import app.util.EventBus;
import app.util.LoadingIndicator;

/**
 * Acts as its own PlaceCallback, item listener, content and gallery listener and event bus
 * listener, so loader replies and taps arrive on this instance.
 */
public class BeInformedFragment extends BaseFragment implements BusinessNewsListAdapter.BusinessNewsViewHolder.BusinessNewsItemListener, PlaceCallback, ContentAdapter.ContentListener, GalleryAdapter.GalleryImageListener, EventBus.EventListener {

    /**
     * Created lazily and hidden by LoaderExtensions.ensureLoader; protected so that same-package
     * helper can assign it.
     */
    protected LoadingIndicator loadingIndicator;
    /**
     * Read from the arguments in onCreate and forwarded as PAYLOAD_TYPE when a tapped item opens
     * InfoScreen.
     */
    private int pageId;
    private String pageTitle;

    private Context appContext;
    /**
     * True from onAttach or onResume until onPause; decides whether a single fetched place also
     * clears the app's notifications.
     */
    private boolean visible = false;
    /**
     * Created in onAttach; replies are posted through it before they touch views or the adapter.
     */
    private Handler mainHandler;

    private AdvancedRecyclerView placeList;
    /**
     * Only one of the two is set in onCreateView, chosen by AppUtils.isTablet, and the scroll
     * listener reads whichever is non-null.
     */
    private LinearLayoutManager linearManager;
    private LinearLayoutManager gridManager;
    /**
     * Null after a reload, which tells the next reply to build a new adapter instead of merging
     * into the old one.
     */
    private BeInformedListAdapter placeAdapter;

    private SwipeRefreshLayout refreshLayout;

    private PlaceCallback placeCallback;
    private PlaceLoader presenter = new PlaceLoader();

    private NotificationManagerCompat unreadTracker;

    /**
     * The range reported by the last onPlaces, sent back with the next request; 0..0 means the
     * first page.
     */
    private long rangeStart = 0;
    private long rangeEnd = 0;
    /**
     * True from the moment a page is requested until the main thread has applied its reply; it
     * blocks further paging and turns a pull-to-refresh into a no-op.
     */
    private boolean loadingMore = false;


    /**
     * Needs an arguments bundle. A missing "page_id" reads as 0 and a missing title as null.
     * setHasOptionsMenu makes onCreateOptionsMenu run so the toolbar menu can be cleared.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        this.pageId = getArguments().getInt("page_id");
        this.pageTitle = getArguments().getString("page_title");
    }


    /**
     * A range of 0..0 asks for the first page; later calls continue from the range the last
     * onPlaces stored.
     */
    private void requestPlaces() {
        ArrayList<PlaceQuery> queryList = new ArrayList<>();
        queryList.add(new PlaceQuery("mainoption", Constants.PLACES_CATEGORY));
        this.presenter.getPosts(queryList, this.rangeStart, this.rangeEnd, this.placeCallback);
    }


    /**
     * Starts again from the first page. It clears the list view, drops the adapter so the reply
     * builds a fresh one, resets the range to 0..0 and raises loadingMore so scrolling cannot
     * request another page while this one is pending.
     */
    private void reloadPlaces() {
        this.placeList.reset();
        this.placeAdapter = null;
        this.rangeStart = 0;
        this.rangeEnd = 0;
        this.loadingMore = true;
        this.requestPlaces();
    }


    /**
     * Builds a fresh adapter for the given list and attaches a paging scroll listener. Every call
     * replaces the listener, so reloads do not stack them.
     */
    private void showPlaces(final ArrayList<Place> placeList) {

        LoaderExtensions.ensureLoader(this);
        this.placeAdapter = new BeInformedListAdapter(this.appContext, this, this, placeList);
        this.placeList.setAdapter(this.placeAdapter);

        if (placeList.size() == 0) {
            // getString throws IllegalStateException once the fragment is detached, which can
            // happen when a reply is applied late; the empty text is then skipped instead of
            // crashing.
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
                // Only checked when a fling begins to settle or a drag stops, not on every
                // scrolled pixel.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {

                    int totalItemCount;
                    int lastVisibleItem;
                    if (linearManager != null) {
                        totalItemCount = linearManager.getItemCount();
                        lastVisibleItem = linearManager.findLastVisibleItemPosition();
                    } else {
                        totalItemCount = gridManager.getItemCount();
                        lastVisibleItem = gridManager.findLastVisibleItemPosition();
                    }

                    // A load starts when the first value is within 2 of the second. It is flagged
                    // before requesting so a second fling cannot request the same page. The flag
                    // clears once the result is in.
                    if (!loadingMore && totalItemCount <= lastVisibleItem + 2) {
                        // For example, 20 items with last visible position 18 give 20 <= 20 and
                        // load the next page, while position 17 gives 20 <= 19 and waits. On an
                        // empty list the last visible position is -1, so 0 <= 1 also requests.
                        loadingMore = true;
                        requestPlaces();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }


    /**
     * A single place (from loadById) is wrapped in a one-item list, empty when none was found. If
     * the list already exists, it is merged with no new-item list and the view jumps to the top so
     * the place is seen.
     */
    @Override
    public void onPlace(Place placeData) {

        final ArrayList<Place> placeList = new ArrayList<>();
        if (placeData != null) placeList.add(placeData);

        // The adapter check runs inside the posted runnable, so it sees any adapter built by
        // replies that were posted earlier.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (placeAdapter == null) {
                    showPlaces(placeList);
                } else {
                    // A null new-item list is passed because the single place is not part of
                    // paging.
                    placeAdapter.updateList(placeList, null);
                    BeInformedFragment.this.placeList.scrollToPosition(0);
                }

                // When the fragment is not visible, the notifications are left in place.
                if (visible) {
                    unreadTracker.cancelAll();
                }
            }
        });
    }


    /**
     * Only code 3 is handled. Its data is cast to a String place id, and a null id or the id
     * "test" is ignored. The fetch is posted to mainHandler, and its reply arrives in onPlace.
     */
    @Override
    public void onEvent(int code, Object data) {
        switch (code) {
            case 3:
                final String placeId = (String) data;

                if (placeId != null && !placeId.equals("test")) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            presenter.getPostById(placeId, placeCallback);
                        }
                    });
                }

                break;
        }
    }


    /**
     * Acts only when AppUtils.useSidePadding is true. Landscape gets 156 dp on each side plus 56
     * dp at the bottom, and any other orientation keeps only the 56 dp bottom padding.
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
        this.applyListPadding(newConfig.orientation);
    }


    @Override
    public void onImageClick(int position, ArrayList<GalleryImage> images) {
        Intent detailIntent = new Intent(this.appContext, DetailActivity.class);
        detailIntent.putExtra("GALLERY_IMAGES", images);
        detailIntent.putExtra("GALLERY_POSITION", position);
        detailIntent.putExtra("GALLERY_NAME", getString(R.string.gallery));
        startActivity(detailIntent);
    }


    /**
     * Builds a Google Maps directions link to the item's coordinates, e.g. latitude 1.5 and
     * longitude 2.5 give destination=1.5,2.5. ACTION_VIEW lets the system pick an app for it.
     */
    @Override
    public void onLocationClick(ContentItem item) {

        String uri = "https://www.google.com/maps/dir/?api=1&destination=" + item.latitude + "," + item.longitude;
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(mapIntent);
    }


    /**
     * Hands the video source to the image viewer as a one-item gallery at position 0, with empty
     * strings for the other two image fields.
     */
    @Override
    public void onVideoClick(ContentItem item) {
        ArrayList<GalleryImage> imageList = new ArrayList<>();
        imageList.add(new GalleryImage(item.src, "", ""));

        Intent detailIntent = new Intent(this.appContext, DetailActivity.class);
        detailIntent.putExtra("GALLERY_IMAGES", imageList);
        detailIntent.putExtra("GALLERY_POSITION", 0);
        detailIntent.putExtra("GALLERY_NAME", getString(R.string.gallery));
        startActivity(detailIntent);
    }


    @Override
    public void onDownloadClick(ContentItem item) {

    }


    /**
     * Returns the application context stored in onAttach instead of the host activity, and null
     * before attach.
     */
    @Override
    public Context getContext() {
        return this.appContext;
    }


    @Override
    public void onPlaces(final ArrayList<Place> placeList, final ArrayList<Place> newItemList, long rangeStart, long rangeEnd) {

        // The range is stored at once, before the posted UI work runs, so any request made
        // afterward continues from this page.
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;

        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // After reloadPlaces the adapter is null, so the first page builds the adapter and
                // later pages merge their new items into it.
                if (placeAdapter == null) {
                    showPlaces(placeList);
                } else {
                    placeAdapter.updateList(placeList, newItemList);
                }
            }
        });

        // A Handler runs posts in order, so loadingMore clears only after the list already shows
        // this page; a scroll that settles in between cannot request the same range twice.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_be_informed, container, false);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle(this.pageTitle);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);

        // Expects the host activity to hold a DrawerLayout with id drawer_layout; syncState
        // matches the toolbar icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        drawerToggle = toggle;
        toggle.syncState();
        this.unreadTracker = NotificationManagerCompat.from(this.appContext);

        this.placeCallback = this;
        this.placeList = root.findViewById(R.id.recycler_view);

        // Tablets keep a LinearLayoutManager in gridManager and phones keep one in linearManager,
        // each with the same divider.
        if (AppUtils.isTablet()) {
            this.gridManager = new LinearLayoutManager(this.appContext);
            this.placeList.setLayoutManager(this.gridManager);
            this.placeList.addItemDecoration(new DividerDecoration(AppInit.dpToPx(0.0F), 1));
        } else {
            this.linearManager = new LinearLayoutManager(this.appContext);
            this.placeList.setLayoutManager(this.linearManager);
            this.placeList.addItemDecoration(new DividerDecoration(AppInit.dpToPx(0.0F), 1));
        }

        int defaultPadding = AppInit.dpToPx(56.0F);
        int horizontalPadding = AppInit.dpToPx(156.0F);

        // Side padding is set first, and applyListPadding then corrects it for the current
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
                // If a request is in flight, the spinner is stopped and nothing is requested;
                // otherwise the reload's reply stops it in onPlaces.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!loadingMore) {
                            reloadPlaces();
                        } else {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });

            }
        });

        // Paired with removeListener in onDestroyView, so events are handled only while the view
        // exists.
        EventBus.getInstance().addListener(this, 3);

        // Runs last, so placeCallback, refreshLayout and placeList are all set before a reply can
        // use them.
        this.reloadPlaces();
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().removeListener(this, 3);
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        this.visible = true;
        // Clears all notifications the app has posted whenever the screen comes to the front.
        this.unreadTracker.cancelAll();
        super.onResume();
    }


    @Override
    public void onPause() {
        this.visible = false;
        super.onPause();
    }


    @Override
    public void onItemClick(int position) {
        // The position indexes the current adapter; the place is sent as PAYLOAD together with
        // pageId.
        Place data = this.placeAdapter.getItem(position);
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
        // Only the application context is kept. The handler is created here so it exists before
        // onCreateView issues the first request.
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

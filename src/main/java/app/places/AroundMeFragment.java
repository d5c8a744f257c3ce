/*
 * Shows places near the device's last known location as markers on a Google map and as a
 * horizontal, snapping card list, and opens a bottom sheet with details for a tapped card. Once
 * the map is ready and location permission is granted, the last location is fetched. Its
 * coordinates and any selected category names go to a place loader, whose onPlaces reply builds or
 * extends the list and adds one marker per place id. Card scrolling and taps move the camera, and
 * marker taps scroll the list to the matching card through the id stored as the marker's tag. A
 * category filter change replaces the category list and resets the list, cursors and markers
 * before loading again, and map type choices are kept in default shared preferences.
 */
package app.places;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import app.list.AroundMeListAdapter;
import app.list.ContentAdapter;
import app.list.GalleryAdapter;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.google.android.gms.tasks.Task;
import app.util.AppFonts;
import app.util.AppUtils;
import app.common.ContentItem;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import category.Category;
import category.CategoryAdapter;
import category.CategoryListener;
import app.gallery.GalleryImage;
import com.facebook.common.references.CloseableReference;
import app.api.ApiCallback;
import app.api.ApiConfig;
import app.api.PlaceQuery;
import app.base.BaseFragment;
import app.base.PermissionCallback;
import app.api2.Place;
import app.api2.PlaceCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.facebook.datasource.DataSource;
import app.api2.PlaceLoader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.gallery.DetailActivity;
import hr.calbelix.dubrovnikapp.ui.AdvancedRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that hosts the map, the card list and the category filter. It registers itself as the
 * listener for the map, the location API client, the list cards, the category filter and the place
 * loader, so all those callbacks land on this one object and share its fields.
 */
public class AroundMeFragment extends BaseFragment implements
        OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback,
        GoogleApiClient.ConnectionCallbacks,
        AbsListView.MultiChoiceModeListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMarkerClickListener, CategoryListener, PlaceCallback,
        AroundMeListAdapter.AroundMeViewHolder.AroundMeListener {

    private static final String TAG = AroundMeFragment.class.getSimpleName();
    /**
     * Maps each place id to the marker now on the map for it. addMarker keeps at most one entry
     * per id, and onMarkerClick relies on that same id being the marker's tag.
     */
    private HashMap<String, Marker> markers = new HashMap<>();

    private AroundMeListAdapter adapter;
    private AdvancedRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * getPlaces answers through postListener.onPlaces, and getPlaceById answers through this
     * fragment's onPlace.
     */
    private PlaceLoader postLoader = new PlaceLoader();
    /**
     * Set to this fragment in onCreate and handed to each CategoryAdapter, so filter changes
     * arrive in onCategoriesChanged.
     */
    private CategoryListener listener;

    private String pageTitle;
    /**
     * Paging cursors from the last onPlaces reply, passed back on the next getPlaces call. Both
     * start at 0, which resetList restores so loading starts again from the first page.
     */
    private long baseVersion = 0, timestamp = 0;
    private int pageId;
    /**
     * isResumed is set true in onAttach and onResume and false in onPause, onDetach and onDestroy;
     * loading is set true by resetList and cleared when onPlaces arrives.
     */
    private boolean isResumed = false, loading = false;
    private PlaceCallback postListener;
    private GoogleMap map;
    private MapView mapView;
    private FusedLocationProviderClient locationClient;
    private GoogleApiClient apiClient;
    private Context context;
    /**
     * Created in onAttach on the main thread, so posted work runs on the UI thread. Replies from
     * the loaders, Fresco and the category fetch pass through it before they touch views or the
     * map.
     */
    private Handler handler;
    /**
     * Empty until the first fetch in showCategoryDialog, and later replaced as a whole by
     * onCategoriesChanged. Only entries with selected set go into the place query.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    /**
     * While non-null, onItemClick fetches no further details; the sheet's cancel and dismiss
     * callbacks set it back to null.
     */
    private PlaceDetailsSheet detailsSheet = null;
    private SharedPreferences prefs;
    /**
     * Built lazily by showCategoryDialog. While it is non-null, further taps on the filter button
     * do nothing, and onCategoriesChanged clears it.
     */
    private CategoryAdapter categoryAdapter = null;

    /**
     * Returning false from onCreateActionMode aborts any multi-choice action mode, so the other
     * callbacks of that listener have nothing to handle.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

    }

    /**
     * Builds a location API client on the application context, with this fragment as connection
     * and failure listener; onDestroy uses the reference to disconnect it.
     */
    private synchronized void createApiClient() {
        apiClient = new GoogleApiClient.Builder(AppInit.getAppContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * Reached only after location permission is granted or below Android M. It needs map to be
     * set, because it turns on the my-location layer before asking for the last location.
     */
    @SuppressLint("MissingPermission")
    private void enableLocation() {
        createApiClient();
        map.setMyLocationEnabled(true);
        requestLastLocation();
    }

    /**
     * Zooms the camera in to level 18 on the place at the given adapter position; both the adapter
     * and the map must already exist.
     */
    private void focusPlace(int position){
        Place p = adapter.getItem(position);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(p.latitude, p.longitude), 18f);
        map.animateCamera(cameraUpdate);
    }

    /**
     * Both success listeners run on the background executor below, so loadPostsAt calls the loader
     * off the UI thread. A null location, which occurs when no recent fix is cached, makes both
     * listeners do nothing.
     */
    @SuppressLint("MissingPermission")
    private void requestLastLocation() {

        Executor executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                AppInit.postToBackground(command);
            }
        };

        Task<Location> task = locationClient.getLastLocation();
        task.addOnSuccessListener(executor, this::loadPostsAt);
        // A main-looper handler is captured here, so the delayed camera move is queued on the UI
        // thread whichever thread runs the listener.
        Handler handler = new Handler(Looper.getMainLooper());
        task.addOnSuccessListener(executor, location -> scheduleCameraMove(handler, location));
    }

    /**
     * Builds the query from the location and the selected categories. For example, at latitude
     * 42.64 and longitude 18.1 with Beaches and Museums selected, the params are lat=42.64,
     * lng=18.1 and cat=Beaches@Museums; with no category selected, cat is left out.
     */
    private void loadPostsAt(final Location location) {
        if (location != null) {
            final ArrayList<String> selected = new ArrayList<>();
            for (Category c : categories) {
                if (c.selected) {
                    selected.add(c.name);
                }
            }
            final ArrayList<PlaceQuery> params = new ArrayList<>();
            params.add(new PlaceQuery("lat", String.valueOf(location.getLatitude())));
            params.add(new PlaceQuery("lng", String.valueOf(location.getLongitude())));
            if (selected.size() > 0){
                params.add(new PlaceQuery("cat", TextUtils.join("@", selected)));
            }
            // The current cursors go along so the loader can continue from the last reply; the
            // result arrives in onPlaces.
            postLoader.getPlaces(params, baseVersion, timestamp, postListener);
        }
    }

    /**
     * Moves the camera at once, without animation, to the location at zoom 15, which is wider than
     * the zoom 18 used for a single place.
     */
    private void animateToLocation(final Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        final CameraUpdate position = CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(
                new LatLng(latitude, longitude), 15f));
        map.moveCamera(position);
    }

    private void moveCameraOnUiThread(final Location location) {
        getActivity().runOnUiThread(() -> animateToLocation(location));
    }

    /**
     * Centers on the user after 3000 ms. If places arrived sooner, this zoom-15 view replaces the
     * zoom-18 view that setupList gave the first card. A null location schedules nothing, and
     * getActivity() must still be non-null when the delay ends.
     */
    private void scheduleCameraMove(final Handler handler, final Location location) {
        if (location != null) {
            handler.postDelayed(() -> moveCameraOnUiThread(location), 3000L);
        }
    }

    /**
     * Builds the category adapter with listener, first fetching the categories when none are
     * cached. A non-null categoryAdapter turns repeat taps into no-ops until onCategoriesChanged
     * clears it.
     */
    private void showCategoryDialog() {

        if (categoryAdapter != null) {
            return;
        }

        if (categories.size() == 0) {
            final ArrayList<PlaceQuery> params = new ArrayList<>();
            params.add(new PlaceQuery("cid", ApiConfig.categoriesId));
            // Categories are requested by ApiConfig.categoriesId. On error nothing is built, so
            // categoryAdapter stays null and the next tap tries again.
            ApiConfig.fetchCategories(params, new ApiCallback("Get Categories ERROR", TAG) {

                @Override
                public void onSuccess(final JSONObject response) {
                    final JSONObject post = response.optJSONObject("posts");
                    if (post != null) {
                        // This local array shadows the field, which is why the loop below writes
                        // through AroundMeFragment.this.categories.
                        final JSONArray categories = post.optJSONArray("categories");
                        if (categories != null) {
                            for (int i = 0, count = categories.length(); i < count; i++) {
                                final JSONObject category = categories.optJSONObject(i);
                                if (category != null) {
                                    final String name = category.optString("name");
                                    // Each entry starts unselected, with an icon looked up by its
                                    // name, and entries that are not JSON objects are skipped. The
                                    // fetch appends, and it runs only while the list is empty.
                                    AroundMeFragment.this.categories.add(new Category(name, AppUtils.getIconId(name), false));
                                }
                            }
                            // The adapter is created on the handler's UI thread rather than inside
                            // the network callback.
                            AroundMeFragment.this.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    categoryAdapter = new CategoryAdapter(context, AroundMeFragment.this.categories, listener);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        } else {
            // Cached categories keep their selected flags, so the filter reopens with the last
            // choice.
            categoryAdapter = new CategoryAdapter(context, categories, listener);
        }
    }

    /**
     * Order matters: the adapter is cleared so the next onPlaces builds a new list, both
     * cursors go back to 0 so loading restarts from the first page, and markers and map are
     * emptied before the new location request adds fresh ones.
     */
    private void resetList() {
        recyclerView.reset();
        adapter = null;
        baseVersion = 0;
        timestamp = 0;
        loading = true;
        markers.clear();
        map.clear();
        requestLastLocation();
    }

    private void addMarker(final Place place){

        // Any existing marker for this id is removed at once, before the icon loads. If decoding
        // fails, the place has no marker until addMarker runs for it again.
        final Marker old = markers.get(place.id);

        if (old != null) {
            old.remove();
        }

        // The icon is the category's drawable resource, loaded through Fresco as a res URI whose
        // path is the resource id and decoded at 48 dp square.
        final int dimension = AppUtils.dpToPx(48);
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(AppUtils.getIconId(place.category)))
                        .build())
                .setResizeOptions(new ResizeOptions(dimension, dimension))
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap b) {
                // UiThreadImmediateExecutorService delivers this on the UI thread, and the marker
                // work is still posted through handler, so it runs after the current message.
                final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(b);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An earlier call for this place may have added its marker while this icon
                        // was decoding; it goes too, so each id keeps one marker.
                        final Marker shown = markers.get(place.id);
                        if (shown != null) {
                            shown.remove();
                        }
                        final LatLng position = new LatLng(place.latitude, place.longitude);
                        final Marker marker = map.addMarker(
                                new MarkerOptions().position(position).icon(icon));
                        // The tag is the place id, which onMarkerClick reads back as a String.
                        marker.setTag(place.id);
                        markers.put(place.id, marker);
                    }
                });

            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // No cleanup required here.
            }
        }, UiThreadImmediateExecutorService.getInstance());

    }

    /**
     * Called for the first reply after a reset, while later replies go to updateList. Only posts
     * are listed here; more only gets markers.
     */
    private void setupList(final ArrayList<Place> posts) {
        adapter = new AroundMeListAdapter(this, posts);
        recyclerView.setAdapter(adapter);

        if (posts.size() == 0) {
            try {
                // An IllegalStateException from setEmptyText is caught and logged, and the adapter
                // stays set.
                recyclerView.setEmptyText("This category is empty");
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            // A non-empty list starts with the camera on its first card.
            focusPlace(0);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the map follows the first fully visible card, if one is.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                // NO_POSITION, which is -1, means no card is fully visible, and then the camera
                // stays where it is.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION){
                    focusPlace(position);
                }
            }
        });

    }

    @Override
    public void onDetach() {
        // Cleared here as well as in onPause, so a detached fragment never counts as resumed.
        isResumed = false;
        super.onDetach();
    }

    /**
     * Returns the context saved in onAttach, which is null before the first attach.
     */
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Each map type is applied and saved under MAP_TYPE, which onMapReady reads back with normal
     * as the default. Other item ids write nothing and still go on to the superclass, and nothing
     * is changed before the map is ready.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();
        if (map != null) {
            final SharedPreferences.Editor prefEditor = prefs.edit();
            switch (id) {
                case R.id.normal:
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    prefEditor.putInt("MAP_TYPE", GoogleMap.MAP_TYPE_NORMAL);
                    break;

                case R.id.hybrid:
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    prefEditor.putInt("MAP_TYPE", GoogleMap.MAP_TYPE_HYBRID);
                    break;

                case R.id.satellite:
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    prefEditor.putInt("MAP_TYPE", GoogleMap.MAP_TYPE_SATELLITE);
                    break;

                case R.id.terrain:
                    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    prefEditor.putInt("MAP_TYPE", GoogleMap.MAP_TYPE_TERRAIN);
                    break;
            }
            // apply writes in the background; for an item outside the four types the editor holds
            // no change.
            prefEditor.apply();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        isResumed = false;
        // MapView needs the host's lifecycle calls forwarded by hand, here and in onResume and
        // onDestroy.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        isResumed = true;
        mapView.onResume();
        super.onResume();
    }

    /**
     * A card tap centers the map on the place and, when no sheet is open, loads its full details;
     * the sheet opens in onPlace.
     */
    @Override
    public void onItemClick(int position) {
        final Place place = adapter.getItem(position);
        focusPlace(position);
        if (detailsSheet == null) {
            postLoader.getPlaceById(place.id, this);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * The tag is the place id set in addMarker, and the list scrolls to that card. Returning false
     * keeps the map's default marker behavior of centering the camera and showing any info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        final String key = (String) marker.getTag();
        int position = adapter.findPositionByKey(key);
        recyclerView.scrollToPosition(position);
        return false;
    }

    /**
     * Cards add their marker as they become visible. addMarker replaces any marker already there
     * for the id, so repeated calls leave one marker.
     */
    @Override
    public void onItemVisible(int position) {
        addMarker(adapter.getItem(position));
    }

    /**
     * Adopts the filter's list, drops the cached adapter so the next tap builds one from the new
     * list, and reloads from scratch.
     */
    @Override
    public void onCategoriesChanged(ArrayList<Category> categories) {
        this.categoryAdapter = null;
        this.categories = categories;
        resetList();
    }

    /**
     * Bottom sheet with a place's title, header image and content list, which lays itself out and
     * shows itself as soon as it is constructed. Its callbacks open the gallery or a map
     * directions link, and cancel or dismiss clear the fragment's detailsSheet, so another card
     * tap can load details again.
     */
    class PlaceDetailsSheet extends BottomSheetDialog implements
            ContentAdapter.ContentListener, GalleryAdapter.GalleryImageListener,
            DialogInterface.OnDismissListener, DialogInterface.OnCancelListener, DialogInterface.OnShowListener{

        private View decorView;
        private SimpleDraweeView image;
        private ContentAdapter photosAdapter;
        private Place place;
        private NestedScrollView scrollView;

        PlaceDetailsSheet(final Context context, final Place place) {
            super(context);
            setOnDismissListener(this);
            setOnCancelListener(this);
            this.place = place;
            setupContent();
        }

        private void setupContent() {

            setCanceledOnTouchOutside(true);
            setCancelable(true);
            setContentView(R.layout.place_details_layout);

            final EmojiTextView title = findViewById(R.id.title);
            image = findViewById(R.id.image);
            decorView = getWindow().getDecorView();
            final RecyclerView videos = findViewById(R.id.recycler_view);
            scrollView = findViewById(R.id.scrollView);

            setOnShowListener(this);

            if (title != null) {
                title.setText(place.title);
                title.setTypeface(AppFonts.title);
            }

            if (image != null) {
                // The header's height is the screen's x size minus 200 px.
                image.getLayoutParams().height = AppInit.screenSize.x - 200;
                // The URL is the API base plus d/<id>.jpg with the place version as the v query,
                // so each version gets its own address; for example, id 7 at version 3 ends in
                // d/7.jpg?v=3.
                Uri uri = Uri.parse(ApiConfig.buildGetUrl() + "d/" + place.id + ".jpg" + "?v=" + place.version);
                image.setImageURI(uri);
            }

            if (videos != null) {
                videos.setLayoutManager(new LinearLayoutManager(getContext()));
                // Nested scrolling is off, so the content list moves with the sheet's scroll view
                // instead of scrolling by itself.
                videos.setNestedScrollingEnabled(false);
                photosAdapter = new ContentAdapter(context, place.getContent(), this, this);
                videos.setAdapter(photosAdapter);
            }

            //
            // Handle tablets
            //

            final int sidePadding = AppInit.dpToPx(156.0F);
            // On tablets the 156 dp side padding set here is then corrected by
            // onOrientationChanged, which keeps it only in landscape; phones get no padding.
            if (AppUtils.isTablet()) {
                decorView.setPadding(sidePadding, 0, sidePadding, 0);
                onOrientationChanged(getActivity().getResources().getConfiguration().orientation);
            } else {
                decorView.setPadding(0, 0, 0, 0);
            }

            // The sheet shows itself from the constructor, so it must be built on the UI thread,
            // as onPlace does through handler.
            show();
        }

        /**
         * Does nothing on phones. On tablets it pads only in landscape, resets the image height
         * and redraws the content list, so it needs setupContent to have found the image and the
         * list.
         */
        public void onOrientationChanged(int orientation) {
            if (AppUtils.isTablet()) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    final int sidePadding = AppInit.dpToPx(156.0F);
                    decorView.setPadding(sidePadding, 0, sidePadding, 0);
                } else {
                    decorView.setPadding(0, 0, 0, 0);
                }
                image.getLayoutParams().height = AppInit.screenSize.x - 200;
                photosAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onImageClick(int index, ArrayList<GalleryImage> allImages) {
            final Intent i = new Intent(context, DetailActivity.class);
            i.putExtra("GALLERY_IMAGES", allImages);
            i.putExtra("GALLERY_POSITION", index);
            i.putExtra("GALLERY_NAME", place.title);
            startActivity(i);
        }

        @Override
        public void onVideoClick(ContentItem item) {
            // A video opens as a gallery of one entry at position 0, built from the item's source
            // with the other two fields empty.
            ArrayList<GalleryImage> allImages = new ArrayList<GalleryImage>();
            allImages.add(new GalleryImage(item.src, "", ""));
            final Intent i = new Intent(context, DetailActivity.class);
            i.putExtra("GALLERY_IMAGES", allImages);
            i.putExtra("GALLERY_POSITION", 0);
            i.putExtra("GALLERY_NAME", place.title);
            startActivity(i);
        }

        @Override
        public void onLocationClick(ContentItem item) {
            // Builds a Google Maps directions link with the item's coordinates as the destination,
            // for example destination=42.64,18.1, and hands it to any app that handles ACTION_VIEW
            // for it.
            final String path = "https://www.google.com/maps/dir/?api=1&destination=" + item.latitude + "," + item.longitude;
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(path));
            AroundMeFragment.this.startActivity(intent);
        }

        @Override
        public void onDownloadClick(ContentItem item) {

        }

        @Override
        public void onCancel(DialogInterface dialog) {
            detailsSheet = null;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            detailsSheet = null;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // Scrolls the sheet's content back to the top 100 ms after it shows.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0,0);
                }
            }, 100L);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new orientation to an open sheet, so tablet padding follows rotation.
        if (detailsSheet != null) {
            detailsSheet.onOrientationChanged(newConfig.orientation);
        }
    }

    @Override
    public void onPlace(final Place place) {
        // The sheet is created through handler, so it is built and shown on the UI thread; a null
        // place opens nothing.
        if (place != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    detailsSheet = new PlaceDetailsSheet(context, place);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        // Saves the context, the preferences and a handler tied to the main looper. Everything
        // that posts to handler, and onMapReady's read of prefs, depends on this running first.
        super.onAttach(context);
        this.context = context;
        isResumed = true;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        handler = new Handler();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Starts the loading flow: it sets up the controls, restores the saved map type and
        // applies the raw style, then asks for location permission. A failed style load is logged
        // and the default style stays.
        map = googleMap;
        final UiSettings settings = map.getUiSettings();
        settings.setZoomControlsEnabled(true);
        settings.setMapToolbarEnabled(true);
        settings.setMyLocationButtonEnabled(true);
        settings.setCompassEnabled(true);
        map.setOnMarkerClickListener(this);
        map.setMapType(prefs.getInt("MAP_TYPE", GoogleMap.MAP_TYPE_NORMAL));

        try {
            map.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From Android M on, location needs a runtime grant with request code 58. If it is denied,
        // location is never enabled and no places load; earlier versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            withPermissions(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION})
                    .setCallback(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            enableLocation();
                        }

                        @Override
                        public void onDenied() {

                        }
                    }).request(58);
        } else {
            enableLocation();
        }
    }

    @Override
    public void onPlaces(final ArrayList<Place> posts, final ArrayList<Place> more, final long baseVersion, final long timestamp) {
        // The new cursors are stored and loading is cleared at once, while marker and list changes
        // wait for the UI thread. After a reset the list is built from posts alone; otherwise
        // posts and more are merged into the current adapter.
        loading = false;
        this.baseVersion = baseVersion;
        this.timestamp = timestamp;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Place place : posts) {
                    addMarker(place);
                }
                for (Place place : more) {
                    addMarker(place);
                }
                if (adapter == null){
                    setupList(posts);
                } else {
                    adapter.updateList(posts, more);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The fragment must be created with arguments that carry page_id and page_title.
        pageId = getArguments().getInt("page_id");
        pageTitle = getArguments().getString("page_title");
        listener = this;
        // The fused client is bound to the application context and is used by requestLastLocation.
        locationClient = LocationServices.getFusedLocationProviderClient(AppInit.getAppContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_location, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_around_me, container, false);
        final Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
        if (getActivity() != null){
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        }

        final DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        drawerToggle = toggle;
        toggle.syncState();
        postListener = this;
        recyclerView = v.findViewById(R.id.recycler_view);
        // The list is horizontal, and the LinearSnapHelper below settles each fling on a centered
        // card, which the idle scroll listener in setupList then focuses on the map.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        LinearSnapHelper startSnapHelper = new LinearSnapHelper();
        startSnapHelper.attachToRecyclerView(recyclerView);

        recyclerView.setEmptyView(v.findViewById(R.id.empty_view));
        recyclerView.setLoadingView(v.findViewById(R.id.progress_view));

        final SwipeRefreshLayout swipeRefresh = v.findViewById(R.id.swipe_container);
        // Pull-to-refresh is turned off; reloads happen only through resetList.
        swipeRefresh.setEnabled(false);

        //
        // Google map
        //

        mapView = (MapView) v.findViewById(R.id.map);
        // MapView must receive onCreate before getMapAsync, and onMapReady then starts the
        // location request and the loading.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        setHasOptionsMenu(true);

        FloatingActionButton fab = v.findViewById(R.id.fab);
        // The floating button, tinted white, opens the category filter.
        fab.setImageDrawable(AppUtils.tintDrawable(R.drawable.ic_filter_list, R.color.white));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryDialog();
            }
        });

        return v;
    }

    @Override
    public void onDestroy() {
        // Tears down the map view, and disconnects the location API client only if it is connected
        // or still connecting.
        mapView.onDestroy();
        isResumed = false;
        if (apiClient != null && (apiClient.isConnected() || apiClient.isConnecting())) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }
}

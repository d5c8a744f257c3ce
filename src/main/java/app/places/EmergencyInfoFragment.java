/*
 * A detail page for one Place passed in the fragment arguments, showing its content items through
 * ContentAdapter in a vertical list. The fragment acts as the adapter's content and gallery
 * listener: image and video taps open DetailActivity with a gallery list and start position,
 * location taps open a maps directions URL, and download taps do nothing.
 */
package app.places;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.Place;
import app.gallery.GalleryImage;
import app.list.ContentAdapter;
import app.list.GalleryAdapter;
import app.common.ContentItem;

import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.gallery.DetailActivity;

import java.util.ArrayList;

public class EmergencyInfoFragment extends app.base.BaseFragment implements ContentAdapter.ContentListener, GalleryAdapter.GalleryImageListener {
    private static final String TAG = EmergencyInfoFragment.class.getSimpleName();
    private int pageId;
    private Context context;

    private Place placeData = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        pageId = bundle.getInt("page_id");
        // Read as a plain object and cast, so the "place_data" argument must be a Place; it must
        // also be present, because onCreateView and both gallery handlers dereference it.
        placeData = (Place) bundle.get("place_data");
    }

    @Override
    public void onDownloadClick(ContentItem contentItem) {

    }

    @Override
    public void onImageClick(int position, ArrayList<GalleryImage> galleryImages) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("GALLERY_IMAGES", galleryImages);
        intent.putExtra("GALLERY_POSITION", position);
        intent.putExtra("GALLERY_NAME", placeData.title);
        startActivity(intent);
    }

    @Override
    public void onLocationClick(ContentItem contentItem) {
        // The destination is "latitude,longitude": for 45.0 and 15.5 the query ends in
        // destination=45.0,15.5, and the URL goes to whatever app handles ACTION_VIEW.
        String uri = "https://www.google.com/maps/dir/?api=1&destination=" + contentItem.latitude + "," + contentItem.longitude;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Override
    public void onVideoClick(ContentItem contentItem) {
        ArrayList<GalleryImage> galleryImages = new ArrayList<>();
        // A video is shown as a one-item gallery: its src is the only entry, with empty strings
        // for the other two fields, opened at position 0.
        galleryImages.add(new GalleryImage(contentItem.src, "", ""));
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("GALLERY_IMAGES", galleryImages);
        intent.putExtra("GALLERY_POSITION", 0);
        intent.putExtra("GALLERY_NAME", placeData.title);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_emergency_info, container, false);

        final RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // getContext is overridden below to return the application context saved in onAttach.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off so the list moves with its parent instead of scrolling on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);

        ContentAdapter contentAdapter = new ContentAdapter(getContext(), placeData.getContent(), this, this);
        recyclerView.setAdapter(contentAdapter);

        return rootView;
    }

    @Override
    public Context getContext() {
        return context;
    }
}

/*
 * Reads a Place from the fragment arguments, shows its title, and renders its content blocks
 * through ContentAdapter, acting as that adapter's listener. A location click opens a directions
 * URL. Image and video clicks start DetailActivity with a list of GalleryImage, a start position
 * and the place title. getContext hands out the application context saved in onAttach rather than
 * the host activity.
 */
package app.places;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.Place;
import app.base.BaseFragment;
import app.common.ContentItem;
import app.gallery.GalleryImage;
import app.list.ContentAdapter;
import app.list.GalleryAdapter;
import app.util.AppFonts;

import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.gallery.DetailActivity;

import java.util.ArrayList;

/**
 * Detail screen for one visas-and-passports item: its title and a content list with location,
 * gallery and video actions. The list page has no images, so neither has this one.
 */
public class VisasAndPassportsInfoFragment extends BaseFragment implements ContentAdapter.ContentListener, GalleryAdapter.GalleryImageListener {

    private static final String TAG = VisasAndPassportsInfoFragment.class.getSimpleName();

    /**
     * Set in onAttach and returned by getContext, so the layout manager, the adapter and the
     * gallery intents here are all built on the application context.
     */
    private Context appContext;

    private int pageId;
    private Place place = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        // Null until onAttach has run, since only onAttach sets this field.
        return appContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must hold "place_data" as a Place; onCreateView reads it without a check.
        this.pageId = getArguments().getInt("page_id");
        this.place = (Place) getArguments().get("place_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visas_and_passports_info, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // getContent yields an empty array for missing or invalid text, so the list then shows
        // nothing instead of failing. The fragment is passed twice, once as the content listener
        // and once as the gallery listener.
        recyclerView.setAdapter(new ContentAdapter(getContext(), place.getContent(), this, this));
        // Nested scrolling is off so the content list scrolls together with the surrounding
        // layout.
        recyclerView.setNestedScrollingEnabled(false);

        // The cast needs the view to be an EmojiTextView; after that it is used only through
        // TextView.
        TextView textViewTitle = (EmojiTextView) view.findViewById(R.id.title);
        textViewTitle.setTypeface(AppFonts.title);
        textViewTitle.setText(place.title);

        return view;
    }

    @Override
    public void onLocationClick(ContentItem contentItem) {
        // The coordinate strings are joined as stored: latitude "42.64" and longitude "18.11" give
        // destination=42.64,18.11.
        String mapUrl = "https://www.google.com/maps/dir/?api=1&destination=" + contentItem.latitude + "," + contentItem.longitude;
        // An ACTION_VIEW intent on the URL lets the system choose the app that opens it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl)));
    }

    @Override
    public void onImageClick(int position, ArrayList<GalleryImage> galleryImages) {
        Intent intent = new Intent(appContext, DetailActivity.class);
        // The list goes in as a Parcelable extra, which GalleryImage supports through its CREATOR.
        intent.putExtra("GALLERY_IMAGES", galleryImages);
        intent.putExtra("GALLERY_POSITION", position);
        intent.putExtra("GALLERY_NAME", place.title);
        startActivity(intent);
    }

    @Override
    public void onVideoClick(ContentItem contentItem) {
        // A video opens as a one-item gallery, at position 0.
        ArrayList<GalleryImage> galleryImages = new ArrayList<>();
        // An empty cachedPath means there is no local copy, and the caption is left empty.
        galleryImages.add(new GalleryImage(contentItem.src, "", ""));

        Intent intent = new Intent(appContext, DetailActivity.class);
        intent.putExtra("GALLERY_IMAGES", galleryImages);
        intent.putExtra("GALLERY_POSITION", 0);
        intent.putExtra("GALLERY_NAME", place.title);
        startActivity(intent);
    }

    @Override
    public void onDownloadClick(ContentItem contentItem) {

    }
}

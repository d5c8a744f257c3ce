/*
 * Shows one top-ten Place taken from the fragment arguments: its title, a header image addressed
 * by the place's id and version, and its content items as a list. Content taps start other
 * screens. A location launches a map directions link with ACTION_VIEW. Images and videos go to
 * DetailActivity as a gallery with a start position and the place title.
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

import com.facebook.drawee.view.SimpleDraweeView;

import app.api.ApiConfig;
import app.base.BaseFragment;
import app.api2.Place;
import app.list.ContentAdapter;
import app.list.GalleryAdapter;
import app.gallery.GalleryImage;
import app.util.AppFonts;
import app.common.ContentItem;

import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.gallery.DetailActivity;

import java.util.ArrayList;

public class TopTenInfoFragment extends BaseFragment implements ContentAdapter.ContentListener, GalleryAdapter.GalleryImageListener {

    private static final String TAG = TopTenInfoFragment.class.getSimpleName();

    /**
     * Captured in onAttach; getContext returns it, so the adapter and intents use the application
     * context.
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
        return appContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.pageId = getArguments().getInt("page_id");
        // place_data must hold a Place; onCreateView reads its content, title, id and version, so
        // a missing one fails there.
        this.place = (Place) getArguments().get("place_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_ten_info, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new ContentAdapter(getContext(), place.getContent(), this, this));
        recyclerView.setNestedScrollingEnabled(false);

        TextView textViewTitle = (EmojiTextView) view.findViewById(R.id.title);
        textViewTitle.setTypeface(AppFonts.title);
        textViewTitle.setText(place.title);

        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The image height equals the x value of AppInit.screenSize less 200 pixels; for example,
        // 720 gives 520.
        layoutParams.height = AppInit.screenSize.x - 200;

        // Adding the version as a query parameter changes the address whenever the version
        // changes, so an image cached for an earlier version is not reused. For example, id 7 with
        // version 2 gives the base URL followed by d/7.jpg?v=2.
        String imageUri = ApiConfig.buildGetUrl() + "d/" + place.id + ".jpg?v=" + place.version;
        imageView.setImageURI(Uri.parse(imageUri));

        return view;
    }

    @Override
    public void onLocationClick(ContentItem contentItem) {
        // Directions target is latitude and longitude joined by a comma; any app that handles the
        // link can open it.
        String mapUrl = "https://www.google.com/maps/dir/?api=1&destination=" + contentItem.latitude + "," + contentItem.longitude;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUrl));
        startActivity(intent);
    }

    @Override
    public void onImageClick(int position, ArrayList<GalleryImage> galleryImages) {
        Intent intent = new Intent(appContext, DetailActivity.class);
        // The full gallery is passed on and opened at the tapped position, under the place title.
        intent.putExtra("GALLERY_IMAGES", galleryImages);
        intent.putExtra("GALLERY_POSITION", position);
        intent.putExtra("GALLERY_NAME", place.title);

        startActivity(intent);
    }

    @Override
    public void onVideoClick(ContentItem contentItem) {
        ArrayList<GalleryImage> galleryImages = new ArrayList<>();
        // A video is shown as a one-item gallery holding just its source with empty other fields,
        // so it starts at position 0.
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

/*
 * Shows one business news item passed in the arguments: its title, a header image fetched by id
 * and version, and its content blocks in a list. Taps inside the content open a map directions
 * link or the image viewer, titled with the item's title.
 */
package app.places;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class BusinessNewsInfoFragment extends BaseFragment implements ContentAdapter.ContentListener, GalleryAdapter.GalleryImageListener {

    private static final String TAG = BusinessNewsInfoFragment.class.getSimpleName();

    private int pageId;
    /**
     * Filled from the "place_data" argument; onCreateView and both gallery taps dereference it, so
     * the argument must be present.
     */
    private Place placeData = null;

    private Context appContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.pageId = getArguments().getInt("page_id");
        this.placeData = (Place) getArguments().get("place_data");
    }


    @Override
    public Context getContext() {
        // Returns the application context from onAttach; the getContext calls in onCreateView
        // receive it.
        return this.appContext;
    }


    @Override
    public void onLocationClick(ContentItem item) {
        // Directions link to the item's coordinates, e.g. 1.5 and 2.5 give destination=1.5,2.5.
        String uri = "https://www.google.com/maps/dir/?api=1&destination=" + item.latitude + "," + item.longitude;
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(mapIntent);
    }


    @Override
    public void onVideoClick(ContentItem item) {
        ArrayList<GalleryImage> imageList = new ArrayList<>();
        // The video source is shown as a one-item gallery at position 0.
        imageList.add(new GalleryImage(item.src, "", ""));

        Intent detailIntent = new Intent(this.appContext, DetailActivity.class);
        detailIntent.putExtra("GALLERY_IMAGES", imageList);
        detailIntent.putExtra("GALLERY_POSITION", 0);
        detailIntent.putExtra("GALLERY_NAME", placeData.title);
        startActivity(detailIntent);
    }


    @Override
    public void onDownloadClick(ContentItem item) {

    }


    @Override
    public void onImageClick(int position, ArrayList<GalleryImage> images) {
        Intent detailIntent = new Intent(this.appContext, DetailActivity.class);
        detailIntent.putExtra("GALLERY_IMAGES", images);
        detailIntent.putExtra("GALLERY_POSITION", position);
        detailIntent.putExtra("GALLERY_NAME", placeData.title);
        startActivity(detailIntent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_business_news_info, container, false);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new ContentAdapter(getContext(), placeData.getContent(), this, this));
        // Turns off the list's own nested scrolling so it does not scroll on its own.
        recyclerView.setNestedScrollingEnabled(false);

        EmojiTextView textView = root.findViewById(R.id.title);
        textView.setTypeface(AppFonts.title);
        textView.setText(placeData.title);

        SimpleDraweeView imageView = root.findViewById(R.id.image);
        // The image height is the screen width minus 200, e.g. a width of 1080 gives 880.
        imageView.getLayoutParams().height = AppInit.screenSize.x - 200;
        // The URL is the API base plus "d/", the id and ".jpg?v=" with the version, e.g. id 42 and
        // version 3 give "d/42.jpg?v=3", so a new version yields a new URL.
        imageView.setImageURI(Uri.parse(ApiConfig.buildGetUrl() + "d/" + placeData.id + ".jpg?v=" + placeData.version));

        return root;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.appContext = context.getApplicationContext();
    }

}

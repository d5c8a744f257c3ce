/*
 * Shows one place's accessibility details. The Place passed in the fragment arguments supplies a
 * title, a header image loaded from the API host and a content list drawn by ContentAdapter. The
 * fragment registers itself with the adapter as both content listener and gallery listener, so
 * taps on list items come back to the click methods below. Those methods open the gallery detail
 * screen or an external directions link. Arguments must be set before onCreate runs, because
 * onCreateView and every click handler read placeData loaded there.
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

import app.base.BaseFragment;

import app.util.AppFonts;
import app.common.ContentItem;

import app.list.ContentAdapter;
import app.list.GalleryAdapter;

import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.gallery.DetailActivity;

import java.util.ArrayList;

import app.gallery.GalleryImage;
import app.api.ApiConfig;
import app.api2.Place;

public class AccessibilityInfoFragment extends BaseFragment implements ContentAdapter.ContentListener, GalleryAdapter.GalleryImageListener {

    private static final String TAG = AccessibilityInfoFragment.class.getSimpleName();

    /**
     * Set in onAttach to the application context rather than the host activity; the getContext
     * override returns this field, so it is null until the fragment is attached.
     */
    private Context context;
    private int pageId;
    private Place placeData = null;

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are required here: getArguments() is dereferenced directly, and the place
        // is cast from whatever object was stored under "place_data".
        this.pageId = getArguments().getInt("page_id");
        this.placeData = (Place)getArguments().get("place_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_accessibility_info, container, false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same instance is passed twice, as ContentListener and as GalleryImageListener, so
        // item and image taps inside the list are routed back to this fragment.
        recyclerView.setAdapter(new ContentAdapter(getContext(), placeData.getContent(), this, this));
        recyclerView.setNestedScrollingEnabled(false);

        TextView title = (EmojiTextView) root.findViewById(R.id.title);
        title.setTypeface(AppFonts.title);
        title.setText(placeData.title);

        SimpleDraweeView imageWrapper = (SimpleDraweeView) root.findViewById(R.id.image);
        // The header height is the screen width minus 200 pixels, so a width of 1080 gives 880.
        imageWrapper.getLayoutParams().height = AppInit.screenSize.x - 200;
        // The version query value changes the URL whenever version changes, so an updated
        // image is not served from the cache.
        imageWrapper.setImageURI(Uri.parse(ApiConfig.buildGetUrl() + "d/" + placeData.id +  ".jpg?v=" + placeData.version));

        return root;

    }

    @Override
    public void onDownloadClick(ContentItem item) {

    }

    @Override
    public void onLocationClick(ContentItem item) {

        // Latitude and longitude are joined with a comma, so 1.5 and 2.5 give destination=1.5,2.5;
        // ACTION_VIEW lets whichever installed app handles the link open it.
        String url = "https://www.google.com/maps/dir/?api=1&destination=" + item.latitude + "," + item.longitude;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

    }

    @Override
    public void onVideoClick(ContentItem item) {

        // A video reuses the gallery detail screen: its source is wrapped in a one-element list
        // and opened at position 0, with the other two fields left empty.
        ArrayList<GalleryImage> list =  new ArrayList<GalleryImage>();
        list.add ( new GalleryImage(item.src,"", "") );

        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("GALLERY_IMAGES", list );
        intent.putExtra("GALLERY_POSITION",  0 );
        intent.putExtra("GALLERY_NAME", placeData.title);
        startActivity(intent);

    }

    @Override
    public void onImageClick(int position, ArrayList<GalleryImage> list) {

        // Forwards the adapter's full list with the tapped index, so the detail screen opens on
        // that item and can move through the others, labelled with the place title.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("GALLERY_IMAGES", list );
        intent.putExtra("GALLERY_POSITION", position );
        intent.putExtra("GALLERY_NAME", placeData.title);
        startActivity(intent);

    }


}

/*
 * Shows a gallery's items as a four-column grid of thumbnails and opens DetailActivity at the
 * tapped item. The list and gallery name arrive as intent extras under the same keys
 * DetailActivity reads, and the activity finishes at once without extras. The grid's click
 * callbacks come from ThumbnailAdapter's view holders through the listener interface this class
 * implements.
 */
package hr.calbelix.dubrovnikapp.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import hr.calbelix.dubrovnikapp.R;

import java.util.ArrayList;

import app.gallery.GalleryImage;

public class GridActivity extends AppCompatActivity implements ThumbnailAdapter.ThumbnailViewHolder.OnThumbnailClickListener {

    private RecyclerView recyclerView;
    private ThumbnailAdapter adapter;
    private Context context;
    private ArrayList<GalleryImage> images = new ArrayList<>();

    private void populateGrid() {
        // The thumbnail size is computed for 4 columns, matching the span count set on the layout
        // manager; changing only one of the two mismatches thumbnail and cell sizes.
        adapter = new ThumbnailAdapter(images, AppUtils.getGridItemSize(context, 4), this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("GALLERY_IMAGES", images);
        // The tapped index becomes DetailActivity's start page.
        intent.putExtra("GALLERY_POSITION", position);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(int position) {
        // Returning true consumes the long press with no action, so no click follows it.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_grid);
        context = this;

        //Custom Status Bar
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.white));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(AppUtils.tintDrawable(R.drawable.ic_arrow_back_black_24dp, R.color.white));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Repeats the status bar setup but with black, and this later call wins over the white set
        // above.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));

        toolbar.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            images = extras.getParcelableArrayList("GALLERY_IMAGES");
            // The title comes from the extras and may be null if no name was passed.
            toolbar.setTitle(extras.getString("GALLERY_NAME"));
            populateGrid();
        } else {
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}

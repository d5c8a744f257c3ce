/*
 * Full-screen pager over a gallery's images, GIFs and videos, opened with the item list, start
 * position and gallery name as intent extras. Tapping a page toggles between a state with the
 * action bar and system bars shown and an immersive state, using delayed runnables on one shared
 * Handler. The controlsVisible flag records the current state, and each page's video player
 * controls are kept in step with it. Each page picks its view by the MIME type of the item's path,
 * and its source by preferring the cached file, then the original file, then the path as a URI.
 * The menu opens GridActivity with the same list.
 */
package hr.calbelix.dubrovnikapp.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.util.AppUtils;

import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.gallery.bigimageview.BigImageView;
import hr.calbelix.dubrovnikapp.videoplayer.EasyVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.gallery.GalleryImage;

import videoplayer.callbacks.EasyVideoCallback;

public class DetailActivity extends AppCompatActivity {

    /**
     * Shared by the runnables so hideControls and showControls can cancel each other's pending
     * step.
     */
    private final Handler handler = new Handler();
    private String galleryName;
    private ViewPager viewPager;
    private ActionBar actionBar;
    /**
     * Starts true, matching the non-immersive flags set in onCreate.
     */
    private boolean controlsVisible = true;
    /**
     * Replaced by the list from the extras; a missing list leaves it null, which initPager's catch
     * turns into finishing the activity.
     */
    private ArrayList<GalleryImage> images = new ArrayList<GalleryImage>();
    private Context context;
    /**
     * Start page from the extras; getInt yields 0 when the key is absent.
     */
    private int position = 0;

    /**
     * LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION keep the content laid out as if the bars were
     * absent, so hiding them does not resize the pager.
     */
    @SuppressLint("InlinedApi")
    private final Runnable hideSystemUiRunnable = new Runnable() {
        @Override
        public void run() {
            // Bars swiped in then auto-hide again.
            viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    };
    /**
     * Posted by showControls after its delay; the null check covers a missing action bar.
     */
    private final Runnable showActionBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };
    private Toolbar toolbar;

    /**
     * The action bar hides at once and the system bars follow later.
     */
    private void hideControls() {
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsVisible = false;
        // Cancels a pending show so a quick show-then-hide within the delay does not bring the bar
        // back.
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(hideSystemUiRunnable, 300); // hide the system UI after a short delay
    }

    /**
     * The adapter is set before setCurrentItem so the start index refers to an existing page. The
     * title is 1-based: position 2 in a list of 5 formats the title with 3 and 5. A
     * NullPointerException here, for example from a null list, closes the activity.
     */
    private void initPager() {
        try {
            viewPager.setAdapter(new GalleryPagerAdapter());
            viewPager.setCurrentItem(position);
            toolbar.setTitle(String.format(getString(R.string.gallery_title), position + 1, images.size()));
        } catch (NullPointerException exc) {

            exc.printStackTrace();
            finish();
        }

    }

    /**
     * System bars come back at once, keeping the layout-fullscreen flags so content does not jump,
     * and the action bar follows after the delay.
     */
    @SuppressLint("InlinedApi")
    private void showControls() {
        viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
        controlsVisible = true;
        // Cancels a pending hide so a quick hide-then-show does not fall back into immersive mode.
        handler.removeCallbacks(hideSystemUiRunnable);
        handler.postDelayed(showActionBarRunnable, 300); // show the action bar after a short delay
    }

    private void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        context = this;

        //Custom Status Bar
        Window window = getWindow();
        // Drawing system bar backgrounds must be enabled for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.white));

        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Tinted up arrow; home presses are handled in onOptionsItemSelected.
            actionBar.setHomeAsUpIndicator(AppUtils.tintDrawable(R.drawable.ic_arrow_back_black_24dp, R.color.white));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        viewPager = findViewById(R.id.view_pager);
        // Same flags as showControls, consistent with controlsVisible starting true.
        viewPager.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the selected page's index, which shadows the field; the field keeps the
                // start index.
                toolbar.setTitle(String.format(getString(R.string.gallery_title), position + 1, images.size()));
            }

        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Keys match those GridActivity uses when it starts this activity.
            images = extras.getParcelableArrayList("GALLERY_IMAGES");
            position = extras.getInt("GALLERY_POSITION");
            galleryName = extras.getString("GALLERY_NAME");
            initPager();
        } else {
            finish();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gallery_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.grid:
                // Passes the whole list and the gallery name but no position, so the grid starts
                // at its top.
                Intent intent = new Intent(context, GridActivity.class);
                intent.putExtra("GALLERY_IMAGES", images);
                intent.putExtra("GALLERY_NAME", galleryName);
                startActivity(intent);
                break;
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);

    }


    /**
     * Each page is its own inflated view, added in instantiateItem and removed in destroyItem, so
     * identity in isViewFromObject is enough.
     */
    private class GalleryPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.gallery_page, container, false);
            container.addView(view);

            GalleryImage image = images.get(position);
            final SimpleDraweeView gifView = view.findViewById(R.id.img_thumb_gif);
            final BigImageView photoView = view.findViewById(R.id.img_thumb);
            final EasyVideoPlayer videoPlayer = view.findViewById(R.id.video_player);
            final AppCompatImageButton playButton = view.findViewById(R.id.play);

            final EmojiTextView descriptionView = view.findViewById(R.id.img_text);
            descriptionView.setText(image.description);

            // Taps on the GIF or photo view toggle the bars; the video player reports its own
            // control changes through the callback below.
            gifView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleControls();
                }
            });

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleControls();
                }
            });

            videoPlayer.setCallback(new EasyVideoCallback() {
                @Override
                public void onStarted(EasyVideoPlayer videoPlayer) {

                }

                @Override
                public void onPaused(EasyVideoPlayer videoPlayer) {

                }

                @Override
                public void onBuffering(int currentPercentage) {

                }

                @Override
                public void onRetry(EasyVideoPlayer videoPlayer, Uri source) {

                }

                @Override
                public void onSubmit(EasyVideoPlayer videoPlayer, Uri source) {

                }

                @Override
                public void onPreparing(EasyVideoPlayer videoPlayer) {

                }

                @Override
                public void onPrepared(EasyVideoPlayer videoPlayer) {

                }

                @Override
                public void onCompletion(EasyVideoPlayer videoPlayer) {

                }

                @Override
                public void onControlsVisibilityChanged(EasyVideoPlayer videoPlayer, boolean controlsVisibility) {
                    // Toggles only on a mismatch, which keeps the two in step without looping. For
                    // example, if the player hides its controls while controlsVisible is true, the
                    // activity's bars hide too.
                    if (controlsVisibility != controlsVisible) {
                        toggleControls();
                    }

                }

                @Override
                public void onError(EasyVideoPlayer easyVideoPlayer, Exception error) {

                }
            });

            // A newly created page's player starts in the activity's current control state.
            if (controlsVisible) {
                videoPlayer.showControls();
            } else {
                videoPlayer.hideControls();
            }


            // Source order: cached file if it exists, then the original file, else the path parsed
            // as a URI, such as a remote URL.
            File storedFile = new File(image.cachedPath);
            File storedFileOriginal = new File(image.path);
            Uri uri;

            if (storedFile.exists()) {
                uri = Uri.fromFile(storedFile);
            } else {

                if (storedFileOriginal.exists()) {
                    uri = Uri.fromFile(storedFileOriginal);
                } else {
                    uri = Uri.parse(image.path);
                }
            }

            String real;
            // Strips a version query before detecting the type: "a/clip.mp4?v=3" becomes
            // "a/clip.mp4", cut at the last '?'.
            if (image.path.contains("?v=")) {

                real = image.path.substring(0, image.path.lastIndexOf("?"));
            } else {
                real = image.path;
            }

            // An unknown or missing extension gives no type, and the item shows as an image.
            String type = Objects.toString(AppUtils.getMimeType(real), "").toLowerCase();

            if (type.contains("gif")) {

                gifView.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.GONE);
                photoView.setVisibility(View.GONE);

                playButton.setVisibility(View.VISIBLE);

                // Decodes at most at 1920x1080 dp converted to pixels rather than at full size.
                final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(AppUtils.dpToPx(1920), AppUtils.dpToPx(1080)))
                        .build();
                // Passing the old controller lets Fresco reuse it for this view.
                DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(gifView.getController())
                        .setImageRequest(request)
                        .build();
                gifView.setController(controller);

                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The animatable is null until the GIF has loaded, so a tap before then
                        // does nothing. The controller sets no auto-play, so the GIF stays still
                        // until this button starts it.
                        Animatable anim = gifView.getController().getAnimatable();
                        if (anim != null) {
                            if (anim.isRunning()) {
                                anim.stop();
                                playButton.setBackgroundResource(R.drawable.ic_play);
                            } else {
                                anim.start();
                                playButton.setBackgroundResource(R.drawable.ic_pause);
                            }
                        }
                    }
                });

            } else if (type.contains("video")) {

                playButton.setVisibility(View.GONE);

                gifView.setVisibility(View.GONE);
                photoView.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);

                // The player receives the same cached-then-original-then-remote URI.
                videoPlayer.setSource(uri);

            } else {

                playButton.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.GONE);

                // An empty path with no existing cached file parses to an empty URI, which shows a
                // placeholder drawable through the Drawee view instead.
                if (!Objects.equals(uri.toString(), "")) {
                    gifView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    photoView.showImage(uri);

                } else {
                    gifView.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.GONE);
                    gifView.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_photo_thumb)).build());
                }
            }

            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Page count follows the list; a null list makes this throw.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}

/*
 * Turns a JSON array of content blocks into a list of text, file, gallery, location and video
 * rows. The constructor or setContent parses each entry into a ContentItem, and getItemViewType
 * maps its type string to one of five layouts. onBindViewHolder then fills the shared
 * ContentViewHolder for that layout. Galleries get a nested six-span grid backed by a new
 * GalleryAdapter, and taps on download, map or video views reach the ContentListener with the
 * tapped item. While attached, the adapter listens for event 4 on the EventBus and, on tablets,
 * recomputes contentWidth, which sizes maps and video thumbnails, before rebinding every row.
 */
package app.list;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mypopsy.maps.StaticMap;

import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppFonts;
import app.util.AppUtils;
import app.common.ContentItem;
import app.util.EventBus;

public class ContentAdapter extends BaseRecyclerAdapter<ContentAdapter.ContentViewHolder>
    implements EventBus.EventListener {
  /**
   * View type ids returned by getItemViewType and switched on in onCreateViewHolder; each stands
   * for one type string and one layout.
   */
  private static final int TEXT = 0;
  private static final int FILE = 1;
  private static final int GALLERY = 2;
  private static final int LOCATION = 3;
  private static final int VIDEO = 4;
  /**
   * Parsed rows in display order. setContent replaces the whole list, so holders look their item
   * up by position on every click instead of keeping it.
   */
  private ArrayList<ContentItem> items = new ArrayList<>();
  private Context context;
  private ContentListener listener;
  private GalleryAdapter.GalleryImageListener imageListener;
  /**
   * Padding sizes in pixels for the text styles, converted once from 16 dp and 8 dp in the
   * constructor.
   */
  private int horizontalPadding;
  private int verticalPadding;
  /**
   * Pixel width of a map or video row: the screen width less 32 dp. For example, a 1080 px wide
   * screen where 32 dp is 96 px gives 984. Maps are drawn as contentWidth squares, and video
   * heights are derived from it.
   */
  private int contentWidth;
  /**
   * Created on the constructing thread, so work posted from onEvent runs on that thread's looper.
   */
  private Handler handler = new Handler();

  /**
   * Receiver for taps; each call gets the ContentItem behind the tapped row.
   */
  public interface ContentListener {
    void onDownloadClick(ContentItem item);

    void onVideoClick(ContentItem item);

    void onLocationClick(ContentItem item);
  }

  public ContentAdapter(@NonNull Context context, JSONArray content,
      @NonNull GalleryAdapter.GalleryImageListener imageListener,
      @NonNull ContentListener listener) {
    this.context = context;
    this.listener = listener;
    this.imageListener = imageListener;
    horizontalPadding = AppUtils.dpToPx(16);
    verticalPadding = AppUtils.dpToPx(8);
    double margin = AppUtils.dpToPx(32);

    // Computed once from the screen width. Afterwards only onOrientationChanged changes it, and
    // only on tablets.
    contentWidth = (int) (AppInit.screenSize.x - margin);

    // Each entry needs a type plus the keys its type reads. A missing key throws JSONException,
    // which is logged, and the entry is skipped. An unknown type falls through the switch without
    // being added, so items only ever hold the five handled types. fileSize is the one optional
    // key and defaults to 0.
    for (int i = 0; i < content.length(); i++) {
      try {
        JSONObject item = content.getJSONObject(i);
        String type = item.getString("type");
        switch (type) {
          case "file":
            items.add(
                new ContentItem(
                    type,
                    item.getString("fileExt"),
                    item.optLong("fileSize", 0L),
                    item.getString("fileType"),
                    item.getString("src"),
                    item.getString("value")));
            break;
          case "text":
            items.add(new ContentItem(type, item.getString("value"), item.getString("style")));
            break;
          case "gallery":
            // The gallery keeps its image array as JSON text, which binding reads back through
            // getImages.
            items.add(new ContentItem(type, item.getJSONArray("images").toString()));
            break;
          case "location":
            items.add(
                new ContentItem(
                    type,
                    item.getString("value"),
                    item.getString("latitude"),
                    item.getString("longitude")));
            break;
          case "video":
            items.add(
                new ContentItem(
                    type,
                    item.getString("value"),
                    item.getString("src"),
                    item.getString("thumb"),
                    item.getString("width"),
                    item.getString("height"),
                    item.getString("ratio")));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Replaces the rows with a fresh parse of the new array, using the same rules as the
   * constructor, then asks the list to rebind everything. The constructor needs no such notify
   * because no list can be attached to the adapter while it is being built.
   */
  void setContent(JSONArray content) {
    items = new ArrayList<>();
    for (int i = 0; i < content.length(); i++) {
      try {
        JSONObject item = content.getJSONObject(i);
        String type = item.getString("type");
        switch (type) {
          case "file":
            items.add(
                new ContentItem(
                    type,
                    item.getString("fileExt"),
                    item.optLong("fileSize", 0L),
                    item.getString("fileType"),
                    item.getString("src"),
                    item.getString("value")));
            break;
          case "text":
            items.add(new ContentItem(type, item.getString("value"), item.getString("style")));
            break;
          case "gallery":
            items.add(new ContentItem(type, item.getJSONArray("images").toString()));
            break;
          case "location":
            items.add(
                new ContentItem(
                    type,
                    item.getString("value"),
                    item.getString("latitude"),
                    item.getString("longitude")));
            break;
          case "video":
            items.add(
                new ContentItem(
                    type,
                    item.getString("value"),
                    item.getString("src"),
                    item.getString("thumb"),
                    item.getString("width"),
                    item.getString("height"),
                    item.getString("ratio")));
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Inflates the layout for the view type. All five layouts share one holder class.
   */
  @Override
  @NonNull
  public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = null;

    switch (viewType) {
      case FILE:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_file, parent, false);
        break;
      case TEXT:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_text, parent, false);
        break;
      case GALLERY:
        view =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.content_gallery, parent, false);
        break;
      case LOCATION:
        view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_location, parent, false);
        break;
      case VIDEO:
        view =
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_video, parent, false);
        break;
    }
    return new ContentViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull final ContentAdapter.ContentViewHolder holder, int position) {
    ContentItem item = items.get(position);

    ImageRequest request;
    DraweeController controller;
    PipelineDraweeControllerBuilder builder;
    switch (item.type) {
      case "text":
        // the style is a string of flags: b, i, ar, ac, u, st, h, ld
        int bottom = verticalPadding;
        // Bold with italic needs the combined face, so that case is tested first. Flags are found
        // by substring search, so their order in the style string does not matter.
        if (item.style.contains("b") && item.style.contains("i")) {
          holder.textView.setTypeface(AppFonts.boldItalic);
        } else if (item.style.contains("b")) {
          holder.textView.setTypeface(AppFonts.bold);
        } else if (item.style.contains("i")) {
          holder.textView.setTypeface(AppFonts.italic);
        } else {
          holder.textView.setTypeface(AppFonts.regular);
        }

        if (item.style.contains("b")) {
          bottom = verticalPadding;
        }

        // When both ar and ac are present, ar wins. Every branch sets a gravity, so a recycled
        // view never keeps an old alignment.
        if (item.style.contains("ar")) {
          bottom = verticalPadding;
          holder.textView.setGravity(Gravity.END);
        } else if (!item.style.contains("ac")) {
          holder.textView.setGravity(Gravity.START);
        } else {
          bottom = verticalPadding;
          holder.textView.setGravity(Gravity.CENTER);
        }

        if (item.style.contains("u")) {
          bottom = verticalPadding;
          holder.textView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
        } else {
          // Resetting to anti-alias only clears any underline or strike-through left by a recycled
          // view. Strike-through is then added on top of these flags.
          holder.textView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // Strike-through is ORed onto the flags just set, so u together with st draws both lines.
        // Without either flag, the flags fall back to anti-alias only.
        if (item.style.contains("st")) {
          bottom = verticalPadding;
          holder.textView.setPaintFlags(holder.textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (!item.style.contains("u")) {
          holder.textView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // Padding starts with vertical padding above and below and no side padding. Each later
        // flag overrides what the ones before it set, so ld beats h and h beats i.
        int left = 0;
        int right = 0;
        int top = bottom;

        if (item.style.contains("i")) {
          top = verticalPadding;
          bottom = verticalPadding;
          left = horizontalPadding;
          right = horizontalPadding;
        }

        // Headings get the 16 dp padding above and below and a 22 sp size. Text size is set on
        // every bind so a recycled heading view does not keep its size.
        if (item.style.contains("h")) {
          top = horizontalPadding;
          bottom = horizontalPadding;
          left = 0;
          right = 0;
          holder.textView.setTextSize(22);
        } else {
          holder.textView.setTextSize(16);
        }

        // List items drop vertical padding, take side padding and show the bullet. For example,
        // style "h ld" ends with 0 top and bottom, 16 dp sides, and the 22 size from h.
        if (item.style.contains("ld")) {
          top = 0;
          bottom = 0;
          left = horizontalPadding;
          right = horizontalPadding;
          holder.bulletButton.setVisibility(View.VISIBLE);
        } else {
          holder.bulletButton.setVisibility(View.GONE);
        }

        holder.textView.setPadding(left, top, right, bottom);
        holder.textView.setText(item.value);

        // Linkify runs after setText because it scans the text already in the view for web, email,
        // phone and map-address links.
        Linkify.addLinks(holder.textView, Linkify.ALL);
        break;

      case "file":
        holder.textView.setText(item.value);
        holder.textView.setTypeface(AppFonts.title);
        // The extension is shown in upper case, so pdf appears as PDF.
        holder.typeText.setText(item.fileExt.toUpperCase());
        holder.typeText.setTypeface(AppFonts.bold);
        holder.sizeText.setText(AppUtils.formatFileSize(item.fileSize, true));
        break;

      case "gallery":
        // size counts every image in the array, not just the at most six that GalleryAdapter
        // shows. Every count above five gets span 2 anyway.
        final int size = item.getImages().length();
        JSONArray images = item.getImages();

        // Six spans let rows split into halves or thirds. One image fills a row, and 2 or 4 images
        // make half-width pairs. With 3, one full-width image sits over a pair; with 5, a pair
        // sits over three thirds; 6 or more make rows of three. GalleryAdapter.getSpanCount
        // repeats this table to size its cells, so the two must change together.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        layoutManager.setSpanSizeLookup(
            new GridLayoutManager.SpanSizeLookup() {
              @Override
              public int getSpanSize(int position) {
                switch (size) {
                  case 1:
                    return 6;
                  case 2:
                    return 3;
                  case 3:
                    if (position == 0) {
                      return 6;
                    } else {
                      return 3;
                    }
                  case 4:
                    return 3;
                  case 5:
                    if (position == 0 || position == 1) {
                      return 3;
                    } else {
                      return 2;
                    }
                  default:
                    return 2;
                }
              }
            });

        // The grid sits inside the outer list and takes no part in nested scrolling.
        holder.imageGrid.setNestedScrollingEnabled(false);
        holder.imageGrid.setLayoutManager(layoutManager);
        holder.imageGrid.setHasFixedSize(true);

        // A new GalleryAdapter and layout manager are built on every bind, because the images and
        // the span table depend on this row's count.
        holder.imageGrid.setAdapter(new GalleryAdapter(images, imageListener));

        // Only a lone image shows a caption below the grid. optString returns an empty string for
        // a missing value, which hides the caption.
        if (size == 1) {
          holder.imageText.setTypeface(AppFonts.italic);
          try {
            JSONObject imageItem = images.getJSONObject(0);
            final String imageText = imageItem.optString("value");
            if (imageText != null && imageText.length() > 0) {
              holder.imageText.setText(imageText);
              holder.imageText.setVisibility(View.VISIBLE);
            } else {
              holder.imageText.setVisibility(View.GONE);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          holder.imageText.setVisibility(View.GONE);
        }

        break;

      case "location":
        // Builds a static map URL for a contentWidth square centred on the item at zoom 18, with a
        // red marker at the same point. The scale is the screen density truncated to an int, so
        // 2.75 becomes 2. Latitude and longitude must parse as doubles.
        Uri location = Uri.parse(
            new StaticMap()
            .size(contentWidth, contentWidth)
            .center(
              Double.valueOf(item.latitude),
              Double.valueOf(item.longitude))
            .key(context.getResources().getString(R.string.google_maps_key))
            .zoom(18)
            .https()
            .scale((int) AppInit.density)
            .marker(
                StaticMap.Marker.Style.RED.toBuilder()
                .size(StaticMap.Marker.Style.Size.NORMAL)
                .build(),
                new StaticMap.GeoPoint(
                    Double.valueOf(item.latitude),
                    Double.valueOf(item.longitude)))
            .toString());

        // The resize options decode the map at the view's square size. Passing the old controller
        // lets Fresco reuse it when the holder is recycled.
        final ImageRequestBuilder requestBuilder =
            ImageRequestBuilder.newBuilderWithSource(location)
                .setResizeOptions(new ResizeOptions(contentWidth, contentWidth));
        request = requestBuilder.build();
        builder = Fresco.newDraweeControllerBuilder().setOldController(holder.locationImage.getController());
        controller = builder.setImageRequest(request).build();
        holder.locationImage.setController(controller);

        holder.imageText.setText(item.value);
        // Setting the height to the current contentWidth keeps the map square, so a width change
        // after an orientation event shows on the next rebind.
        holder.locationImage.getLayoutParams().height = contentWidth;
        break;

      case "video":
        int height;

        Uri uri = Uri.parse(item.src.startsWith("http") ? item.thumb : "file://" + item.thumb);
        height = contentWidth;
        // The height follows the ratio: contentWidth 984 with ratio "1.5" gives 656. A ratio of 0
        // keeps the view square and avoids dividing by zero. The ratio string must parse as a
        // float.
        float ratio = Float.parseFloat(item.ratio);
        if (ratio != 0.0f)
          height = (int) (contentWidth / ratio);

        holder.videoImage.setImageURI(uri);
        holder.videoImage.getLayoutParams().height = height;
        break;
    }
  }

  /**
   * findViewById returns null for ids the inflated layout lacks, so the null checks below attach
   * only the listeners that the layout can use.
   */
  public class ContentViewHolder extends RecyclerView.ViewHolder {
    private EmojiTextView textView;
    private AppCompatImageButton bulletButton;
    private RecyclerView imageGrid;
    private SimpleDraweeView videoImage;
    private AppCompatImageButton playButton;
    private EmojiTextView typeText;
    private EmojiTextView sizeText;
    private AppCompatImageView downloadButton;
    private EmojiTextView imageText;
    private SimpleDraweeView locationImage;

    public ContentViewHolder(@NonNull View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.text);
      bulletButton = itemView.findViewById(R.id.bullet);
      imageGrid = itemView.findViewById(R.id.image_grid);
      locationImage = itemView.findViewById(R.id.location);
      videoImage = itemView.findViewById(R.id.video);
      playButton = itemView.findViewById(R.id.play);
      typeText = itemView.findViewById(R.id.type);
      sizeText = itemView.findViewById(R.id.size);
      downloadButton = itemView.findViewById(R.id.download);
      imageText = itemView.findViewById(R.id.image_text);

      // Clicks resolve the row by adapter position at tap time, so the item sent is the one bound
      // now, not the one bound when the holder was made.
      if (downloadButton != null)
        downloadButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                handleDownload(getAdapterPosition());
              }
            });

      if (locationImage != null)
        locationImage.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                handleLocation(getAdapterPosition());
              }
            });

      // Video rows need both the thumbnail and the play button; either one sends the same
      // onVideoClick.
      if (videoImage != null && playButton != null) {
        videoImage.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                handleVideo(getAdapterPosition());
              }
            });

        playButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                handleVideo(getAdapterPosition());
              }
            });
      }
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Items built by the constructor or setContent only carry the five handled types.
   */
  @Override
  public int getItemViewType(int position) {

    switch (items.get(position).type) {
      case "file":
        return FILE;
      case "text":
        return TEXT;
      case "gallery":
        return GALLERY;
      case "location":
        return LOCATION;
      case "video":
        return VIDEO;

      default:
        return -1;
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    // Listening starts here and stops in onDetachedFromRecyclerView, so the adapter only reacts
    // while a list shows it.
    super.onAttachedToRecyclerView(recyclerView);
    // event 4 carries the new screen orientation
    EventBus.getInstance().addListener(this, 4);
  }

  private void handleDownload(int position) {
    listener.onDownloadClick(items.get(position));
  }

  private void handleLocation(int position) {
    listener.onLocationClick(items.get(position));
  }

  private void handleVideo(int position) {
    listener.onVideoClick(items.get(position));
  }

  @Override
  public void onEvent(int event, Object data) {
    // The payload must be a boxed int orientation. The resize is posted to the handler's thread
    // instead of running on the caller's thread.
    if (event == 4) {
      final int orientation = (int) data;

      handler.post(new Runnable() {
        @Override
        public void run() {
          onOrientationChanged(orientation);
        }
      });
    }
  }

  /**
   * Only tablets resize. Landscape takes the screen x size less 156 dp; portrait takes the screen
   * y size less 32 dp. Every row then rebinds with the new width. On phones contentWidth keeps its
   * constructor value.
   */
  private void onOrientationChanged(int orientation) {
    if (AppUtils.isTablet()) {
      int margins;
      int width;

      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        margins = AppUtils.dpToPx(156);
        width = AppInit.screenSize.x;
      } else {
        margins = AppUtils.dpToPx(32);
        width = AppInit.screenSize.y;
      }

      contentWidth = width - margins;
      notifyDataSetChanged();
    }
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    EventBus.getInstance().removeListener(this, 4);
  }
}

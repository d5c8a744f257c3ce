/*
 * Lays out the thumbnails of one gallery row inside the grid that ContentAdapter builds, sizing
 * each cell from a sixth of the content width. The constructor parses the JSON image array into
 * GalleryImage records, and getItemCount caps the shown count at six while recording whether more
 * exist. onBindViewHolder sets each cell's width from its span and its height from a fixed
 * two-span row, or, for a lone image, from its ratio, then loads it through Fresco. A tap on any
 * cell hands the tapped position and the whole image list to the GalleryImageListener. While
 * attached, it listens for orientation event 4 and recomputes the span width on tablets.
 */
package app.list;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util.EventBus;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>
    implements EventBus.EventListener {
  /**
   * Every parsed image, including those beyond the six shown. The same list is handed to each
   * holder so a tap can pass all of them.
   */
  private ArrayList<GalleryImage> images = new ArrayList<>();
  private GalleryImageListener listener;
  /**
   * Pixel width of one of the six grid spans; every cell width is a multiple of it.
   */
  private int imageSize = 0;
  /**
   * Set by getItemCount when more than six images exist, and read by onBindViewHolder to label the
   * sixth cell.
   */
  private boolean showOverflow = false;
  private Handler handler = new Handler();

  /** One image of the gallery's JSON array; the sizes stay text as the JSON gives them. */
  private static class GalleryImage {
    String src;
    String value;
    String width;
    String height;
    /**
     * Defaults to "0" when the JSON has none, which binding treats as square.
     */
    String ratio;

    GalleryImage(String src, String value) {
      this.src = src;
      this.value = value;
    }
  }

  public interface GalleryImageListener {
    void onImageClick(int position, @NonNull ArrayList<app.gallery.GalleryImage> images);
  }

  public static class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private GalleryImageListener listener;
    private SimpleDraweeView imageView;
    private RecyclerView.LayoutParams layoutParams;
    private AppCompatTextView moreText;
    private ArrayList<GalleryImage> images;

    public GalleryViewHolder(@NonNull View view, GalleryImageListener listener, @NonNull ArrayList<GalleryImage> images) {
      super(view);
      this.listener = listener;
      this.images = images;
      // Kept so that binding can set the cell's width and height directly.
      layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
      moreText = view.findViewById(R.id.more_images);
      imageView = view.findViewById(R.id.image_view);
      view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Builds a fresh list on every tap from all parsed images, not only the six shown. A tap on
      // the overflow cell passes position 5 with the full list.
      if (listener != null) {
        ArrayList<app.gallery.GalleryImage> galleryImages = new ArrayList<>();
        int n = images.size();
        for (int i = 0; i < n; ++i) {
          GalleryImage image = images.get(i);
          galleryImages.add(new app.gallery.GalleryImage(image.src, "", image.value));
        }
        listener.onImageClick(getAdapterPosition(), galleryImages);
      }
    }
  }

  public GalleryAdapter(@NonNull JSONArray imagesArray, GalleryImageListener listener) {
    this.listener = listener;
    double margin = AppUtils.dpToPx(32);

    // The sixth is rounded up, so a 984 px content width gives 164 px per span.
    imageSize = (int) Math.ceil((AppInit.screenSize.x - margin) / 6.0);

    // src is required: an entry without it throws, is logged and is skipped. value falls back to
    // empty and the sizes to "0".
    for (int i = 0; i < imagesArray.length(); i++) {
      try {
        JSONObject item = imagesArray.getJSONObject(i);
        GalleryImage image =
                new GalleryImage(
                        item.getString("src"),
                        item.optString("value"));

        image.width = item.optString("width", "0");
        image.height = item.optString("height", "0");
        image.ratio = item.optString("ratio", "0");

        images.add(image);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Same span table as the SpanSizeLookup in ContentAdapter, but keyed on the capped count. Both
   * give span 2 above five images, so the widths set here match the grid cells.
   */
  private int getSpanCount(int position) {
    switch (getItemCount()) {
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

  /**
   * A lone image returns -1 so binding derives its height from the ratio. Otherwise every cell is
   * two spans tall, whatever its width.
   */
  private int getFixedHeight() {
    if (getItemCount() == 1) {
      return -1;
    } else {
      return imageSize * 2;
    }
  }

  private int getItemWidth(int position) {
    return imageSize * getSpanCount(position);
  }

  @Override
  @NonNull
  public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_gallery_item, parent, false);
    return new GalleryViewHolder(view, listener, images);
  }

  @Override
  public void onBindViewHolder(@NonNull final GalleryViewHolder holder, int position) {
    GalleryImage image = images.get(position);
    Uri uri = Uri.parse(image.src.startsWith("http") ? image.src : "file://" + image.src);
    int width = getItemWidth(position);
    int height = getFixedHeight();
    // With 164 px spans, one image with ratio "1.5" is 984 by 656, one with ratio "0" is a 984
    // square, and each of a pair is 492 by 328. The ratio must parse as a float even when the
    // height is fixed.
    float ratio = Float.parseFloat(image.ratio);
    if (height == -1) {
      if (ratio != 0.0f) {
        height = (int) (width / ratio);
      } else {
        height = width;
      }
    }

    holder.layoutParams.width = width;
    holder.layoutParams.height = height;

    // the last visible thumbnail shows how many images are not shown
    if (position == 5 && showOverflow) {
      holder.moreText.setVisibility(View.VISIBLE);
      holder.moreText.setText("+ " + (images.size() - 6));
    } else {
      holder.moreText.setVisibility(View.GONE);
    }

    // Decodes at the cell's pixel size and reuses the holder's old controller.
    ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height));
    ImageRequest imageRequest = request.build();
    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setOldController(holder.imageView.getController());
    DraweeController controller = builder.setImageRequest(imageRequest).build();

    holder.imageView.setController(controller);
  }

  @Override
  public int getItemCount() {
    // at most six thumbnails are shown
    if (images.size() > 6) {
      // This side effect is the only place showOverflow is set, and binding reads it.
      showOverflow = true;
      return 6;
    } else {
      showOverflow = false;
      return images.size();
    }
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // event 4 carries the new screen orientation
    EventBus.getInstance().addListener(this, 4);
  }

  @Override
  public void onEvent(int event, Object data) {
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

      // Same tablet-only widths as ContentAdapter, split into six spans and rounded up, then every
      // cell rebinds.
      imageSize = (int) Math.ceil((width - margins) / 6.0);
      notifyDataSetChanged();
    }
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    EventBus.getInstance().removeListener(this, 4);
  }

}

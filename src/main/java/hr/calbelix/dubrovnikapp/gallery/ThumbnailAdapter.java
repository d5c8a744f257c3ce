/*
 * Binds GalleryImage items to square Fresco thumbnails in a RecyclerView, labelling each with the
 * MIME type detected from its path. A cover view marks positions the base adapter reports as
 * selected. Each view holder forwards clicks and long clicks, with its adapter position, to the
 * one listener given at construction. The list is stored by reference, so changes to it need the
 * matching notify calls on this adapter.
 */
package hr.calbelix.dubrovnikapp.gallery;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.util.AppUtils;

import hr.calbelix.dubrovnikapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.list.BaseRecyclerAdapter;

import app.gallery.GalleryImage;

public class ThumbnailAdapter extends BaseRecyclerAdapter<ThumbnailAdapter.ThumbnailViewHolder> {

    private ArrayList<GalleryImage> images;
    private ThumbnailViewHolder.OnThumbnailClickListener listener;
    /**
     * Edge length in pixels, used both for the view's layout size and for the decode size.
     */
    private int thumbSize;

    public ThumbnailAdapter(ArrayList<GalleryImage> images, int thumbSize, ThumbnailViewHolder.OnThumbnailClickListener listener) {

        this.listener = listener;
        this.images = images;
        this.thumbSize = thumbSize;
    }

    @Override
    public ThumbnailAdapter.ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thum_item, parent, false);
        return new ThumbnailViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ThumbnailAdapter.ThumbnailViewHolder holder, int position) {
        GalleryImage image = images.get(position);

        String real;
        // Same version-query stripping as DetailActivity: "x.jpg?v=2" becomes "x.jpg" before type
        // detection.
        if (image.path.contains("?v=")) {

            real = image.path.substring(0, image.path.lastIndexOf("?"));
        } else {
            real = image.path;
        }

        // An unknown type gives an empty label rather than null.
        String type = Objects.toString(AppUtils.getMimeType(real), "").toLowerCase();
        holder.typeLabel.setText(type);

        File storedFile = new File(image.cachedPath);
        File storedImage = new File(image.path);
        Uri uri;

        // Same source order as DetailActivity: cached file, then original file, then the path as a
        // URI.
        if (storedFile.exists()) {
            uri = Uri.fromFile(storedFile);
        } else {
            if (storedImage.exists()) {
                uri = Uri.fromFile(storedImage);
            } else {
                uri = Uri.parse(image.path);
            }

        }

        // Set on every bind because recycled holders keep whatever size they had.
        holder.image.getLayoutParams().height = this.thumbSize;
        holder.image.getLayoutParams().width = this.thumbSize;

        // Decoding at thumbnail size keeps memory use per cell small.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(this.thumbSize, this.thumbSize))
                .build();
        // Passing the recycled holder's old controller lets Fresco reuse it instead of creating a
        // new one.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(holder.image.getController())
                .setImageRequest(request)
                .build();
        holder.image.setController(controller);

        // Both branches set visibility explicitly, since a recycled holder may still show a cover
        // from an earlier position.
        if (isSelected(position)) {
            holder.coverView.setVisibility(View.VISIBLE);
        } else {
            holder.coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public int getItemCount() {
        return images.size();
    }


    /**
     * The whole item view is the click target; the holder passes its adapter position to the
     * listener.
     */
    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private SimpleDraweeView image;
        private AppCompatImageView coverView;
        private AppCompatTextView typeLabel;

        private OnThumbnailClickListener listener;

        public ThumbnailViewHolder(View itemView, OnThumbnailClickListener listener) {
            super(itemView);
            this.listener = listener;

            image = itemView.findViewById(R.id.img_thumb);
            coverView = itemView.findViewById(R.id.img_cover);
            typeLabel = itemView.findViewById(R.id.img_type);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the item is being
                // removed or rebound; that value reaches the listener unchanged.
                listener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Without a listener the long press is not consumed, so the view's default handling
            // continues.
            return listener != null && listener.onItemLongClick(getAdapterPosition());
        }


        /**
         * onItemLongClick's return value tells whether the long press was consumed.
         */
        public interface OnThumbnailClickListener {

            void onItemClick(int position);

            boolean onItemLongClick(int position);

        }


    }
}

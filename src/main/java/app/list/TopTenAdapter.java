/*
 * Shows places as rows with a title, a description and an image fetched from the API server, and
 * reports row clicks to a listener by adapter position. Places are sorted by their order field
 * with the highest first, and that order is also a place's identity inside the list. The
 * constructor fills the list in one batch, and updateItems later merges added places and swaps in
 * changed ones in another batch. Each call therefore yields one burst of notifications.
 */
package app.list;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.facebook.drawee.view.SimpleDraweeView;

import app.api.ApiConfig;
import app.api2.Place;
import app.util.AppFonts;
import app.util.AppUtils;
import hr.calbelix.dubrovnikapp.AppInit;
import hr.calbelix.dubrovnikapp.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Top-ten list of Place items held in a SortedList, with updates forwarded to the adapter as
 * range notifications.
 */
public class TopTenAdapter extends BaseRecyclerAdapter<TopTenAdapter.TopTenHolder> {
    private SortedList<Place> items;
    private TopTenHolder.TopTenClickListener clickListener;

    public TopTenAdapter(TopTenHolder.TopTenClickListener clickListener, ArrayList<Place> initialItems) {
        super();
        this.items = new SortedList<>(Place.class, new SortedList.Callback<Place>() {
            @Override public int compare(Place a, Place b) {
                // b before a gives descending order, the order of the server's list.
                return AppUtils.compare(b.order, a.order);
            }

            @Override public void onInserted(int start, int count) {
                TopTenAdapter.this.notifyItemRangeInserted(start, count);
            }

            @Override public void onRemoved(int start, int count) {
                TopTenAdapter.this.notifyItemRangeRemoved(start, count);
            }

            @Override public void onMoved(int from, int to) {
                TopTenAdapter.this.notifyItemMoved(from, to);
            }

            @Override public void onChanged(int start, int count) {
                TopTenAdapter.this.notifyItemRangeChanged(start, count);
            }

            @Override public boolean areItemsTheSame(Place a, Place b) {
                // Identity is the order field, so two places with the same order count as the same
                // slot, and a new place in that slot replaces the old one.
                return a.order == b.order;
            }

            // Decides whether a same-slot update redraws. Only title, description and version are
            // compared, so a difference in any other field, such as id, is not reported as a
            // change.
            @Override public boolean areContentsTheSame(Place a, Place b) {
                return Objects.equals(a.title, b.title) && Objects.equals(a.description, b.description)
                        && a.version == b.version;
            }
        });
        this.clickListener = clickListener;
        // initialItems goes to addAll with no null check, unlike the arguments of updateItems. The
        // batch merges the callback calls into as few range notifications as possible.
        items.beginBatchedUpdates();
        items.addAll(initialItems);
        items.endBatchedUpdates();
    }

    public void updateItems(ArrayList<Place> newplaces, ArrayList<Place> changedPlaces) {
        items.beginBatchedUpdates();
        // The finally block always closes the batch, so an exception inside does not leave the
        // SortedList in batch mode with its notifications held back.
        try {
            if (newplaces != null) {
                // New orders insert rows at their sorted position. Example: with orders 9 and 5
                // shown, adding order 7 inserts at index 1.
                items.addAll(newplaces);
            }
            if (changedPlaces != null) {
                Place place;
                String id;
                int i = changedPlaces.size() - 1;
                while (i >= 0) {
                    place = changedPlaces.get(i);
                    // indexOf matches by order through compare and areItemsTheSame, so a changed
                    // place is found only when its order is already listed; otherwise it is not
                    // added.
                    int index = items.indexOf(place);
                    if (index > -1) {
                        // The order, and so the sort key, is unchanged, so the item keeps its
                        // index and the row is notified as changed when its contents differ.
                        items.updateItemAt(index, place);
                    } else {
                        id = place.id;
                    }
                    i--;
                }
            }
        }finally {
            items.endBatchedUpdates();
        }
    }

    public Place getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(final TopTenHolder holder, int position) {
        Place place = getItem(position);
        holder.titleView.setText(place.title);
        holder.descView.setText(place.description);
        // Example: id "p1" with version 3 gives buildGetUrl() + "d/p1.jpg?v=3". A new version
        // yields a different URI for the same place, so the image view loads it anew.
        Uri imageUri = Uri.parse(ApiConfig.buildGetUrl() + "d/" + place.id + ".jpg"+"?v="+place.version);
        holder.imageView.setImageURI(imageUri);
    }

    @Override
    public TopTenHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.top_ten_list_item, viewGroup, false);
        return new TopTenHolder(view, clickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TopTenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TopTenClickListener clickListener;

        private EmojiTextView titleView;
        private EmojiTextView descView;
        private SimpleDraweeView imageView;

        public TopTenHolder(View itemView, TopTenClickListener listener) {
            super(itemView);
            this.clickListener = listener;
            this.titleView = (EmojiTextView) itemView.findViewById(R.id.title);
            this.descView = (EmojiTextView) itemView.findViewById(R.id.desc);
            this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            titleView.setTypeface(AppFonts.title);
            // The height is set once per holder, so every place later bound to this recycled
            // holder gets the same image height.
            if (AppUtils.isTablet()) {
                imageView.getLayoutParams().height = 500;
            } else {
                imageView.getLayoutParams().height = AppInit.screenSize.x;
            }
            // The whole row is clickable, unlike the virtual tour rows, where only the play button
            // is.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Reports the adapter position from getAdapterPosition(), not the position captured at
                // bind time.
                clickListener.onItemClick(this.getAdapterPosition());
            }
        }

        /**
         * position can be RecyclerView.NO_POSITION (-1) while the holder is being removed or a
         * layout is pending, and getItem(-1) would throw IndexOutOfBoundsException.
         */
        public interface TopTenClickListener {
            void onItemClick(int position);
        }
    }
}

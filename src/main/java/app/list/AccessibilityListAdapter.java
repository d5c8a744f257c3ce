/*
 * Shows places in a RecyclerView as rows with a title, a description and a versioned thumbnail,
 * and reports row taps to a listener by position. A SortedList holds the items. Its callback sets
 * identity by id, ordering by id with the comparison reversed, and which differences count as
 * content changes, and it forwards every insert, remove, move and change to the adapter's notify
 * methods. The constructor fills the list once, and updateList later merges new and changed places
 * in one batch. Binding reads items by position from the same SortedList, so row positions follow
 * the sorted order.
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

import app.util.AppUtils;
import hr.calbelix.dubrovnikapp.R;
import app.api.ApiConfig;
import app.api2.Place;

import java.util.ArrayList;
import java.util.Objects;

public class AccessibilityListAdapter extends BaseRecyclerAdapter<AccessibilityListAdapter.AccessibilityViewHolder> {
    /**
     * getItemCount, getItem and binding all read from this sorted store, and every mutation goes
     * through it so its callback keeps RecyclerView in step.
     */
    private SortedList<Place> differ;
    private AccessibilityViewHolder.AccessibilityItemListener listener;

    public AccessibilityListAdapter(AccessibilityViewHolder.AccessibilityItemListener listener, ArrayList<Place> items) {
        this.differ = new SortedList<>(Place.class, new SortedList.Callback<Place>() {
            @Override
            public boolean areItemsTheSame(Place item1, Place item2) {
                // Identity is the id alone, so a Place with an id already present replaces the
                // stored one instead of being listed twice.
                return item1.id.equals(item2.id);
            }

            @Override
            public boolean areContentsTheSame(Place oldItem, Place newItem) {
                // Returning false when title, description or version differ makes SortedList
                // report a change, so the row rebinds and a version bump also yields a new
                // thumbnail URL.
                return Objects.equals(oldItem.title, newItem.title) && Objects.equals(oldItem.description, newItem.description)
                        && oldItem.version == newItem.version;
            }

            @Override
            public int compare(Place item1, Place item2) {
                // The arguments are swapped, so rows sort in the reverse of AppUtils.compare's
                // order on id.
                return AppUtils.compare(item2.id, item1.id);
            }

            @Override
            public void onInserted(int position, int count) {
                AccessibilityListAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                AccessibilityListAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                AccessibilityListAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                AccessibilityListAdapter.this.notifyItemRangeChanged(position, count);
            }
        });

        this.listener = listener;

        // Batching coalesces the initial inserts into one notification; items goes to addAll
        // without the null check that updateList makes.
        differ.beginBatchedUpdates();
        differ.addAll(items);
        differ.endBatchedUpdates();
    }

    /**
     * Merges new places and then applies in-place edits inside one batch, so RecyclerView gets
     * coalesced range notifications; either list may be null and is then skipped.
     */
    public void updateList(ArrayList<Place> items, ArrayList<Place> updatedItems) {
        differ.beginBatchedUpdates();
        try {
            if (items != null) {
                // addAll inserts unknown ids at their sorted slot and replaces entries whose id
                // already exists, signalling a change only when areContentsTheSame returns false.
                differ.addAll(items);
            }
            if (updatedItems != null) {
                for (int i=updatedItems.size()-1; i>=0; i--) {
                    Place updatedItem = updatedItems.get(i);
                    // indexOf searches by compare and then checks areItemsTheSame, returning -1
                    // when the id is absent; absent updated items are not inserted by this loop.
                    int index = differ.indexOf(updatedItem);
                    if (index > -1) {
                        // The id is unchanged, so the entry keeps its slot, and onChanged fires
                        // only if the contents differ.
                        differ.updateItemAt(index, updatedItem);
                    } else {
                        // new item
                        String id = updatedItem.id;
                    }
                }
            }
        } finally {
            // Runs in finally so the batch is closed even if an update throws; an open batch would
            // hold back every later notification.
            differ.endBatchedUpdates();
        }
    }

    public Place getItem(int position) {
        return differ.get(position);
    }

    @Override
    public void onBindViewHolder(AccessibilityViewHolder holder, int position) {
        Place item = getItem(position);

        holder.titleView.setText(item.title);
        holder.descView.setText(item.description);
        // The thumbnail URL carries version as a query value, so a new version yields a
        // different URI and the image loader fetches again.
        Uri imageUri = Uri.parse(ApiConfig.buildGetUrl()+"d/"+item.id+"_thumb.jpg?v="+item.version);
        holder.imageView.setImageURI(imageUri);
    }

    @Override
    public AccessibilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.accessibility_list_item, parent, false);
        return new AccessibilityViewHolder(v, listener);
    }

    @Override
    public int getItemCount() {
        return differ.size();
    }

    public static class AccessibilityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private EmojiTextView titleView, descView;
        private SimpleDraweeView imageView;
        private AccessibilityItemListener listener;

        public AccessibilityViewHolder(View itemView, AccessibilityItemListener listener) {
            super(itemView);

            this.listener = listener;
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
            imageView = itemView.findViewById(R.id.image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row was removed
                // before the next layout, and that value is passed on unchanged.
                listener.onItemClick(getAdapterPosition());
            }
        }

        public interface AccessibilityItemListener {
            void onItemClick(int position);
        }
    }
}

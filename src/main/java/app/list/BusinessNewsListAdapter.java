/*
 * Lists business news items as rows with a bold title, a versioned thumbnail and a posting time,
 * and reports row taps to a listener by position. A SortedList ordered by id with the comparison
 * reversed holds the items, and its callback maps each insert, remove, move and change onto the
 * adapter's notify methods. The constructor fills the list, and updateList merges additions and
 * edits in one batch. onBindViewHolder reads the sorted list by position, and each holder forwards
 * clicks with its current adapter position.
 */
package app.list;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.facebook.drawee.view.SimpleDraweeView;

import app.util.AppFonts;
import app.util.AppUtils;
import hr.calbelix.dubrovnikapp.R;
import app.api.ApiConfig;
import app.api2.Place;

import java.util.ArrayList;
import java.util.Objects;

public class BusinessNewsListAdapter extends BaseRecyclerAdapter<BusinessNewsListAdapter.BusinessNewsViewHolder> {
    private SortedList<Place> differ;
    private BusinessNewsViewHolder.BusinessNewsItemListener listener;

    public BusinessNewsListAdapter(BusinessNewsViewHolder.BusinessNewsItemListener listener, ArrayList<Place> items) {
        this.differ = new SortedList<>(Place.class, new SortedList.Callback<Place>() {
            @Override
            public boolean areItemsTheSame(Place item1, Place item2) {
                // Two news items are the same entry when their ids match, which lets re-sent items
                // replace older copies.
                return item1.id.equals(item2.id);
            }

            @Override
            public boolean areContentsTheSame(Place oldItem, Place newItem) {
                // Only title, version and timestamp are compared, which matches the fields the row
                // displays; other field changes do not rebind.
                return Objects.equals(oldItem.title, newItem.title) && oldItem.version == newItem.version
                        && oldItem.timestamp == newItem.timestamp;
            }

            @Override
            public int compare(Place item1, Place item2) {
                // Swapped arguments give the reverse of AppUtils.compare's order on id.
                return AppUtils.compare(item2.id, item1.id);
            }

            @Override
            public void onInserted(int position, int count) {
                BusinessNewsListAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                BusinessNewsListAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                BusinessNewsListAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                BusinessNewsListAdapter.this.notifyItemRangeChanged(position, count);
            }
        });

        this.listener = listener;

        // The initial fill is batched into one notification, and items is passed on without a null
        // check.
        differ.beginBatchedUpdates();
        differ.addAll(items);
        differ.endBatchedUpdates();
    }

    /**
     * Both steps run inside one batch closed in finally; a null list skips its step.
     */
    public void updateList(ArrayList<Place> items, ArrayList<Place> updatedItems) {
        differ.beginBatchedUpdates();
        try {
            if (items != null) {
                // Known ids are replaced in place and unknown ids are inserted in sorted order.
                differ.addAll(items);
            }
            if (updatedItems != null) {
                for (int i=updatedItems.size()-1; i>=0; i--) {
                    Place updatedItem = updatedItems.get(i);
                    // A result of -1 means the id isn't stored; those updated items are left out.
                    int index = differ.indexOf(updatedItem);
                    if (index > -1) {
                        differ.updateItemAt(index, updatedItem);
                    } else {
                        // new item
                        String id = updatedItem.id;
                    }
                }
            }
        } finally {
            // Ending the batch in finally keeps notifications flowing even after an exception
            // during the update.
            differ.endBatchedUpdates();
        }
    }

    public Place getItem(int position) {
        return differ.get(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(BusinessNewsViewHolder holder, int position) {
        Place item = getItem(position);

        holder.titleView.setText(item.title);
        Uri imageUri = Uri.parse(ApiConfig.buildGetUrl()+"d/"+item.id+"_thumb.jpg?v="+item.version);
        holder.imageView.setImageURI(imageUri);

        // The timestamp is read as epoch milliseconds; today's items show only the time, and older
        // ones show "<date>, <time>".
        if (DateUtils.isToday(item.timestamp)) {
            holder.descView.setText(AppUtils.formatTime(item.timestamp));
        } else {
            holder.descView.setText(AppUtils.formatDate(item.timestamp)+", "+AppUtils.formatTime(item.timestamp));
        }
    }

    @Override
    public BusinessNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.business_news_list_item, parent, false);
        return new BusinessNewsViewHolder(v, listener);
    }

    @Override
    public int getItemCount() {
        return differ.size();
    }

    public static class BusinessNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private EmojiTextView titleView, descView;
        private SimpleDraweeView imageView;
        private BusinessNewsItemListener listener;

        public BusinessNewsViewHolder(View itemView, BusinessNewsItemListener listener) {
            super(itemView);

            this.listener = listener;
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
            imageView = itemView.findViewById(R.id.image);

            // Set in the constructor, so each holder gets the bold title once and keeps it through
            // recycling.
            titleView.setTypeface(AppFonts.bold);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // May pass RecyclerView.NO_POSITION (-1) when the row was removed before the next
                // layout.
                listener.onItemClick(getAdapterPosition());
            }
        }

        public interface BusinessNewsItemListener {
            void onItemClick(int position);
        }
    }
}

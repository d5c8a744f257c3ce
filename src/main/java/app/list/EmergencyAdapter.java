/*
 * Holds Place items in a SortedList whose callback forwards every insert, remove, move and change
 * to this adapter's notify methods, so RecyclerView updates follow the list. Items are ordered by
 * id through AppUtils.compare with the arguments reversed and identified by id. They count as
 * unchanged when title and description match. The constructor and update wrap their edits in a
 * batch, so adjacent notifications are merged before the view sees them. Rows show an icon chosen
 * for the item and its title, and clicks report the adapter position to the listener.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import app.api2.Place;

import app.util.AppUtils;
import app.util.EmergencyIcons;

import hr.calbelix.dubrovnikapp.R;

import java.util.ArrayList;
import java.util.Objects;

public class EmergencyAdapter extends BaseRecyclerAdapter<EmergencyAdapter.EmergencyViewHolder> {

    private SortedList<Place> sortedList;
    private EmergencyViewHolder.EmergencyItemListener listener;

    public EmergencyAdapter(EmergencyViewHolder.EmergencyItemListener listener, ArrayList<Place> items) {
        sortedList = new SortedList<>(Place.class, new SortedList.Callback<Place>() {
            @Override
            public void onInserted(int position, int count) {
                EmergencyAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                EmergencyAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                EmergencyAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                EmergencyAdapter.this.notifyItemRangeChanged(position, count);
            }

            // Identity is the id alone; indexOf and updateItemAt rely on this to find the existing
            // row for a changed Place.
            @Override
            public boolean areItemsTheSame(Place item1, Place item2) {
                return item1.id.equals(item2.id);
            }

            // Only these two fields decide whether updateItemAt fires onChanged, so a change
            // confined to other fields does not rebind the row.
            @Override
            public boolean areContentsTheSame(Place item1, Place item2) {
                return Objects.equals(item1.title, item2.title)
                        && Objects.equals(item1.description, item2.description);
            }

            // Newest items (highest id) first.
            @Override
            public int compare(Place item1, Place item2) {
                return AppUtils.compare(item2.id, item1.id);
            }
        });
        this.listener = listener;
        // Batching collapses the initial insertions into as few range notifications as possible.
        sortedList.beginBatchedUpdates();
        sortedList.addAll(items);
        sortedList.endBatchedUpdates();
    }

    /**
     * Added items are merged into sorted order. Each updated item is located by indexOf, which
     * uses compare and then areItemsTheSame, and replaced in place. Updated items whose id is not
     * in the list are not added.
     */
    public void update(ArrayList<Place> addedItems, ArrayList<Place> updatedItems) {
        sortedList.beginBatchedUpdates();
        try {
            if (addedItems != null) {
                sortedList.addAll(addedItems);
            }
            if (updatedItems != null) {
                for (int i = updatedItems.size() -1; i >= 0; i--) {
                    Place item = updatedItems.get(i);
                    int position = sortedList.indexOf(item);
                    if (position > -1) {
                        sortedList.updateItemAt(position, item);
                    } else {
                        String slug = item.id;
                    }
                }
            }
        } finally {
            // Ending the batch in finally runs even if an add or update throws, so later changes
            // are not left buffered.
            sortedList.endBatchedUpdates();
        }
    }

    public Place getItem(int position) {
        return sortedList.get(position);
    }

    @Override
    public void onBindViewHolder(EmergencyViewHolder viewHolder, int position) {
        Place item = getItem(position);
        viewHolder.icon.setImageResource(EmergencyIcons.mapper.iconFor(item));
        viewHolder.title.setText(item.title);
    }

    @Override
    public EmergencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_list_item, parent, false);
        return new EmergencyViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        // The size comes from the SortedList, which changes only through the constructor and
        // update, so it stays in step with the notifications already sent.
        return sortedList.size();
    }

    public static class EmergencyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatImageView icon;
        private EmojiTextView title;
        private EmergencyItemListener listener;

        public EmergencyViewHolder(View itemView, EmergencyItemListener listener) {
            super(itemView);
            this.listener = listener;
            icon = itemView.findViewById(R.id.appCompatImageView);
            title = itemView.findViewById(R.id.title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }

        public interface EmergencyItemListener {
            void onItemClick(int position);
        }
    }
}

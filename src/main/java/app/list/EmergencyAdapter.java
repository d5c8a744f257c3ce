package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.Place;

import app.util.AppUtils;
import app.util.EmergencyIcons;

import hr.calbelix.dubrovnikapp.R;

import java.util.ArrayList;
import java.util.Objects;

public class EmergencyAdapter extends BaseRecyclerAdapter<EmergencyAdapter.EmergencyViewHolder> {

    private SortedItemList<Place> sortedList;
    private EmergencyViewHolder.EmergencyItemListener listener;

    public EmergencyAdapter(EmergencyViewHolder.EmergencyItemListener listener, ArrayList<Place> items) {
        sortedList = new SortedItemList<>(Place.class, new SortedItemList.SortedItemCallback<Place>() {
            @Override
            public void onInserted(int position, int count) {
                EmergencyAdapter.this.m(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                EmergencyAdapter.this.j(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                EmergencyAdapter.this.l(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                EmergencyAdapter.this.k(position, count);
            }

            @Override
            public boolean areItemsTheSame(Place item1, Place item2) {
                return item1.id == item2.id;
            }

            @Override
            public boolean areContentsTheSame(Place item1, Place item2) {
                return Objects.equals(item1.slug, item2.slug);
            }

            // Newest items (highest id) first.
            @Override
            public int compare(Place item1, Place item2) {
                return AppUtils.compare(item2.id, item1.id);
            }
        });
        this.listener = listener;
        sortedList.beginBatchedUpdates();
        sortedList.addAll(items);
        sortedList.endBatchedUpdates();
    }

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
                        String slug = item.slug;
                    }
                }
            }
        } finally {
            sortedList.endBatchedUpdates();
        }
    }

    public Place getItem(int position) {
        return sortedList.get(position);
    }

    @Override
    public void p(EmergencyViewHolder viewHolder, int position) {
        Place item = getItem(position);
        viewHolder.icon.setImageResource(EmergencyIcons.mapper.iconFor(item));
        viewHolder.title.setText(item.title);
    }

    @Override
    public EmergencyViewHolder r(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emergency_list_item, parent, false);
        return new EmergencyViewHolder(view, listener);
    }

    @Override
    public int c() {
        return sortedList.size();
    }

    public static class EmergencyViewHolder extends RecyclerView.d0_2 implements View.OnClickListener {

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
                listener.onItemClick(j());
            }
        }

        public interface EmergencyItemListener {
            void onItemClick(int position);
        }
    }
}

/*
 * Shows places with a title, a description and a remote image, sorted and diffed by a SortedList
 * whose callbacks drive the adapter's notifications. Ordering, identity and the batched update
 * flow work as in the passport list. Here, though, a row also counts as changed when its
 * description or version changes, which rebinds it and so builds a fresh image URI. Clicks reach
 * the listener through WhatToDoHolder.
 */
package app.list;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.SortedList;

import app.util.AppUtils;
import hr.calbelix.dubrovnikapp.R;
import app.api.ApiConfig;
import app.api2.Place;

import java.util.ArrayList;
import java.util.Objects;

public class WhatToDoAdapter extends BaseRecyclerAdapter<WhatToDoHolder> {
    private SortedList<Place> sortedList;
    private WhatToDoHolder.ItemClickListener listener;

    public WhatToDoAdapter(WhatToDoHolder.ItemClickListener listener, ArrayList<Place> items) {
        this.sortedList = new SortedList<>(Place.class, new SortedList.Callback<Place>() {
            @Override
            public void onInserted(int position, int count) {
                WhatToDoAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                WhatToDoAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                WhatToDoAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                WhatToDoAdapter.this.notifyItemRangeChanged(position, count);
            }

            @Override
            public boolean areItemsTheSame(Place item1, Place item2) {
                // Identity rests on sortOrder alone, so places that share a sortOrder collapse
                // into one entry.
                return item1.sortOrder == item2.sortOrder;
            }

            @Override
            public boolean areContentsTheSame(Place item1, Place item2) {
                // version is compared because it feeds the image URI, so a new version with
                // unchanged text still rebinds the row.
                return Objects.equals(item1.title, item2.title) && Objects.equals(item1.description, item2.description)
                        && item1.version == item2.version;
            }

            @Override
            public int compare(Place item1, Place item2) {
                // The swapped arguments put larger sortOrder values first.
                return AppUtils.compare(item2.sortOrder, item1.sortOrder);
            }
        });
        this.listener = listener;
        this.sortedList.beginBatchedUpdates();
        this.sortedList.addAll(items);
        this.sortedList.endBatchedUpdates();
    }

    /**
     * Null lists are skipped; the finally block closes the batch even when an add or update
     * throws, so the merged notifications are still delivered.
     */
    public void updateItems(ArrayList<Place> addItems, ArrayList<Place> updateItems) {
        sortedList.beginBatchedUpdates();
        try {
            if(addItems != null) {
                sortedList.addAll(addItems);
            }
            if (updateItems != null) {
                int i = 0 ;
                for (i = updateItems.size() - 1; i >= 0; i--) {
                    final Place item = updateItems.get(i);
                    // The item is found through compare and areItemsTheSame, so only an existing
                    // entry with the same sortOrder is replaced, and unknown items are dropped.
                    final int oldPos = sortedList.indexOf(item);
                    if (oldPos > -1) {
                        sortedList.updateItemAt(oldPos, item);
                    }
                }
            }
        }finally {
            sortedList.endBatchedUpdates();
        }
    }
    public Place getItem(int position) {
        return sortedList.get(position);
    }

    @Override
    public void onBindViewHolder(WhatToDoHolder viewHolder, int i) {
        Place item =  getItem(i);

        // Set item views based on your views and data model
        viewHolder.title.setText(item.title);
        viewHolder.desc.setText(item.description);

        // version is put in the query string, so a changed version gives a new URI and the
        // previously cached image is not reused.
        Uri imageUri = Uri.parse(ApiConfig.buildGetUrl() + "d/" + item.id + ".jpg?v=" + item.version);
        // The URI has the form of the base URL followed by "d/", the id, ".jpg?v=" and the
        // version; for example, id 42 with version 3 ends in "d/42.jpg?v=3".
        viewHolder.image.setImageURI(imageUri);
    }

    @Override
    public WhatToDoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.what_to_do_list_item, viewGroup, false);

        return new WhatToDoHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return sortedList.size();
    }
}

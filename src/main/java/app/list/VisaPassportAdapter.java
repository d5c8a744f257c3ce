/*
 * Shows places in a RecyclerView with only the title bound per row, ordered and diffed by a
 * SortedList whose callbacks drive the adapter's notifications. The constructor and updateItems
 * both wrap their changes in batched updates, so the RecyclerView receives merged range events
 * instead of one event per item. Row clicks reach the ItemClickListener through
 * VisaPassportHolder, which is handed the same listener.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.SortedList;

import app.util.AppUtils;
import hr.calbelix.dubrovnikapp.R;
import app.api2.Place;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Adapter for a list of places kept in descending sortOrder by a SortedList, whose change
 * callbacks are forwarded to the adapter's notify methods.
 */
public class VisaPassportAdapter extends BaseRecyclerAdapter<VisaPassportHolder> {
    /**
     * Sole store of rows; getItem, getItemCount and binding all read from it.
     */
    private SortedList<Place> sortedList;
    private VisaPassportHolder.ItemClickListener listener;

    public VisaPassportAdapter(VisaPassportHolder.ItemClickListener listener, ArrayList<Place> items) {
        this.sortedList = new SortedList<>(Place.class, new SortedList.Callback<Place>() {
            @Override
            public void onInserted(int position, int count) {
                VisaPassportAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                VisaPassportAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                VisaPassportAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                VisaPassportAdapter.this.notifyItemRangeChanged(position, count);
            }

            @Override
            public boolean areItemsTheSame(Place item1, Place item2) {
                // Identity rests on sortOrder alone, so two places with equal sortOrder count as
                // one entry and the SortedList keeps only one of them.
                return item1.sortOrder == item2.sortOrder;
            }

            @Override
            public boolean areContentsTheSame(Place item1, Place item2) {
                // Only the title decides whether a row changed, since it is the only field bound
                // to the row.
                return Objects.equals(item1.title, item2.title);
            }

            @Override
            public int compare(Place item1, Place item2) {
                // The arguments are swapped so that larger sortOrder values sort first.
                return AppUtils.compare(item2.sortOrder, item1.sortOrder);
            }
        });
        this.listener = listener;
        // The batch holds back callbacks until endBatchedUpdates, so the initial fill is reported
        // as merged ranges.
        this.sortedList.beginBatchedUpdates();
        this.sortedList.addAll(items);
        this.sortedList.endBatchedUpdates();
    }

    /**
     * Either list may be null and is then skipped; the finally block closes the batch even if an
     * add or update throws, so the SortedList is not left in batch mode.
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
                    // indexOf searches with compare and areItemsTheSame, so a match is an entry
                    // with the same sortOrder; items not already present are ignored rather than
                    // added.
                    final int oldPos = sortedList.indexOf(item);
                    if (oldPos > -1) {
                        // updateItemAt reports a change only when areContentsTheSame is false, and
                        // reports a move if the new item sorts elsewhere.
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
    public void onBindViewHolder(VisaPassportHolder viewHolder, int i) {
        Place item =  getItem(i);

        // Set item views based on your views and data model
        viewHolder.title.setText(item.title);
    }

    @Override
    public VisaPassportHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.visas_and_passports_list_item, viewGroup, false);

        return new VisaPassportHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return sortedList.size();
    }
}

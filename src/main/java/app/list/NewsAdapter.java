/*
 * Lists Place items as news rows with title, thumbnail and formatted date. The items are kept in a
 * SortedList whose callback forwards each change to this adapter's notify methods. Order is by id,
 * with AppUtils.compare called on reversed arguments, and identity is the id. Contents count as
 * equal when title, version and timestamp match, the fields onBindViewHolder displays. update
 * merges added items and replaces updated ones inside one batch, and clicks send the adapter
 * position to the listener given at construction.
 */
package app.list;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import app.api.ApiConfig;
import app.api2.Place;

import app.util.AppFonts;
import app.util.AppUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import hr.calbelix.dubrovnikapp.R;

import java.util.ArrayList;
import java.util.Objects;

public class NewsAdapter extends BaseRecyclerAdapter<NewsAdapter.NewsViewHolder> {

    private SortedList<Place> sortedList;
    private NewsViewHolder.NewsItemClickListener listener;

    public NewsAdapter(NewsViewHolder.NewsItemClickListener listener, ArrayList<Place> items) {
        sortedList = new SortedList<>(Place.class, new SortedList.Callback<Place>() {
            @Override
            public void onInserted(int position, int count) {
                NewsAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                NewsAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                NewsAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                NewsAdapter.this.notifyItemRangeChanged(position, count);
            }

            @Override
            public boolean areItemsTheSame(Place item1, Place item2) {
                return item1.id.equals(item2.id);
            }

            @Override
            public boolean areContentsTheSame(Place item1, Place item2) {
                // These three fields cover everything the row shows: the title, the image URL
                // built from version, and the date from timestamp. A change to any of them makes
                // updateItemAt fire onChanged.
                return Objects.equals(item1.title, item2.title) && item1.version == item2.version
                        && item1.timestamp == item2.timestamp;
            }

            // Newest items (highest id) first.
            @Override
            public int compare(Place item1, Place item2) {
                return AppUtils.compare(item2.id, item1.id);
            }
        });
        this.listener = listener;
        sortedList.beginBatchedUpdates();
        // Bracketing addAll in a batch sends the initial insertions together at endBatchedUpdates.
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
                // Each updated item is found by indexOf, which relies on compare and
                // areItemsTheSame and so on the id. Items not already in the list are not
                // inserted.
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
            // Closing the batch in finally keeps the SortedList from staying in batched mode after
            // an exception.
            sortedList.endBatchedUpdates();
        }
    }

    public Place getItem(int position) {
        return sortedList.get(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(NewsViewHolder viewHolder, int position) {
        Place item = getItem(position);
        viewHolder.title.setText(item.title);
        // The thumbnail URL joins the API base, "d/", the id and the version. For example, id abc
        // and version 3 give base + d/abc_thumb.jpg?v=3, so a new version produces a new URI and
        // the image cached for the old one is not reused.
        Uri uri = Uri.parse(ApiConfig.buildGetUrl() + "d/" + item.id + "_thumb.jpg?v=" + item.version);
        viewHolder.image.setImageURI(uri);
        viewHolder.description.setText(AppUtils.formatDate(item.timestamp));
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false);
        return new NewsViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return sortedList.size();
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private EmojiTextView title;
        private SimpleDraweeView image;
        private EmojiTextView description;
        private NewsItemClickListener listener;

        public NewsViewHolder(View itemView, NewsItemClickListener listener) {
            super(itemView);

            this.listener = listener;

            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.desc);
            image = itemView.findViewById(R.id.image);

            // The title font is set once when the holder is created, since it is the same for
            // every row and survives rebinding.
            title.setTypeface(AppFonts.title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // May pass RecyclerView.NO_POSITION (-1) when the row has been removed but the
                // click still arrives.
                listener.onItemClick(getAdapterPosition());
            }
        }

        public interface NewsItemClickListener {
            void onItemClick(int position);
        }
    }
}

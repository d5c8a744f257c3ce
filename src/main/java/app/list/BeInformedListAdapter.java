/*
 * Lists informational posts, each row showing a title, a thumbnail, a posting time and the post's
 * own content in a nested RecyclerView. A SortedList ordered by id with the comparison reversed
 * stores the posts, and its callback turns every change into the adapter's notify calls. The
 * constructor fills it once, and updateList merges additions and edits in one batch. On bind, each
 * row's nested list gets a ContentAdapter built with the stored context and the two listeners the
 * first time the holder is used, and on later binds that adapter only receives the new content.
 */
package app.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.facebook.drawee.view.SimpleDraweeView;

import app.util.AppUtils;
import hr.calbelix.dubrovnikapp.R;
import app.api.ApiConfig;
import app.api2.Place;

import java.util.ArrayList;
import java.util.Objects;

public class BeInformedListAdapter extends BaseRecyclerAdapter<BeInformedListAdapter.BeInformedViewHolder> {
    private SortedList<Place> differ;
    /**
     * Kept only to build the nested layout manager and ContentAdapter during binding.
     */
    private Context context;
    /**
     * Handed to every nested ContentAdapter; this adapter itself handles no clicks.
     */
    private GalleryAdapter.GalleryImageListener listener;
    private ContentAdapter.ContentListener nestedListener;

    public BeInformedListAdapter(Context context, GalleryAdapter.GalleryImageListener imageListener, ContentAdapter.ContentListener nestedListener, ArrayList<Place> items) {
        this.differ = new SortedList<>(Place.class, new SortedList.Callback<Place>() {
            @Override
            public boolean areItemsTheSame(Place item1, Place item2) {
                return item1.id.equals(item2.id);
            }

            @Override
            public boolean areContentsTheSame(Place oldItem, Place newItem) {
                // Includes timestamp and content, so an edit to a post's content or time rebinds
                // the row and pushes the new content into its nested list.
                return Objects.equals(oldItem.title, newItem.title) && oldItem.version == newItem.version
                        && oldItem.timestamp == newItem.timestamp && Objects.equals(oldItem.content, newItem.content);
            }

            @Override
            public int compare(Place item1, Place item2) {
                // Reversed argument order sorts rows opposite to AppUtils.compare on id.
                return AppUtils.compare(item2.id, item1.id);
            }

            @Override
            public void onInserted(int position, int count) {
                BeInformedListAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                BeInformedListAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                BeInformedListAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                BeInformedListAdapter.this.notifyItemRangeChanged(position, count);
            }
        });

        this.context = context;
        this.listener = imageListener;
        this.nestedListener = nestedListener;

        // The initial items go into one batch for a single coalesced insert notification, with no
        // null check.
        differ.beginBatchedUpdates();
        differ.addAll(items);
        differ.endBatchedUpdates();
    }

    /**
     * Adds new posts and then replaces existing ones by id, all inside one batch; null lists are
     * skipped.
     */
    public void updateList(ArrayList<Place> items, ArrayList<Place> updatedItems) {
        differ.beginBatchedUpdates();
        try {
            if (items != null) {
                differ.addAll(items);
            }
            if (updatedItems != null) {
                for (int i=updatedItems.size()-1; i>=0; i--) {
                    Place updatedItem = updatedItems.get(i);
                    // Returns -1 when no stored post has this id; such posts are skipped rather
                    // than inserted.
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
            // In finally so the batch always ends and later changes still reach RecyclerView.
            differ.endBatchedUpdates();
        }
    }

    public Place getItem(int position) {
        return differ.get(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(BeInformedViewHolder holder, int position) {
        Place item = getItem(position);

        holder.titleView.setText(item.title);
        Uri imageUri = Uri.parse(ApiConfig.buildGetUrl()+"d/"+item.id+"_thumb.jpg?v="+item.version);
        holder.imageView.setImageURI(imageUri);

        // DateUtils.isToday takes epoch milliseconds, so timestamp must be in ms; a post from
        // today shows only the time, and an older one shows "<date>, <time>".
        if (DateUtils.isToday(item.timestamp)) {
            holder.timeView.setText(AppUtils.formatTime(item.timestamp));
        } else {
            holder.timeView.setText(AppUtils.formatDate(item.timestamp)+", "+AppUtils.formatTime(item.timestamp));
        }

        // A holder gets its nested adapter on the first bind only; when a recycled holder is bound
        // to another post, the existing ContentAdapter is reused and given that post's content.
        if (holder.recyclerView.getAdapter() == null) {
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.recyclerView.setAdapter(new ContentAdapter(context, item.getContent(), listener, nestedListener));
        } else {
            ((ContentAdapter)holder.recyclerView.getAdapter()).setContent(item.getContent());
        }
    }

    @Override
    public BeInformedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.be_informed_list_item, parent, false);
        return new BeInformedViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return differ.size();
    }

    /**
     * Has no click handling; interaction happens inside the nested list through the listeners
     * given to ContentAdapter.
     */
    public static class BeInformedViewHolder extends RecyclerView.ViewHolder {
        private EmojiTextView titleView, timeView;
        private SimpleDraweeView imageView;
        private RecyclerView recyclerView;

        public BeInformedViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            timeView = itemView.findViewById(R.id.time);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}

/*
 * Shows video entries as rows with a title, a description and a video thumbnail, and reports taps
 * on each row's play button to a listener by adapter position. Entries live in a SortedList kept
 * in descending order of the order field, which also serves as their identity. The list's callback
 * forwards each insert, remove, move and change as a RecyclerView notification. The constructor
 * loads the first entries in one batch, and updateItems merges added and changed entries in
 * another.
 */
package app.list;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.facebook.drawee.view.SimpleDraweeView;

import app.api2.Place;
import app.util.AppFonts;
import app.util.AppUtils;
import hr.calbelix.dubrovnikapp.R;

import java.util.ArrayList;
import java.util.Objects;

public class VirtualTourAdapter extends BaseRecyclerAdapter<VirtualTourAdapter.VirtualTourHolder> {
    private SortedList<Place> items;
    private VirtualTourHolder.VirtualTourClickListener clickListener;

    public VirtualTourAdapter(VirtualTourHolder.VirtualTourClickListener clickListener, ArrayList<Place> initialItems) {
        super();
        this.items = new SortedList<>(Place.class, new SortedList.Callback<Place>() {

            @Override public int compare(Place a, Place b) {
                // Passing b before a puts the highest order first. Example: orders 2, 7, 5 display
                // as 7, 5, 2.
                return AppUtils.compare(b.order, a.order);
            }

            @Override public void onInserted(int start, int count) {
                VirtualTourAdapter.this.notifyItemRangeInserted(start, count);
            }

            @Override
            public void onRemoved(int start, int count) {
                VirtualTourAdapter.this.notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onMoved(int from, int to) {
                VirtualTourAdapter.this.notifyItemMoved(from, to);
            }

            @Override
            public void onChanged(int start, int count) {
                VirtualTourAdapter.this.notifyItemRangeChanged(start, count);
            }

            @Override
            public boolean areItemsTheSame(Place a, Place b) {
                // Entries with equal order count as the same row, so an added entry with an
                // existing order replaces that row instead of adding one.
                return a.order == b.order;
            }

            @Override
            public boolean areContentsTheSame(Place a, Place b) {
                // A replaced entry is reported as changed only when title, description or version
                // differs. A change in url alone is not reported, even though the thumbnail is
                // built from it.
                return Objects.equals(a.title, b.title) && Objects.equals(a.description, b.description)
                        && a.version == b.version;
            }
        });
        this.clickListener = clickListener;
        items.beginBatchedUpdates();
        // initialItems goes straight to addAll with no null check, while updateItems checks both
        // of its arguments.
        items.addAll(initialItems);
        items.endBatchedUpdates();

    }

    public void updateItems(ArrayList<Place> newplaces, ArrayList<Place> changedPlaces) {
        items.beginBatchedUpdates();
        try {
            if (newplaces != null) {
                items.addAll(newplaces);
            }
            if (changedPlaces != null) {
                Place place;
                String id;
                int i = changedPlaces.size() - 1;
                while (i >= 0) {
                    place = changedPlaces.get(i);
                    // Lookup is by order, not by id. A changed entry whose order is not listed is
                    // skipped and not added.
                    int index = items.indexOf(place);
                    if (index > -1) {
                        items.updateItemAt(index, place);
                    } else {
                        id = place.id;
                    }
                    i--;
                }
            }
        }finally {
            // Runs even if an update throws, so queued notifications are still delivered and the
            // list leaves batch mode.
            items.endBatchedUpdates();
        }
    }

    public Place getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(final VirtualTourHolder holder, int position) {
        Place place = getItem(position);
        holder.titleView.setText(place.title);
        holder.descView.setText(place.description);
        // The thumbnail is the video's maxresdefault image, built from the id that
        // AppUtils.extractVideoId extracts; the version query changes the URL on each new version so
        // no stale cached image is shown.
        String url = "https://img.youtube.com/vi/"+AppUtils.extractVideoId(place.url) +"/maxresdefault.jpg"+"?v="+place.version;
        // Example: an extracted id "abc" with version 2 gives ".../vi/abc/maxresdefault.jpg?v=2".
        Uri imageUri = Uri.parse(url);
        holder.imageView.setImageURI(imageUri);
    }

    @Override
    public VirtualTourHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.virtual_tour_list_item, viewGroup, false);
        return new VirtualTourHolder(view, clickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class VirtualTourHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private VirtualTourClickListener clickListener;

        private EmojiTextView titleView;
        private EmojiTextView descView;
        private SimpleDraweeView imageView;
        private AppCompatImageView playButton;

        public VirtualTourHolder(View itemView, VirtualTourClickListener listener) {
            super(itemView);
            this.clickListener = listener;
            this.titleView = (EmojiTextView) itemView.findViewById(R.id.title);
            this.descView = (EmojiTextView) itemView.findViewById(R.id.desc);
            this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            this.playButton = (AppCompatImageView) itemView.findViewById(R.id.play);
            titleView.setTypeface(AppFonts.title);
            // Only the play button listens for clicks; taps elsewhere on the row reach no listener
            // here.
            playButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(this.getAdapterPosition());
            }
        }

        /**
         * position comes from getAdapterPosition(), so it can be RecyclerView.NO_POSITION (-1)
         * while the holder is being removed, and getItem(-1) would throw
         * IndexOutOfBoundsException.
         */
        public interface VirtualTourClickListener {
            void onItemClick(int position);
        }

    }
}

/*
 * Holds the title view of one place row and forwards taps on the whole row to an ItemClickListener
 * as the row's adapter position.
 */
package app.list;

import android.view.View;

import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import hr.calbelix.dubrovnikapp.R;

public class VisaPassportHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    EmojiTextView title;
    private ItemClickListener listener;

    public VisaPassportHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        title = itemView.findViewById(R.id.title);

        itemView.setOnClickListener(this);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onClick(View view) {
        // A null listener makes taps do nothing; getAdapterPosition can return
        // RecyclerView.NO_POSITION while the adapter has pending changes, and that value is passed
        // on unchanged.
        if (listener != null) listener.onItemClick(getAdapterPosition());
    }

}

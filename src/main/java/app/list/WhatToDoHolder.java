/*
 * Caches the title, description and image views of one place row, and reports taps on the row to
 * an ItemClickListener as its adapter position.
 */
package app.list;

import android.view.View;

import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.util.AppFonts;
import hr.calbelix.dubrovnikapp.R;

public class WhatToDoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    EmojiTextView title;
    EmojiTextView desc;
    SimpleDraweeView image;
    private ItemClickListener listener;

    public WhatToDoHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        title = itemView.findViewById(R.id.title);
        desc = itemView.findViewById(R.id.desc);
        image = itemView.findViewById(R.id.image);

        // Set once here because onBindViewHolder changes only the text, so the bold face survives
        // recycling.
        title.setTypeface(AppFonts.bold);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener, taps are ignored; the position passed may be RecyclerView.NO_POSITION
        // while adapter changes are pending.
        if (listener != null) listener.onItemClick(getAdapterPosition());
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}

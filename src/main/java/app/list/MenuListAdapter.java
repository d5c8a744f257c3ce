/*
 * Displays a list of MenuItem entries, each with title, icon and background image, and passes a
 * tapped item to the function given at construction. The list starts empty and is replaced
 * wholesale by setItems, which refreshes every row. A LoadingIndicator is created when the adapter
 * is attached to a RecyclerView. Binding the item whose id is nav_be_informed uses it to show or
 * hide a badge, so that item must not be bound before attachment.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LoadingIndicator;
import app.util.MenuItem;

import hr.calbelix.dubrovnikapp.R;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MenuViewHolder> {
    private List<? extends MenuItem> items;
    /**
     * Stored as a function taking MenuItem after an unchecked cast. This holds because a function
     * that accepts any supertype of MenuItem also accepts MenuItem.
     */
    private final Function1<MenuItem, Unit> onMenuItemClicked;
    private LoadingIndicator session;

    public MenuListAdapter(Function1<? super MenuItem, Unit> onMenuItemClicked) {
        // Fails fast with an exception when the callback is null, instead of failing later on the
        // first click.
        Intrinsics.checkNotNullParameter(onMenuItemClicked, "onMenuItemClicked");
        this.onMenuItemClicked = (Function1<MenuItem, Unit>) onMenuItemClicked;
        items = CollectionsKt.emptyList();
    }

    /**
     * Scans the items in order and returns the first whose id matches, or null when none matches
     * or the list is empty.
     */
    public final MenuItem findItem(int itemId) {
        MenuItem value;
        Iterator<? extends MenuItem> iterator = items.iterator();
        while (true) {
            if (iterator.hasNext()) {
                value = iterator.next();
                if (value.id == itemId) {
                    break;
                }
            } else {
                value = null;
                break;
            }
        }
        return value;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.items.get(position));
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inf…list_item, parent, false)");
        return new MenuViewHolder(view);
    }

    /**
     * The given list reference is stored as is. notifyDataSetChanged rebinds all rows, since no
     * per-item difference is computed.
     */
    public final void setItems(List<? extends MenuItem> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        items = value;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "recyclerView.context");
        session = new LoadingIndicator(context);
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {

        public MenuViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        public final void bind(MenuItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            View itemView = this.itemView;
            // The listener is replaced on every bind, so a recycled view reports the item it now
            // shows, not the one it first displayed.
            itemView.setOnClickListener(v -> onMenuItemClicked.invoke(item));
            ((EmojiTextView) itemView.findViewById(R.id.title)).setText(item.title);
            ((AppCompatImageView) itemView.findViewById(R.id.icon)).setImageResource(item.icon);
            ((ImageView) itemView.findViewById(R.id.background)).setImageResource(item.background);
            if (item.id == R.id.nav_be_informed) {
                // The session is created once the adapter is attached to a RecyclerView.
                LoadingIndicator loadingIndicator = session;
                // Reached only if bind runs before onAttachedToRecyclerView. The call throws, so
                // the badge lookup below never sees a null session.
                if (loadingIndicator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("session");
                }
                itemView.findViewById(R.id.badge).setVisibility(loadingIndicator.hasActiveNotifications() ? View.VISIBLE : View.GONE);
            }
        }
    }

}

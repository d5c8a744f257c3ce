package hr.calbelix.dubrovnikapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its loading view until an adapter is set, and then its empty view while
 * the adapter holds no items; the list itself stays visible so a pull-to-refresh still reaches it.
 */
public class AdvancedRecyclerView extends RecyclerView {

    private View emptyView;
    private View loadingView;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateViews();
        }
    };

    public AdvancedRecyclerView(Context context) {
        super(context);
    }

    public AdvancedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateViews();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateViews();
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
        updateViews();
    }

    /** Sets the text of the empty view, which must be a TextView. */
    public void setEmptyText(String text) {
        if (!(emptyView instanceof TextView)) {
            throw new IllegalStateException("The empty view is not a TextView");
        }
        ((TextView) emptyView).setText(text);
    }

    /** Drops the adapter and shows the loading view until the next one is set. */
    public void reset() {
        setAdapter(null);
    }

    private void updateViews() {
        Adapter adapter = getAdapter();
        boolean loading = adapter == null;
        boolean empty = !loading && adapter.getItemCount() == 0;
        if (loadingView != null) {
            loadingView.setVisibility(loading ? VISIBLE : GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
    }
}

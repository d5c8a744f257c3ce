/*
 * Tracks which adapter positions are selected in one SparseBooleanArray that every selection
 * method reads or changes, for subclasses that supply their own items. Selection is keyed only by
 * position, so nothing here shifts it when subclasses insert or remove items.
 */
package app.list;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Holds only selected positions: deselecting deletes the key instead of storing false, so
     * size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    private boolean selecting = false;

    public void clearSelection() {
        selecting = false;
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * SparseBooleanArray keeps its keys ascending, so the list comes back in position order; a new
     * list is built on each call.
     */
    public ArrayList<Integer> getSelectedPositions() {
        ArrayList<Integer> positions = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            positions.add(selectedPositions.keyAt(i));
        }
        return positions;
    }

    public boolean isSelected(int position) {
        return getSelectedPositions().contains(position);
    }

    public void selectAll() {
        int count = getItemCount();
        // Passing animated=false skips the per-row notification; the single full refresh below
        // redraws every row at once.
        for (int i = 0; i < count; i++) {
            setSelected(i, true, false);
        }
        notifyDataSetChanged();
    }

    public void setSelected(int position, Boolean isSelected, Boolean animated) {
        this.selecting = isSelected;
        if (isSelected) {
            selectedPositions.put(position, true);
        } else {
            selectedPositions.delete(position);
        }
        if (animated) {
            notifyItemChanged(position);
        }
    }

    public void toggleSelection(int position) {
        selecting = true;
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }
        notifyItemChanged(position);
    }
}

/*
 * Keeps the expanded flag and an id hint for an Expandable that must itself be a View, and saves
 * and restores both through a Bundle under fixed keys. When a restore leaves it expanded and the
 * parent is a CoordinatorLayout, the parent's dispatchDependentViewsChanged is called with the view.
 */
package expansion;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

public final class ExpansionHelper {
    private final View view;
    private boolean expanded = false;
    private int expandedComponentIdHint = 0;

    public ExpansionHelper(ExpandableWidget expandable) {
        // The cast throws ClassCastException when the Expandable is not a View.
        this.view = (View) expandable;
    }

    private void updateCoordinatorLayout() {
        ViewParent viewParent = this.view.getParent();
        if (viewParent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) viewParent).dispatchDependentViewsChanged(this.view);
        }

    }

    public int getExpandedComponentIdHint() {
        return this.expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void onRestoreState(Bundle bundle) {
        // Missing keys default to collapsed and a hint of 0, so an empty Bundle restores the
        // starting state.
        this.expanded = bundle.getBoolean("expanded", false);
        this.expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
        if (this.expanded) {
            this.updateCoordinatorLayout();
        }
    }

    public Bundle onSaveState() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("expanded", this.expanded);
        bundle.putInt("expandedComponentIdHint", this.expandedComponentIdHint);
        return bundle;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}

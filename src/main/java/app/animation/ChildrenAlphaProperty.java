/*
 * Animates one alpha value for a ViewGroup by writing it onto each child, and remembers the last
 * value on the group itself so that reads return it.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.google.android.material.R;

/**
 * Property used to fade a ViewGroup and all its children in or out.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    public static final Property<ViewGroup, Float> childrenAlpha = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) { super(Float.class, name); }

    @Override
    public Float get(ViewGroup object) {
        // A group never set through this property reads as fully opaque, 1.
        Float alpha = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        return alpha != null ? alpha : 1f;
    }

    @Override
    public void set(ViewGroup object, Float value) {
        final float alpha = value;
        object.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
        final int childCount = object.getChildCount();
        // Only children present at the time of the call are updated, and the group's own alpha
        // stays unchanged.
        for (int i = 0; i < childCount; i++) {
            object.getChildAt(i).setAlpha(alpha);
        }
    }
}

/*
 * Builds a per-property motion description from an animator resource. Each ObjectAnimator
 * contributes its value holders and a MotionTiming, both stored under its property name.
 * createFromResource and createFromAttributes flatten a set into its child animators and feed them
 * one by one through addAnimator. Callers then look up timings by name, and getTotalDuration gives
 * the end time of the longest timing.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Timing and value-related configuration for a motion.
 */
public class MotionSpec {

    /**
     * Timings keyed by property name. These alone drive equality, hashing, hasTiming and the total
     * duration.
     */
    private final SimpleArrayMap<String, MotionTiming> timings = new SimpleArrayMap<>();
    private final SimpleArrayMap<String, PropertyValuesHolder[]> propertyValues = new SimpleArrayMap<>();

    /**
     * A later animator for the same property name replaces both the values and the timing of an
     * earlier one. Anything other than an ObjectAnimator is rejected with an exception.
     */
    private static void addAnimator(MotionSpec motionSpec, Animator animator) {
        if (!(animator instanceof ObjectAnimator)) {
            throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
        }
        ObjectAnimator objectAnimator = (ObjectAnimator) animator;
        motionSpec.setPropertyValues(objectAnimator.getPropertyName(), objectAnimator.getValues());
        motionSpec.setTiming(objectAnimator.getPropertyName(), MotionTiming.createFrom(objectAnimator));
    }

    /**
     * Returns null when the attribute is absent or resolves to resource id 0; otherwise defers to
     * createFromResource.
     */
    public static MotionSpec createFromAttributes(Context context, TypedArray attrs, int index) {
        if (attrs.hasValue(index)) {
            int resId = attrs.getResourceId(index, 0);
            if (resId != 0) {
                return createFromResource(context, resId);
            }
        }
        return null;
    }

    /**
     * Only the direct children of an AnimatorSet are used. A nested set therefore reaches
     * addAnimator as a non-ObjectAnimator and throws; the exception is caught here and the whole
     * result becomes null, as it does for any failure while inflating.
     */
    public static MotionSpec createFromResource(Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            if (animator instanceof AnimatorSet) {
                List<Animator> childAnimators = ((AnimatorSet) animator).getChildAnimations();
                return createFromAnimators(childAnimators);
            } else if (animator != null) {
                List<Animator> childAnimators = new ArrayList<>();
                childAnimators.add(animator);
                return createFromAnimators(childAnimators);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static MotionSpec createFromAnimators(List<Animator> animators) {
        MotionSpec motionSpec = new MotionSpec();
        for (int i = 0, size = animators.size(); i < size; i++) {
            Animator animator = animators.get(i);
            addAnimator(motionSpec, animator);
        }
        return motionSpec;
    }

    /**
     * Throws IllegalArgumentException rather than returning null for a property with no stored
     * timing, so check hasTiming first when the name is optional.
     */
    public MotionTiming getTiming(String propertyName) {
        if (!hasTiming(propertyName)) {
            throw new IllegalArgumentException();
        }
        return timings.get(propertyName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MotionSpec)) return false;

        MotionSpec that = (MotionSpec) o;
        return timings.equals(that.timings);
    }

    /**
     * Takes the largest delay plus duration over all timings: delay 100 with duration 200 and
     * delay 0 with duration 250 give max(300, 250) = 300. An empty spec yields 0.
     */
    public long getTotalDuration() {
        long duration = 0;
        for (int i = 0, size = timings.size(); i < size; i++) {
            MotionTiming timing = timings.valueAt(i);
            duration = Math.max(duration, timing.getDelay() + timing.getDuration());
        }
        return duration;
    }

    public boolean hasTiming(String propertyName) {
        return timings.get(propertyName) != null;
    }

    public void setPropertyValues(String propertyName, PropertyValuesHolder[] values) {
        propertyValues.put(propertyName, values);
    }

    @Override
    public int hashCode() {
        return timings.hashCode();
    }


    public void setTiming(String propertyName, MotionTiming timing) {
        timings.put(propertyName, timing);
    }

    @Override
    public String toString() {
        return "\n" + getClass().getName() + '{'
                + Integer.toHexString(System.identityHashCode(this)) + " timings: " + timings + "}\n";
    }
}

/*
 * The start delay and duration of one property's animation, taken from an ObjectAnimator. Two
 * timings are equal when both values match, which MotionSpec's equality rests on.
 */
package app.animation;

import android.animation.ObjectAnimator;

public class MotionTiming {
    private final long delay;
    private final long duration;

    private MotionTiming(long delay, long duration) {
        this.delay = delay;
        this.duration = duration;
    }

    public static MotionTiming createFrom(ObjectAnimator animator) {
        return new MotionTiming(animator.getStartDelay(), animator.getDuration());
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MotionTiming)) return false;
        MotionTiming that = (MotionTiming) o;
        return delay == that.delay && duration == that.duration;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(delay) + Long.hashCode(duration);
    }
}

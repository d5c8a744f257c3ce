/*
 * Counts the started activities of one application through lifecycle callbacks it registers for
 * itself. The count going from 0 to 1 tells every listener the app entered the foreground, and
 * going from 1 to 0 that it entered the background. Only start and stop matter; the other
 * callbacks do nothing. One shared instance is kept, and it is replaced when get is called with a
 * different application.
 */
package common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the application's first activity starts (foreground) and when its last
 * started activity stops (background), from the activity lifecycle callbacks.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onEnterForeground();

        void onEnterBackground();
    }

    private static ForegroundTracker instance;

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Application application;
    /**
     * Activities started and not yet stopped; starts at 0.
     */
    private int startedActivities;

    private ForegroundTracker(Application application) {
        this.application = application;
    }

    /** The tracker bound to this application, created and registered on the first call. */
    public static synchronized ForegroundTracker get(Application application) {
        if (instance == null || instance.application != application) {
            instance = new ForegroundTracker(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * A listener added while the app is already in the foreground gets no call until the next
     * change.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the 0 to 1 step fires. For example, a
        // second activity starting while the first still runs (1 to 2) fires nothing.
        if (startedActivities++ == 0) {
            for (Listener listener : listeners) {
                listener.onEnterForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop has no matching start, such as
        // an activity already started before registration. In that case no background event fires.
        if (startedActivities > 0 && --startedActivities == 0) {
            for (Listener listener : listeners) {
                listener.onEnterBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

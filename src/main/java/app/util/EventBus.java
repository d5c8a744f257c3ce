/*
 * Keeps one shared bus that maps each integer event id to a list of listeners. Adding and removing
 * change that list under the bus's lock. postEvent reads the list under the same lock but calls
 * the listeners outside it, in the order they registered, on the caller's thread.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.util.SparseArray;

/**
 * App-wide events by id: listeners register per event id and are called, on the posting thread,
 * with the event's data (null when an event carries none).
 */
public class EventBus {

    public interface EventListener {
        void onEvent(int what, Object data);
    }

    private static final EventBus instance = new EventBus();

    private final SparseArray<List<EventListener>> listeners = new SparseArray<>();

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void addListener(EventListener listener, int what) {
        List<EventListener> list = listeners.get(what);
        if (list == null) {
            // A copy-on-write list is made when the first listener for an id arrives, so a post
            // that reads it never sees a concurrent change.
            list = new CopyOnWriteArrayList<>();
            listeners.put(what, list);
        }
        // A second registration is ignored, so a listener is called once per post.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(EventListener listener, int what) {
        List<EventListener> list = listeners.get(what);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void postEvent(int what, Object data) {
        List<EventListener> list;
        synchronized (this) {
            list = listeners.get(what);
        }
        if (list == null) {
            return;
        }
        // The loop runs over a snapshot, so a listener that adds or removes listeners during the
        // call does not change this round.
        for (EventListener listener : new ArrayList<>(list)) {
            listener.onEvent(what, data);
        }
    }
}

package app.notification;

import org.json.JSONObject;

import app.util.EventBus;
import hr.calbelix.dubrovnikapp.AppInit;

/**
 * Receives push messages of new posts: shows each through NotificationHelper while incoming
 * notifications are enabled (the notification also marks the be-informed badge) and tells the app
 * of the post with event 3 and its _id.
 */
public class NotificationHandler {

    /** 1 while an activity of the app is started, else 0. */
    public static volatile int foregroundState;
    public static volatile boolean incomingNotificationsEnabled = true;

    private static final NotificationHandler instance = new NotificationHandler();

    public static NotificationHandler getInstance() {
        return instance;
    }

    /** FCM calls this on its own worker thread: the work is handed to the main thread. */
    public void handleNotification(JSONObject message) {
        AppInit.post(() -> {
            if (incomingNotificationsEnabled) {
                NotificationHelper.getInstance(AppInit.getAppContext()).show(message);
            }
            EventBus.getInstance().postEvent(3, message.optString("_id", null));
        });
    }
}

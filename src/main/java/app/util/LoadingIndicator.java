package app.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The "be informed" badge: it shows while the app's push notifications of new posts are still in
 * the notification shade, and hide() clears them once the posts are seen.
 */
public class LoadingIndicator {

    private final NotificationManager notificationManager;

    public LoadingIndicator(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** True while any of the app's notifications is showing. */
    public boolean hasActiveNotifications() {
        return notificationManager.getActiveNotifications().length > 0;
    }

    public void hide() {
        notificationManager.cancelAll();
    }
}

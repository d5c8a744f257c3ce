package app.notification;

/** Receives push messages; AppInit keeps its foreground state and the incoming-notification setting. */
public class NotificationHandler {

    /** 1 while an activity of the app is started, else 0. */
    public static volatile int foregroundState;
    public static volatile boolean incomingNotificationsEnabled = true;
}

/*
 * Posts "be informed" notifications built from a JSON payload, first trying to fetch the payload's
 * image through Fresco to use as the large icon. show posts a NotificationTask to a Handler; its
 * run starts the image fetch and subscribes the task itself for the result. On success the decoded
 * bitmap goes through BitmapProcessor before posting; on failure the notification is posted
 * without an icon. Each posting issues one item notification under a counter id kept in shared
 * preferences, then a group summary under the fixed id 0, both in the same group.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.util.AppUtils;
import app.util.BitmapProcessor;

import hr.calbelix.dubrovnikapp.MainActivity;
import hr.calbelix.dubrovnikapp.R;

import org.json.JSONObject;

import app.places.BeInformedFragment;

public class NotificationHelper {

    private final Context context;
    private final NotificationManagerCompat notificationManager;
    private final SharedPreferences preferences;

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * helper; that thread must have a looper.
     */
    private Handler handler;
    /**
     * 48dp converted to pixels, used both as the square resize target of the image request and as
     * the size passed to BitmapProcessor.
     */
    private int iconSize;

    private NotificationHelper(Context context, NotificationManagerCompat notificationManager, SharedPreferences preferences) {
        this.context = context.getApplicationContext();
        this.notificationManager = notificationManager;
        this.preferences = preferences;
        this.handler = new Handler();
        this.iconSize = AppUtils.dpToPx(48);
    }

    /**
     * Each call builds a new helper. Where a device-protected storage context exists (null before
     * API 24), it replaces the application context, so the preferences holding the id counter come
     * from device-protected storage.
     */
    public static NotificationHelper getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();

        Context storageContext = ContextCompat.createDeviceProtectedStorageContext(applicationContext);
        if (storageContext != null) {
            applicationContext = storageContext;
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(applicationContext);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);

        return new NotificationHelper(applicationContext, notificationManager, preferences);
    }

    public void show(JSONObject payload) {
        // The task runs later on the handler's thread, so show returns before any image is
        // requested.
        handler.post(new NotificationTask(payload));
    }

    private class NotificationTask extends BaseBitmapDataSubscriber implements Runnable {

        private JSONObject payload;
        /**
         * Stays null until an image arrives, so buildNotification called from the failure path
         * gets no large icon.
         */
        private Bitmap largeIcon = null;

        NotificationTask(JSONObject payload) {
            this.payload = payload;
        }

        private Notification buildNotification() {
            // Truncated time also serves as the PendingIntent request code, so intents of
            // different notifications are not treated as the same pending intent.
            int notificationId = (int) System.currentTimeMillis();

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("NOTIFICATION_ID", notificationId);
            intent.putExtra("open_window", BeInformedFragment.class.getSimpleName());
            intent.putExtra("PAYLOAD", payload.optString("_id", null));

            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "hr.calbelix.dubrovnikapp")
                    .setContentTitle(payload.optString("title", ""))
                    .setContentText(payload.optString("s_content", ""))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setAutoCancel(true)
                    .setLargeIcon(largeIcon)
                    .setContentIntent(pendingIntent)
                    .setGroup("BE_INFORMED_ID");

            builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

            return builder.build();
        }

        /**
         * Carries the latest item's title and text; since it is always posted under id 0, each new
         * summary replaces the previous one.
         */
        private Notification buildSummaryNotification() {
            int notificationId = (int) System.currentTimeMillis();

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("NOTIFICATION_ID", notificationId);
            intent.putExtra("open_window", BeInformedFragment.class.getSimpleName());
            intent.putExtra("PAYLOAD", payload.optString("_id", null));

            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "hr.calbelix.dubrovnikapp")
                    .setContentTitle(payload.optString("title", ""))
                    .setContentText(payload.optString("s_content", ""))
                    .setWhen(AppUtils.now())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setAutoCancel(true)
                    .setLargeIcon(largeIcon)
                    .setContentIntent(pendingIntent)
                    .setGroup("BE_INFORMED_ID")
                    .setGroupSummary(true);

            builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

            return builder.build();
        }

        /**
         * Reads, increments and stores the counter, for example stored 5 yields and saves 6. Past
         * Integer.MAX_VALUE it wraps to negative values and climbs; from -1 the loop steps over 0
         * to 1. apply persists asynchronously but updates the in-memory value at once.
         */
        private int nextNotificationId() {
            int notificationId = preferences.getInt("hr.calbelix.dubrovnikapp.NOTIFICATION_ID", 0);
            // skip 0, which is used by the group summary
            do {
                notificationId += 1;
            } while (notificationId == 0);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("hr.calbelix.dubrovnikapp.NOTIFICATION_ID", notificationId);
            editor.apply();

            return notificationId;
        }

        @Override
        protected void onNewResultImpl(Bitmap bitmap) {
            // Posting again defers the work to the handler's thread; process receives the bitmap
            // BitmapProcessor hands back and only then are both notifications issued.
            handler.post(new BitmapProcessor(bitmap, iconSize) {
                @Override
                protected void process(Bitmap bitmap) {
                    largeIcon = bitmap;
                    Notification notification = buildNotification();
                    // The item is posted before the summary so the group already has a member when
                    // the summary with id 0 is refreshed.
                    notificationManager.notify(nextNotificationId(), notification);
                    Notification summaryNotification = buildSummaryNotification();
                    notificationManager.notify(0, summaryNotification);
                }
            });
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Same two postings as the success path, with largeIcon still null.
            Notification notification = buildNotification();
            notificationManager.notify(nextNotificationId(), notification);
            Notification summaryNotification = buildSummaryNotification();
            notificationManager.notify(0, summaryNotification);
        }

        @Override
        public void run() {
            // A missing "url" yields an empty string; the result is requested already resized to
            // iconSize square.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(payload.optString("url")))
                    .setResizeOptions(new ResizeOptions(iconSize, iconSize))
                    .build();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
            // The UI-thread executor makes onNewResultImpl and onFailureImpl run on the main
            // thread.
            dataSource.subscribe(this, UiThreadImmediateExecutorService.getInstance());
        }
    }
}

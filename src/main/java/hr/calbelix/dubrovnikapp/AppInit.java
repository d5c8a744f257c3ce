/*
 * Sets up process-wide services when the application is created and exposes them through static
 * members: the application context, a main-thread handler, two DispatchQueue executors, screen
 * density and size, and a dp-to-pixel helper. onCreate wires these in order: the executors, the
 * context and handler, the Fresco image pipeline on the shared HTTP client, storage registration,
 * font overrides, screen metrics, the notification channel and EmojiCompat, and last the
 * foreground, preference and event listeners. Those listeners keep NotificationHandler's static
 * foregroundState and incomingNotificationsEnabled current. EventBus event 0 clears the image
 * caches and deletes and re-requests the Firebase instance ID on the network queue. The static
 * posting helpers drop work silently until onCreate has built their targets.
 */
package hr.calbelix.dubrovnikapp;

import app.notification.NotificationHandler;

import android.Manifest;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import app.api.ApiConfig;
import app.api.HttpClientHolder;
import app.util.EventBus;
import app.util.AppFonts;
import common.ForegroundTracker;
import common.DispatchQueue;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInit extends Application implements EventBus.EventListener,
        ForegroundTracker.Listener, SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = AppInit.class.getSimpleName();

    /**
     * Stays 1 until updateScreenMetrics runs, so dpToPx called before onCreate returns the value
     * unscaled.
     */
    public static float density = 1;
    /**
     * Pixel width in x and height in y, refreshed only by updateScreenMetrics; public and mutable,
     * so any caller can change it.
     */
    public static Point screenSize = new Point();
    private static DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * Reads density first, because the configuration branch below needs it, then takes the display
     * size, then prefers the configuration's dp size converted to pixels whenever the two differ
     * by more than 3 px. An exception is only printed and leaves any fields not yet written at
     * their previous values.
     */
    private static void updateScreenMetrics() {
        try {
            density = getAppContext().getResources().getDisplayMetrics().density;
            Configuration configuration = getAppContext().getResources().getConfiguration();
            WindowManager wm = (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(displayMetrics);
                    display.getSize(screenSize);
                }
            }
            // Example: screenWidthDp 411 at density 2.625 gives ceil(1078.875) = 1079; a display
            // width of 1080 is within 3 px and kept, while 1440 would be replaced by 1079.
            if (configuration.screenWidthDp != Configuration.SCREEN_WIDTH_DP_UNDEFINED) {
                int newSize = (int) Math.ceil(configuration.screenWidthDp * density);
                if (Math.abs(screenSize.x - newSize) > 3) {
                    screenSize.x = newSize;
                }
            }
            if (configuration.screenHeightDp != Configuration.SCREEN_HEIGHT_DP_UNDEFINED) {
                int newSize = (int) Math.ceil(configuration.screenHeightDp * density);
                if (Math.abs(screenSize.y - newSize) > 3) {
                    screenSize.y = newSize;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds up, so any positive fraction becomes a whole extra pixel: 10 dp at density 2.625 is
     * 26.25, giving 27. Negative values round toward zero: -10 gives -26.
     */
    public static int dpToPx(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    /**
     * All three are null until onCreate, so the posting helpers below drop runnables given to them
     * before then, with no error.
     */
    private static Handler mainHandler;
    private static DispatchQueue backgroundExecutor;
    private static DispatchQueue networkExecutor;

    private static AppInit instance;

    /**
     * Returns null until onCreate has set instance.
     */
    public static Context getAppContext() {
        return instance;
    }

    public static void post(Runnable r) {
        postDelayed(r, 0);
    }

    public static void postDelayed(Runnable r, long delayMilliseconds) {
        // The field is read once into a local, so the null check and the post act on the same
        // handler.
        Handler h = mainHandler;
        if (h == null) {
            return;
        }
        if (delayMilliseconds == 0) {
            h.post(r);
        } else {
            h.postDelayed(r, delayMilliseconds);
        }
    }

    public static void postToNetwork(Runnable r) {
        postToNetworkDelayed(r, 0);
    }

    /**
     * Same pattern as postDelayed, but on the network queue; a zero delay goes through post
     * instead of postDelayed.
     */
    private static void postToNetworkDelayed(Runnable r, long delayMilliseconds) {
        DispatchQueue network = networkExecutor;
        if (network == null) {
            return;
        }
        if (delayMilliseconds == 0) {
            network.post(r);
        } else {
            network.postDelayed(r, delayMilliseconds);
        }
    }

    public static void postToBackground(Runnable r) {
        postToBackgroundDelayed(r, 0);
    }

    /**
     * Same pattern again, on the background queue.
     */
    private static void postToBackgroundDelayed(Runnable r, long delayMilliseconds) {
        DispatchQueue background = backgroundExecutor;
        if (background == null) {
            return;
        }
        if (delayMilliseconds == 0) {
            background.post(r);
        } else {
            background.postDelayed(r, delayMilliseconds);
        }
    }

    /**
     * Runs on EventBus event 0; the Firebase and cache work goes to the network queue, off the
     * main thread.
     */
    private void initPushServices() {
        postToNetwork(new Runnable() {
            @Override
            public void run() {
                try {
                    Fresco.getImagePipeline().clearCaches();
                    // deleteInstanceId is a blocking call that declares IOException, which is one
                    // reason this runs on the network queue; getToken is then called for a token.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                    FirebaseInstanceId.getInstance().getToken();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Resets the state to background whatever the app is doing; the next onEnterForeground
        // sets it back to 1.
        NotificationHandler.foregroundState = 0;
        JSONObject connectionStatus = new JSONObject();
        try {
            connectionStatus.put("m", 1);
            connectionStatus.put("live", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //region Lifecycle events
    @Override
    public void onEnterBackground() {
        // foregroundState is 0 in the background and 1 in the foreground.
        NotificationHandler.foregroundState = 0;
    }

    @Override
    public void onEnterForeground() {
        NotificationHandler.foregroundState = 1;
    }

    @Override
    public void onEvent(int what, Object data) {
        // This listener is registered for events 0 and 1, but only 0 does anything; event 1
        // arrives here and is ignored.
        if (what == 0) {
            initPushServices();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebroadcasts the new orientation to EventBus listeners as event 4.
        EventBus.getInstance().postEvent(4, newConfig.orientation);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        backgroundExecutor = new DispatchQueue(TAG);
        networkExecutor = new DispatchQueue(TAG);

        // instance must be set before the next line, since getAppContext returns it and a null
        // context would make getMainLooper throw.
        instance = this;
        mainHandler = new Handler(getAppContext().getMainLooper());

        ImagePipelineConfig imageConfig = OkHttpImagePipelineConfigFactory
                .newBuilder(getAppContext(), HttpClientHolder.getClient())
                .setDownsampleEnabled(true).build();

        // Must run before any Fresco.getImagePipeline call, such as those in initPushServices and
        // onLowMemory. Downsampling lets the decoder shrink large images to the size requested.
        Fresco.initialize(getAppContext(), imageConfig);
        ApiConfig.setSiteName("dubrovnik");

        services.ServiceLocator.register(storage.StorageProvider.create(getAppContext()));

        AppFonts.init(getAppContext());
        // The five overrides all use AppFonts.appTypeface, read after AppFonts.init has run.
        AppFonts.overrideFont("DEFAULT", AppFonts.appTypeface);
        AppFonts.overrideFont("DEFAULT_BOLD", AppFonts.appTypeface);
        AppFonts.overrideFont("MONOSPACE", AppFonts.appTypeface);
        AppFonts.overrideFont("SANS_SERIF", AppFonts.appTypeface);
        AppFonts.overrideFont("SERIF", AppFonts.appTypeface);

        // Runs only after instance is set, since it reads resources through getAppContext.
        updateScreenMetrics();

        if (getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            post(new tasks.Task() {
                @Override
                public void execute() {
                }
            });
        }
        // Notification channel request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, hence the version check above.
            String channelId = "hr.calbelix.dubrovnikapp";
            String channelName = "Dubrovnik Bizar Notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationManager notificationManager = (NotificationManager) getSystemService
                    (Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel
                    (channelId, channelName, importance);
            mChannel.setDescription("Dubrovnik Bizar Notifications");
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            String groupName = getString(R.string.be_informed);
            if (notificationManager != null) {
                // Calling createNotificationChannel with an existing ID on every start does not
                // duplicate the channel; the platform updates only its name and description.
                notificationManager.createNotificationChannel(mChannel);
                notificationManager.createNotificationChannelGroup(new NotificationChannelGroup
                        ("BE_INFORMED_ID", groupName));
            }
        }

        // The Google Play services emoji font provider
        FontRequest emojiFontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);
        FontRequestEmojiCompatConfig request = new FontRequestEmojiCompatConfig(
                getApplicationContext(),
                emojiFontRequest);
        // With replace-all, EmojiCompat draws every emoji from the downloaded font, including ones
        // the system font can already show.
        EmojiCompat.init(request.setReplaceAll(true));

        ForegroundTracker.get(this);
        // Add this as a foreground/background state listener
        ForegroundTracker.get(this).addListener(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The platform keeps only a weak reference to this listener; the Application object lives
        // as long as the process, so the registration holds.
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Defaults to true when the preference has never been written.
        NotificationHandler.incomingNotificationsEnabled = prefs.getBoolean("incoming_notification", true);

        // Registers for events 0 and 1; onEvent acts only on 0.
        EventBus.getInstance().addListener(this, 0);
        EventBus.getInstance().addListener(this, 1);
        // The "debug" topic is subscribed again on every process start.
        FirebaseMessaging.getInstance().subscribeToTopic("debug");
    }

    @Override
    public void onLowMemory() {
        // Frees only Fresco's memory caches; disk caches stay.
        Fresco.getImagePipeline().clearMemoryCaches();
        super.onLowMemory();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Objects.equals tolerates the null key that newer Android versions pass when preferences
        // are cleared.
        if (Objects.equals(key, "incoming_notification")) {
            NotificationHandler.incomingNotificationsEnabled = prefs.getBoolean(key, true);
        }
    }

    //endregion
}

package hr.calbelix.dubrovnikapp.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.Constants;
import app.util.EventBus;
import backend.StandIn;
import hr.calbelix.dubrovnikapp.MainActivity;
import hr.calbelix.dubrovnikapp.Pages;
import hr.calbelix.dubrovnikapp.R;
import hr.calbelix.dubrovnikapp.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class ListenerServiceTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void startServer() throws Exception {
        Pages.useJavaImageCodecs(context);
    }

    private void deliver() throws InterruptedException {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Ferry timetable");
        data.put("s_content", "New summer lines");
        data.put("url", standIn.server.url() + "/get/dubrovnik/d/bi2_thumb.png");
        data.put("_id", "bi2");
        ListenerService service = Robolectric.setupService(ListenerService.class);
        // FCM calls onMessageReceived on its own worker thread, which has no Looper.
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        worker.start();
        worker.join();
        // Waits for two notifications for up to 100 rounds: idle runs main-looper work in
        // simulated time while sleep gives background work real time, so each round is 50 ms of
        // both. When notifications are off, the count stays 0 and the full 5 seconds of real time
        // pass.
        for (int i = 0; i < 100 && shadowOf(notifications).size() < 2; i++) {
            Pages.idle(50);
            Thread.sleep(50);
        }
    }

    @Test
    public void aMessageBecomesANotificationAndEventThree() throws Exception {
        List<Object> posted = new ArrayList<>();
        EventBus.getInstance().addListener((what, id) -> posted.add(id), 3);
        deliver();
        // Two notifications: the message's own and the group summary, which the loop below skips
        // by its FLAG_GROUP_SUMMARY bit.
        assertEquals(2, shadowOf(notifications).size());
        Notification shown = null;
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if ((n.flags & Notification.FLAG_GROUP_SUMMARY) == 0) {
                shown = n;
            }
        }
        assertEquals("Ferry timetable", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New summer lines", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("hr.calbelix.dubrovnikapp", shown.getChannelId());
        // The content intent must reopen MainActivity on the Be informed page via the same
        // open_window extra MainActivity reads.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("BeInformedFragment", opens.getStringExtra("open_window"));
        // The listener was registered for event 3, so it gets the message's _id.
        assertEquals("bi2", posted.get(0));
    }

    @Test
    public void theSettingsSwitchTurnsNotificationsOff() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // One click must leave the notification switch off.
        settings.findViewById(R.id.incoming_notification).performClick();
        Pages.idle(10);
        deliver();
        // Zero means not even a group summary is posted.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aNewTokenIsStoredAndSentWhenRegistrationAllows() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ListenerService service = Robolectric.setupService(ListenerService.class);
        // The first token is stored; the later count of one upload shows it is not sent.
        service.onNewToken("first-token");
        assertEquals("first-token", prefs.getString(Constants.FCM_TOKEN_KEY, null));

        prefs.edit().putBoolean("registerDevice", false).apply();
        // With registerDevice false, the same token given twice must be uploaded once only.
        service.onNewToken("second-token");
        service.onNewToken("second-token");
        for (int i = 0; i < 100 && standIn.server.received("update_token").isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The loop above stops at the first upload; the extra 200 ms gives a duplicate upload time
        // to arrive before counting.
        Thread.sleep(200);
        List<String> sent = standIn.server.received("update_token");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("second-token"));

        // an upload that fails is sent again with the next refresh of the same token
        System.setProperty("api.host", standIn.server.url() + "/missing");
        // With api.host under /missing the upload fails, and the loop waits up to 5 seconds for
        // the stored token key to be removed from preferences.
        service.onNewToken("third-token");
        for (int i = 0; i < 100 && prefs.contains(Constants.FCM_TOKEN_KEY); i++) {
            Thread.sleep(50);
        }
        System.setProperty("api.host", standIn.server.url());
        service.onNewToken("third-token");
        for (int i = 0; i < 100 && standIn.server.received("update_token").size() < 2; i++) {
            Thread.sleep(50);
        }
        // Index 1 is the second upload received, the first having carried second-token.
        assertTrue(standIn.server.received("update_token").get(1).contains("third-token"));
    }
}

/*
 * Receives Firebase Cloud Messaging callbacks for this app. A refreshed token is written to the
 * default shared preferences and uploaded, with the device serial and client id, only in the case
 * checked in onNewToken. Data payloads are turned into a JSONObject and passed to the notification
 * handler that onCreate obtains, so onCreate must run before any message is handled. The upload's
 * error callback and onNewToken share the same preference key.
 */
package hr.calbelix.dubrovnikapp.firebase;

import app.notification.NotificationHandler;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiCallback;
import app.api.ApiConfig;

import app.util.Constants;

public class ListenerService extends FirebaseMessagingService {

    private static final String TAG = ListenerService.class.getSimpleName();
    private NotificationHandler notificationHandler;

    @Override
    public void onNewToken(String token) {

        super.onNewToken(token);

        // SAVE TOKEN
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();

        // Read before the new token is written below, so the comparison sees the previous value;
        // reading after the put would always match.
        String oldToken = prefs.getString(Constants.FCM_TOKEN_KEY,"fcm_token");

        // The new token is stored every time, before any server call; a failed upload removes it
        // again, so the next refresh of the same token retries.
        editor.putString(Constants.FCM_TOKEN_KEY,token);

        editor.apply();


        // A missing flag counts as true, which skips the upload; only a stored false lets a
        // changed token reach the server.
        boolean register = prefs.getBoolean("registerDevice", true);

        // Both conditions must hold: for example, a first token with no flag stored gives register
        // = true, so nothing is sent.
        if (!Objects.equals(oldToken, token) && !register) {
            sendTokenToServer(token);
        }

    }

    private void sendTokenToServer(String newToken) {

        String serial = Build.SERIAL;
        JSONObject data = new JSONObject();

        try {
            data.put("sn", serial);
            data.put("token", newToken);
            data.put("cid", ApiConfig.clientId);

        } catch (JSONException e) {
            // If a put fails, the request below still goes out with whichever fields were already
            // added.
            e.printStackTrace();
        }

        ApiConfig.updateToken(data.toString(), new ApiCallback("Update FCM Token ERROR", TAG) {
            @Override
            public void onSuccess(JSONObject json) {
            }


            @Override
            public void onError(String message) {
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove(Constants.FCM_TOKEN_KEY).apply();
            }


        });


    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages without data fields, such as notification-only messages, are ignored here.
        if (remoteMessage.getData().size() > 0) {

            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                notificationHandler.handleNotification(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so the handler exists before any message can arrive;
        // onMessageReceived dereferences it without a null check.
        notificationHandler = NotificationHandler.getInstance();
        super.onCreate();
    }
}

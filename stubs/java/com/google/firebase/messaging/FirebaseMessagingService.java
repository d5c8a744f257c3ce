/*
 * Stand-in for Firebase Cloud Messaging's service. On a device Google's push server commands it;
 * here a run delivers a message the way the server would, by calling onMessageReceived with a
 * RemoteMessage it builds, and a new token through onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

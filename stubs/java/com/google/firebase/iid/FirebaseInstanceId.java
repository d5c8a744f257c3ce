/*
 * Stand-in for Firebase's instance id: the push registration token of this install. With no push
 * server here, a token is a random id made on this device.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** Drops the current token; the next getToken makes a new one. */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}

/*
 * Stand-in for Firebase's FirebaseInstanceId (getInstance, getToken): the served one needs Google's
 * servers and a project key. This one makes the instance's push token on the device, once per
 * process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}

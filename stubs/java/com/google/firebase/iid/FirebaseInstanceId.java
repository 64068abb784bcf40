// Stand-in for FirebaseInstanceId, whose tokens come from Google Play services (absent here): one
// token per install, that is per run of the app here.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        // Never null, unlike the real one early on.
        return token;
    }
}

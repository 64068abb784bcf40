// Stand-in for Firebase Realtime Database's DatabaseReference (not served here).
package com.google.firebase.database;

import com.google.gson.JsonElement;

/**
 * Has no child, push or setValue, unlike Firebase's.
 */
public class DatabaseReference extends Query {
    DatabaseReference(String key, JsonElement node) {
        super(key, node);
    }
}

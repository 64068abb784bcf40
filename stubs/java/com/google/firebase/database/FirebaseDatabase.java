// Stand-in for Firebase Realtime Database, which is not served here: an in-memory tree, loaded
// once from the JSON file that the system property firebase.data names
// (stubs/firebase-data.json by default).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final JsonObject root;

    private FirebaseDatabase(JsonObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (Reader in = new FileReader(System.getProperty("firebase.data", "stubs/firebase-data.json"))) {
                instance = new FirebaseDatabase(new Gson().fromJson(in, JsonObject.class));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** The node of that name under the root. */
    public DatabaseReference getReference(String name) {
        // Looks the name up only as a direct key of the root, whereas Firebase reads a
        // slash-separated path down to deeper nodes.
        return new DatabaseReference(name, root.get(name));
    }
}

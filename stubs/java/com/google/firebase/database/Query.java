// Stand-in for Firebase Realtime Database's Query (not served here), answered from the in-memory tree.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

public class Query {
    final String key;
    final JsonElement node;

    Query(String key, JsonElement node) {
        this.key = key;
        this.node = node;
    }

    private Map<String, JsonElement> children() {
        Map<String, JsonElement> children = new TreeMap<>();
        for (DataSnapshot child : new DataSnapshot(key, node).getChildren()) {
            children.put(child.getKey(), child.node);
        }
        return children;
    }

    /** Children in the order of their keys. */
    public Query orderByKey() {
        JsonObject sorted = new JsonObject();
        children().forEach(sorted::add);
        return new Query(key, sorted);
    }

    /** Only the child with that key, when there is one. */
    public Query equalTo(String value) {
        // Matches on keys whatever ordering came before, unlike Firebase.
        JsonObject match = new JsonObject();
        JsonElement child = children().get(value);
        if (child != null) {
            match.add(value, child);
        }
        return new Query(key, match);
    }

    /** Reads the node once, at once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // Calls back at once on the caller's thread, whereas Firebase answers later and
        // asynchronously.
        listener.onDataChange(new DataSnapshot(key, node));
    }
}

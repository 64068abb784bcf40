// Stand-in for Firebase Realtime Database's DataSnapshot (not served here): a node of the tree.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    final JsonElement node;

    DataSnapshot(String key, JsonElement node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    /** The node mapped onto the class's fields. */
    public <T> T getValue(Class<T> type) {
        // Maps fields through Gson, not through Firebase's own class mapper with its getter,
        // setter and no-argument constructor rules.
        return new Gson().fromJson(node, type);
    }
}

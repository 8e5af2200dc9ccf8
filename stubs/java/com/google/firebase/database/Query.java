// Stand-in for Firebase Realtime Database: a place in the tree, its children filtered by key if asked.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {

    /** Path from the root, segments joined by "/", empty for the root */
    final String path;
    /** The one child key kept (orderByKey().equalTo), null for all children */
    private final String equalToKey;

    Query(String path, String equalToKey) {
        this.path = path;
        this.equalToKey = equalToKey;
    }

    /** Children come in key order already */
    public Query orderByKey() {
        return new Query(path, equalToKey);
    }

    /** Keeps only the child with this key (after orderByKey) */
    public Query equalTo(String value) {
        // Filters by key even without orderByKey(), whereas the library would then compare
        // priorities.
        return new Query(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener);
        return listener;
    }

    /** Tells the listener the query's data now, once */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().once(this, listener);
    }

    /** Stops telling the listener of changes */
    public void removeEventListener(ValueEventListener listener) {
        // Removes the listener from every query it was added to, not only from this query as the
        // library does.
        FirebaseDatabase.getInstance().unlisten(listener);
    }

    /** Last segment of the path, null for the root */
    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The data this query sees in the given tree */
    Object valueIn(Object root) {
        Object value = FirebaseDatabase.at(root, path);
        if (equalToKey == null) {
            return value;
        }
        Object child = FirebaseDatabase.at(value, equalToKey);
        if (child == null) {
            return null;
        }
        Map<String, Object> filtered = new TreeMap<>();
        filtered.put(equalToKey, child);
        return filtered;
    }
}

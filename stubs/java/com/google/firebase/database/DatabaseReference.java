// Stand-in for Firebase Realtime Database: a place in the tree that can be written.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null);
    }

    public DatabaseReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(path.isEmpty() ? child : path + "/" + child);
    }

    /** A child at a new unique key, later keys sorting after earlier ones */
    public DatabaseReference push() {
        return child(FirebaseDatabase.getInstance().pushKey());
    }

    /** Replaces the data here; null removes it */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.getInstance().write(Collections.singletonMap(path, FirebaseDatabase.toTree(value)));
        // The task is already complete when returned, while the library's completes once the
        // server has the write.
        return Tasks.forResult(null);
    }

    /** Sets each given child (a key may be a path) and leaves the others */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            values.put(child(entry.getKey()).path, FirebaseDatabase.toTree(entry.getValue()));
        }
        FirebaseDatabase.getInstance().write(values);
        return Tasks.forResult(null);
    }
}

// Stand-in for Firebase Realtime Database: the data at a place in the tree at one moment.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    /** Tree form: a map of children, a leaf, or null when there is no data */
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The children in key order */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /** The data as the given class (a POJO is filled through its setters or public fields), null if none */
    public <T> T getValue(Class<T> valueType) {
        try {
            return (T) FirebaseDatabase.toObject(value, valueType);
        } catch (ReflectiveOperationException e) {
            // Reflection failures surface as RuntimeException, where the library throws
            // DatabaseException.
            throw new RuntimeException(e);
        }
    }
}

// Stand-in for Firebase Realtime Database: one in-memory tree for the whole process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    /** Characters of push keys, in sort order */
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    /**
     * The tree: TreeMaps of children down to String, Long, Double or Boolean leaves, null when empty.
     * It is never changed in place (every write copies the maps on its path), so snapshots can keep parts of it.
     */
    private Object root;
    /** Value listeners, each with the query it listens to */
    private final List<Map.Entry<Query, ValueEventListener>> listeners = new ArrayList<>();
    /** Push keys made so far */
    private long pushCount;
    /** Top-level places whose reads the rules deny: a listener there is cancelled at once */
    private final List<String> deniedReads = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /** Forgets the listeners of the app that ran before, as a new process would, and the denied reads: called by tests */
    public static void dropListeners() {
        synchronized (instance) {
            instance.listeners.clear();
            instance.deniedReads.clear();
        }
    }

    /** Has the rules deny reads of these top-level places from now on: called by tests */
    public static void denyReads(String... places) {
        synchronized (instance) {
            instance.deniedReads.addAll(Arrays.asList(places));
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Tells the listener the query's data now, and again each time it changes */
    synchronized void listen(Query query, ValueEventListener listener) {
        if (!denied(query, listener)) {
            listeners.add(new AbstractMap.SimpleEntry<>(query, listener));
            post(listener, query, root);
        }
    }

    synchronized void once(Query query, ValueEventListener listener) {
        if (!denied(query, listener)) {
            post(listener, query, root);
        }
    }

    /** True when the rules deny the query's read; the listener is then told it is cancelled */
    private boolean denied(Query query, ValueEventListener listener) {
        if (!deniedReads.contains(query.path.split("/")[0])) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onCancelled(new DatabaseError()));
        return true;
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getValue() == listener);
    }

    /** Puts each value (tree form, null removes) at its path, then tells the listeners whose data changed */
    synchronized void write(Map<String, Object> values) {
        Object old = root;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            root = put(root, segments(entry.getKey()), 0, entry.getValue());
        }
        for (Map.Entry<Query, ValueEventListener> entry : listeners) {
            if (!Objects.equals(entry.getKey().valueIn(old), entry.getKey().valueIn(root))) {
                post(entry.getValue(), entry.getKey(), root);
            }
        }
    }

    private static void post(ValueEventListener listener, Query query, Object root) {
        DataSnapshot snapshot = new DataSnapshot(query.key(), query.valueIn(root));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private static Object put(Object node, String[] segments, int index, Object value) {
        if (index == segments.length) {
            return value;
        }
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(copy.get(segments[index]), segments, index + 1, value);
        if (child == null) {
            copy.remove(segments[index]);
        } else {
            copy.put(segments[index], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    static Object at(Object node, String path) {
        for (String segment : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** A unique key: 8 characters of time, then 12 of a counter, so later keys sort after earlier ones */
    synchronized String pushKey() {
        char[] key = new char[20];
        long time = System.currentTimeMillis();
        long count = ++pushCount;
        for (int i = 7; i >= 0; i--, time /= 64) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
        }
        for (int i = 19; i >= 8; i--, count /= 64) {
            key[i] = PUSH_CHARS.charAt((int) (count % 64));
        }
        return new String(key);
    }

    /** The tree form of a value: maps and POJOs (public getters and fields) become maps, whole numbers Long */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            try {
                for (Method method : value.getClass().getMethods()) {
                    String name = method.getName();
                    int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                    if (prefix > 0 && name.length() > prefix && method.getParameterTypes().length == 0
                            && !Modifier.isStatic(method.getModifiers()) && !name.equals("getClass")) {
                        map.put(property(name, prefix), method.invoke(value));
                    }
                }
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        map.put(field.getName(), field.get(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        Map<String, Object> tree = new TreeMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object child = toTree(entry.getValue());
            if (child != null) {
                tree.put(entry.getKey(), child);
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    /** The value as the given type: maps fill a new object through its setters and public fields */
    static Object toObject(Object value, Class<?> type) throws ReflectiveOperationException {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
        }
        if (!(value instanceof Map)) {
            return value;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1
                    && map.containsKey(property(name, 3))) {
                method.invoke(object, toObject(map.get(property(name, 3)), method.getParameterTypes()[0]));
            }
        }
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && map.containsKey(field.getName())) {
                field.set(object, toObject(map.get(field.getName()), field.getType()));
            }
        }
        return object;
    }

    /** "getImageurl" with prefix 3 gives "imageurl" */
    private static String property(String methodName, int prefix) {
        return Character.toLowerCase(methodName.charAt(prefix)) + methodName.substring(prefix + 1);
    }
}

package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server stand-in's data, in memory and shared by all domains: tables of rows keyed by auto ids,
 * and the uploaded files. Every method locks Store.class (request handlers already hold it).
 */
public final class Store {

    /** A table: rows keyed by id, in insertion order. */
    public static final class Table {
        private final Map<Integer, LinkedHashMap<String, Object>> rows = new LinkedHashMap<>();
        private int next = 1;

        /** Stores a copy of the row with a new "id" (an Integer, first key) and gives that id. */
        public int insert(Map<String, Object> row) {
            synchronized (Store.class) {
                int id = next++;
                LinkedHashMap<String, Object> stored = new LinkedHashMap<>();
                stored.put("id", id);
                stored.putAll(row);
                stored.put("id", id);
                rows.put(id, stored);
                return id;
            }
        }

        /** The stored row itself (changes to it are kept), or null. */
        public LinkedHashMap<String, Object> get(int id) {
            synchronized (Store.class) {
                return rows.get(id);
            }
        }

        public List<LinkedHashMap<String, Object>> all() {
            synchronized (Store.class) {
                return new ArrayList<>(rows.values());
            }
        }

        public List<LinkedHashMap<String, Object>> where(Predicate<Map<String, Object>> p) {
            synchronized (Store.class) {
                List<LinkedHashMap<String, Object>> out = new ArrayList<>();
                for (LinkedHashMap<String, Object> row : rows.values()) {
                    if (p.test(row)) {
                        out.add(row);
                    }
                }
                return out;
            }
        }

        public boolean remove(int id) {
            synchronized (Store.class) {
                return rows.remove(id) != null;
            }
        }
    }

    private static final Map<String, Table> tables = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    /** Never reset, so a URL is never reused (image loaders cache by URL). */
    private static int fileCount;

    private Store() {
    }

    public static synchronized Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table());
    }

    public static synchronized void reset() {
        tables.clear();
        files.clear();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the date form the app parses. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Keeps an uploaded file and gives its URL: http://<request host>/uploads/<unique name>. */
    public static synchronized String saveFile(Req r, byte[] bytes, String fileName) {
        String base = fileName == null ? "" : fileName.substring(fileName.lastIndexOf('/') + 1);
        String name = ++fileCount + "-" + base.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, bytes);
        return "http://" + r.host + "/uploads/" + name;
    }

    static synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    static synchronized byte[] file(String name) {
        return files.get(name);
    }

    static synchronized boolean removeFile(String name) {
        return files.remove(name) != null;
    }
}

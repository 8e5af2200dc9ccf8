package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's server (its real one can't be had), and beside it for Google's FCM send,
 * OAuth token and Cloud Translation v2 endpoints. Listens on 127.0.0.1:80 and, with TLS, on :443;
 * stubs/hosts maps the app's host names here. API routes are matched on the path after "/api/",
 * whatever the host and prefix; other pages on their exact path.
 */
public final class StubServer {

    /** A route's work: reads the request, answers a Reply. */
    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** API routes by the path after "/api/", and non-API pages by their exact path. */
    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Map<String, Handler> paths = new HashMap<>();
    /** The FCM messages received, as parsed JSON. */
    private static final List<Map<String, Object>> fcm = new ArrayList<>();
    /** The API calls that came over plain http, as host and path. */
    private static final List<String> plain = new ArrayList<>();
    static final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** What domains clear beside the Store on reset(). */
    static final List<Runnable> onReset = new ArrayList<>();
    private static boolean started;

    private StubServer() {
    }

    /** The domains: each registers its routes. */
    private static void domains() {
        Users.register();
        Seller.register();
        Discussion.register();
        Catalogue.register();
        Shops.register();
        Addresses.register();
        Orders.register();
        Wallet.register();
        Gateway.register();
    }

    public static void main(String[] args) throws Exception {
        List.of("Organic farming", "Healthy living").forEach(Discussion::addCategory);
        start();
        Catalogue.addCategory("Fruits", null);
        Catalogue.addCategory("Vegetables", null);
        System.out.println("server stand-in on http://127.0.0.1:80 and https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            domains();
            google();
            /** The TLS key and certificate the build makes with keytool. */
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.p12"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            String address = System.getProperty("stub.address", "127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", StubServer::serve);
                s.setExecutor(Executors.newCachedThreadPool(run -> {
                    Thread t = new Thread(run, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
            started = true;
        } catch (Exception e) {
            throw new RuntimeException("server stand-in did not start", e);
        }
    }

    /** Clears all data: the Store's tables and files, and the FCM messages. */
    public static synchronized void reset() {
        Store.reset();
        onReset.forEach(Runnable::run);
        synchronized (fcm) {
            fcm.clear();
        }
        synchronized (plain) {
            plain.clear();
        }
    }

    /** The API calls that came over plain http so far, oldest first. */
    public static List<String> plainApiCalls() {
        synchronized (plain) {
            return new ArrayList<>(plain);
        }
    }

    /** The FCM messages received so far ({data, to}), oldest first. */
    public static List<Map<String, Object>> fcmMessages() {
        synchronized (fcm) {
            return new ArrayList<>(fcm);
        }
    }

    /** Registers an API route: the path from "/api/" on, without the query. */
    static void on(String route, Handler h) {
        routes.put(route, h);
    }

    /** Registers a non-API page by its exact path. */
    static void onPath(String exactPath, Handler h) {
        paths.put(exactPath, h);
    }

    private static void serve(HttpExchange x) {
        Reply reply;
        try {
            Req r = new Req(x);
            int api = r.path.indexOf("/api/");
            Handler h = api >= 0 ? routes.get(r.path.substring(api + 5)) : null;
            if (api >= 0 && !(x instanceof HttpsExchange)) {
                synchronized (plain) {
                    plain.add(r.host + r.path);
                }
            }
            if (h == null) {
                h = paths.get(r.path);
            }
            if (r.path.startsWith("/uploads/")) {
                h = StubServer::upload;
            }
            if (h == null) {
                reply = Reply.fail("Not found: " + r.path).code(404);
            } else {
                /** Handlers run one at a time, holding the Store's lock. */
                synchronized (Store.class) {
                    reply = h.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("Server error: " + e).code(500);
        }
        try {
            byte[] out = reply.bytes();
            x.getResponseHeaders().add("Content-Type", reply.contentType);
            reply.headers.forEach((k, v) -> x.getResponseHeaders().add(k, v));
            x.sendResponseHeaders(reply.code, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                x.getResponseBody().write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            x.close();
        }
    }

    /** Uploaded files: GET serves them, PUT keeps the body, DELETE removes them. */
    private static Reply upload(Req r) {
        String name = r.path.substring("/uploads/".length());
        if (r.method.equals("PUT")) {
            Store.putFile(name, r.body);
            return Reply.raw(200, "text/plain", new byte[0]);
        }
        if (r.method.equals("DELETE")) {
            return Reply.raw(Store.removeFile(name) ? 200 : 404, "text/plain", new byte[0]);
        }
        byte[] bytes = Store.file(name);
        if (bytes == null) {
            return Reply.raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return Reply.raw(200, type == null ? "application/octet-stream" : type, bytes);
    }

    /** Google's endpoints: FCM send, the OAuth token, Cloud Translation v2 (text back as it came). */
    @SuppressWarnings("unchecked")
    private static void google() {
        onPath("/fcm/send", r -> {
            Map<String, Object> message = gson.fromJson(new String(r.body, StandardCharsets.UTF_8), Map.class);
            synchronized (fcm) {
                fcm.add(message);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("multicast_id", System.currentTimeMillis());
            out.put("success", 1);
            out.put("failure", 0);
            out.put("canonical_ids", 0);
            out.put("results", List.of(Map.of("message_id", "0:" + System.nanoTime())));
            return Reply.json(out);
        });
        onPath("/token", r -> Reply.json(Map.of("access_token", "stub-access-token", "expires_in", 3599,
                "token_type", "Bearer")));
        onPath("/language/translate/v2", r -> {
            List<Map<String, Object>> translations = new ArrayList<>();
            for (String q : r.all("q")) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("translatedText", q);
                t.put("detectedSourceLanguage", "en");
                translations.add(t);
            }
            return Reply.json(Map.of("data", Map.of("translations", translations)));
        });
    }
}

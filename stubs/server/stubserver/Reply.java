package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An answer of the server stand-in: the API envelope
 * {"status": "success"|"failure", "data": ..., "response": {"message": ...}}, any JSON, or raw bytes.
 */
public final class Reply {

    int code;
    final String contentType;
    /** What Gson writes, or null for raw bytes. */
    private final Object json;
    private final byte[] raw;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int code, String contentType, Object json, byte[] raw) {
        this.code = code;
        this.contentType = contentType;
        this.json = json;
        this.raw = raw;
    }

    public static Reply ok(Object data) {
        return ok(data, "");
    }

    public static Reply ok(Object data, String message) {
        return envelope("success", data, message);
    }

    public static Reply fail(String message) {
        return envelope("failure", null, message);
    }

    private static Reply envelope(String status, Object data, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("data", data);
        out.put("response", Map.of("message", message));
        return json(out);
    }

    /** Any object as JSON (maps, lists, strings, numbers, null). */
    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", value, null);
    }

    public static Reply html(String html) {
        return raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String text) {
        return raw(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply raw(int code, String contentType, byte[] bytes) {
        return new Reply(code, contentType, null, bytes);
    }

    /** Sets the HTTP status code. */
    public Reply code(int code) {
        this.code = code;
        return this;
    }

    /** Adds a response header, e.g. Location for a redirect. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    byte[] bytes() {
        return raw != null ? raw : StubServer.gson.toJson(json).getBytes(StandardCharsets.UTF_8);
    }
}

package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request to the server stand-in: the query, the url-encoded form and the multipart text fields
 * merged into params, the multipart files by field name, and the raw body.
 */
public final class Req {

    /** A multipart file part. */
    public static final class Part {
        public final String name, fileName, contentType;
        public final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method, path, host;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, List<Part>> files = new LinkedHashMap<>();
    public final byte[] body;
    /** Every value of each query or form param, for names sent more than once (q=a&q=b). */
    private final Map<String, List<String>> repeated = new LinkedHashMap<>();

    Req(HttpExchange x) throws IOException {
        method = x.getRequestMethod();
        path = x.getRequestURI().getRawPath();
        String h = x.getRequestHeaders().getFirst("Host");
        host = h == null ? "127.0.0.1" : h;
        try (InputStream in = x.getRequestBody()) {
            body = in.readAllBytes();
        }
        form(x.getRequestURI().getRawQuery());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.ISO_8859_1));
        } else if (type.startsWith("multipart/form-data")) {
            multipart(attribute(type, "boundary"));
        }
    }

    /** The param, or "" when absent. */
    public String p(String name) {
        return params.getOrDefault(name, "");
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The param as a number, 0 when absent or not a number. */
    public int i(String name) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return (int) d(name);
        }
    }

    public double d(String name) {
        try {
            return Double.parseDouble(p(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** All the values sent for this query or form param, in order. */
    public List<String> all(String name) {
        return repeated.getOrDefault(name, List.of());
    }

    /** The first file sent as this field, or null. */
    public Part file(String name) {
        List<Part> list = files.get(name);
        return list == null ? null : list.get(0);
    }

    /** The values of PHP-style list params name[0], name[1], ... in index order. */
    public List<String> values(String name) {
        TreeMap<Integer, String> out = new TreeMap<>();
        Pattern p = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)\\]");
        params.forEach((k, v) -> {
            Matcher m = p.matcher(k);
            if (m.matches()) {
                out.put(Integer.parseInt(m.group(1)), v);
            }
        });
        return new ArrayList<>(out.values());
    }

    /** The rows of PHP-style params name[0][field], name[1][field], ... in index order. */
    public List<Map<String, String>> rows(String name) {
        TreeMap<Integer, Map<String, String>> out = new TreeMap<>();
        Pattern p = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)\\]\\[([^\\]]*)\\]");
        params.forEach((k, v) -> {
            Matcher m = p.matcher(k);
            if (m.matches()) {
                out.computeIfAbsent(Integer.parseInt(m.group(1)), n -> new LinkedHashMap<>()).put(m.group(2), v);
            }
        });
        return new ArrayList<>(out.values());
    }

    /** a=1&b=2, url-decoded as UTF-8. */
    private void form(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = URLDecoder.decode(k, StandardCharsets.UTF_8);
            v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            params.put(k, v);
            repeated.computeIfAbsent(k, n -> new ArrayList<>()).add(v);
        }
    }

    /** multipart/form-data: text parts go to params, parts with a filename to files. */
    private void multipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) {
                break;
            }
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String disposition = "", type = "";
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    disposition = line;
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            String name = attribute(disposition, "name");
            String fileName = attribute(disposition, "filename");
            if (fileName != null) {
                files.computeIfAbsent(name, n -> new ArrayList<>()).add(new Part(name, fileName, type, content));
            } else if (name != null) {
                String charset = attribute(type, "charset");
                params.put(name, new String(content, charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset)));
            }
            at = next + 2;
        }
    }

    /** The value of key=value or key="value" in a header such as Content-Disposition, or null. */
    private static String attribute(String header, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]*)", Pattern.CASE_INSENSITIVE)
                .matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

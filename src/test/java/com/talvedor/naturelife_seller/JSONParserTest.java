/*
 * Checks JSONParser.makeHttpRequest against a local HttpServer that is started fresh before each
 * test and stopped after it. The server's one handler records the method, raw query, Content-Type
 * and body of every request into fields, and the tests read those fields once the call returns. It
 * replies with a JSON status object, or with HTML when the path is /text. The tests show that GET
 * puts the parameters in the query string, that POST sends them as a form body, and that a reply
 * that is not JSON gives null.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.talvedor.naturelife_seller.Utilities.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    private HttpServer server;
    /** method, query, content type and body of the last request */
    private String method, query, contentType, body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, so repeated or overlapping runs don't collide,
        // and url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's own thread and overwrites the fields on each request,
        // so the assertions only ever see the latest request.
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getRawQuery();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The body is read in full before the reply is sent; a GET sends no body, so body
            // becomes the empty string for it.
            try (InputStream is = exchange.getRequestBody()) {
                body = new String(is.readAllBytes(), StandardCharsets.UTF_8);
            }
            String reply = exchange.getRequestURI().getPath().equals("/text") ? "<html>not json</html>" : "{\"status\":\"success\"}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The exact length is given so the client receives a fixed-length response and can
            // read it to the end.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private List<NameValuePair> params() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", "7"));
        // The space and the ampersand test the encoding: the expected "green+tea+%26+honey" shows
        // a space becoming '+' and '&' becoming %26, so the value cannot split into a third pair.
        params.add(new BasicNameValuePair("name", "green tea & honey"));
        return params;
    }

    @Test
    public void getSendsQueryAndPostSendsForm() throws Exception {
        JSONObject json = new JSONParser().makeHttpRequest(url("/api/list"), "GET", params(), "");
        assertEquals("success", json.getString("status"));
        assertEquals("GET", method);
        assertEquals("user_id=7&name=green+tea+%26+honey", query);

        json = new JSONParser().makeHttpRequest(url("/api/store"), "POST", params(), "");
        assertEquals("success", json.getString("status"));
        assertEquals("POST", method);
        // getRawQuery is null when the URI has no query, which proves that POST puts nothing in
        // the URL.
        assertNull(query);
        assertEquals("application/x-www-form-urlencoded", contentType);
        assertEquals("user_id=7&name=green+tea+%26+honey", body);
    }

    @Test
    public void replyThatIsNotJsonGivesNull() {
        // The /text reply is HTML, and both methods must return null rather than throw.
        assertNull(new JSONParser().makeHttpRequest(url("/text"), "GET", params(), ""));
        assertNull(new JSONParser().makeHttpRequest(url("/text"), "POST", params(), ""));
    }
}

/*
 * Runs one blocking HTTP request with HttpURLConnection and turns the whole reply body into a
 * JSONObject. It reads the network on the calling thread; on the Android main thread that throws
 * NetworkOnMainThreadException, which the catch turns into a null result.
 */
package com.talvedor.naturelife_seller.Utilities;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Makes one server call and parses its reply as a JSON object.
 */
public class JSONParser {

    /**
     * GET sends params in the query string, POST as an application/x-www-form-urlencoded form.
     * Returns null when the call fails or the reply is not a JSON object. The last argument is
     * unused (every caller passes "").
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params, String unused) {
        try {
            // Joins params as name=value pairs with & and UTF-8 escaping, e.g. id=5 and page=2
            // give "id=5&page=2"; the same string serves as POST body or GET query.
            String query = URLEncodedUtils.format(params, "UTF-8");
            HttpURLConnection connection;
            // The method is compared exactly, so anything but "POST", including "post", takes the
            // GET branch.
            if (method.equals("POST")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = connection.getOutputStream();
                os.write(query.getBytes("UTF-8"));
                os.close();
            } else {
                // An empty query leaves the URL bare, without a trailing "?".
                connection = (HttpURLConnection) new URL(query.isEmpty() ? url : url + "?" + query).openConnection();
            }

            /** read the whole reply */
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            is.close();
            connection.disconnect();
            // A reply that is a JSON array or plain text throws JSONException here; like an error
            // status of 400 or above from getInputStream, it ends in the catch.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

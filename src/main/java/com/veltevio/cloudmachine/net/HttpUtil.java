/*
 * Blocking HTTP GET helpers with 10-second timeouts. getBytes does the work, and get decodes its
 * result as UTF-8. Call them off the main thread, because Android forbids network access there.
 */
package com.veltevio.cloudmachine.net;

import com.veltevio.cloudmachine.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtil {

    /**
     * The body of a GET, or "" when the request fails.
     */
    public static String get(String url) {
        byte[] body = getBytes(url);
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }

    /**
     * The body of a GET, or null when the request fails.
     */
    public static byte[] getBytes(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 10 * 1000 ms is 10 s each for connecting and for reading, so a stalled server fails
            // after about that long instead of hanging.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // For a status of 400 or above, getInputStream throws, so error pages count as
            // failures rather than bodies.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            // Only an IOException becomes null; any other exception reaches the caller.
            LogUtil.d("HttpUtil", url + " : " + e);
            return null;
        } finally {
            // Runs on both the success path and the failure path, so each connection is released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

package http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP client for the provider APIs (Disney+ and its DRM endpoints). The headers map is
 * filled by the caller before a request; every request sends all of them.
 */
public final class HttpRequest {
    public final Map headers = new HashMap();

    /**
     * The kind is not stored, so every instance behaves the same.
     */
    public HttpRequest(int kind) {
    }

    public final HttpResponse get(String url) {
        return request("GET", url, null);
    }

    public final HttpResponse send(String method, String url, byte[] body) {
        return request(method, url, body);
    }

    /**
     * Blocks until the whole body is read, so do not call it on the main thread. Any failure,
     * connect errors included, is rethrown wrapped in a RuntimeException. HTTP error statuses are
     * returned, not thrown.
     */
    public final HttpResponse request(String method, String url, byte[] body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            for (Object entry : headers.entrySet()) {
                Map.Entry header = (Map.Entry) entry;
                connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
            }
            if (body != null) {
                // Output must be enabled before getOutputStream is called.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // From 400 up, the body comes from the error stream. That stream can be null, and the
            // response body is then empty.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    data.write(buffer, 0, n);
                }
                in.close();
            }
            connection.disconnect();
            return new HttpResponse(code, data.toByteArray());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

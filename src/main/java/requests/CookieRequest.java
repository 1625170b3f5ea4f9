package requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Text request that carries the WebView cookies of its URL (requests sent outside the WebView
 * need them attached by hand). A set body is sent as a form.
 */
public final class CookieRequest extends StringRequest {
    public final String cookie;
    public String body;

    /**
     * method is a Volley method constant. The body is set after construction.
     */
    public CookieRequest(String url, Response.Listener responseListener, Response.ErrorListener errorListener, String cookie, int method) {
        super(method, url, responseListener, errorListener);
        this.cookie = cookie;
    }

    @Override
    public final Map getHeaders() {
        HashMap headers = new HashMap();
        // With a null cookie, no cookie header is sent.
        if (this.cookie != null) {
            headers.put("cookie", this.cookie);
        }
        return headers;
    }

    @Override
    public final byte[] getBody() {
        // Without a body, nothing is sent. A set body is sent as UTF-8 bytes.
        return this.body == null ? null : this.body.getBytes(StandardCharsets.UTF_8);
    }
}

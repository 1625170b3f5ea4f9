package requests;

import android.webkit.CookieManager;

import com.aldevel.android.AldevelApplication;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Crunchyroll API request with the WebView cookies of its URL and the stored Crunchyroll token.
 * Kind 1 asks for a JSON answer.
 */
public final class ProviderRequest extends StringRequest {
    public final int kind;

    public ProviderRequest(int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener, int kind) {
        super(method, url, responseListener, errorListener);
        this.kind = kind;
    }

    /**
     * Volley builds the headers when it sends the request, so cookies and token are read fresh on
     * every attempt, retries included.
     */
    @Override
    public final Map getHeaders() {
        HashMap headers = new HashMap();
        String cookie = CookieManager.getInstance().getCookie(getUrl());
        if (cookie != null) {
            headers.put("cookie", cookie);
        }
        // Always sent, even when no token is stored.
        headers.put("authorization", "Bearer " + AldevelApplication.getCrunchyrollAuthToken());
        // Other kinds send no accept header.
        if (this.kind == 1) {
            headers.put("accept", "application/json");
        }
        return headers;
    }
}

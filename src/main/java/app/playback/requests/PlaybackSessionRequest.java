package app.playback.requests;

import com.aldevel.android.provider.max.MaxClient;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Max playbackInfo request: POSTs the edit id as JSON with the WebView cookies and the Max client
 * headers; the response (manifest and DRM links) goes to the listener as text.
 */
public final class PlaybackSessionRequest extends StringRequest {
    public final String cookie;
    public final String editId;

    public PlaybackSessionRequest(Response.Listener responseListener, Response.ErrorListener errorListener, String cookie, String editId) {
        // Method 1 is a Volley POST to the Max playbackInfo endpoint.
        super(1, MaxClient.API_URL + "/any/playback/v1/playbackInfo", responseListener, errorListener);
        this.cookie = cookie;
        this.editId = editId;
    }

    @Override
    public final Map getHeaders() {
        HashMap headers = new HashMap();
        headers.put("cookie", this.cookie);
        // Only the cookie header changes per request; the other three values are fixed strings.
        headers.put("x-device-info", "beam/0.0.0 (desktop/desktop; macOS/10.15.7; DEVICE_ID_PLACEHOLDER/SESSION_ID_PLACEHOLDER)");
        headers.put("x-disco-client", "WEB:10.15.7:beam:0.0.0");
        headers.put("x-disco-params", "realm=bolt,bid=beam,features=ar");
        return headers;
    }

    @Override
    public final String getBodyContentType() {
        return "application/json";
    }

    @Override
    public final byte[] getBody() {
        // editId is put into the JSON text as is, with no escaping, so it must contain no quote or
        // backslash for the body to remain valid JSON.
        return ("{\"editId\":\"" + this.editId + "\",\"consumptionType\":\"streaming\"}").getBytes(StandardCharsets.UTF_8);
    }
}

/*
 * Sends a Volley GET string request whose headers and response handling depend on a mode fixed at
 * construction. Modes 0 and 1 come from the general constructor and send the cookie plus the
 * client's current session state. The entitlements constructor sets mode 2: its headers omit
 * session state, and parsing its response copies the body's x-wbd-session-state value onto the
 * MaxApiClient. Other requests read that value in getHeaders, so the entitlements request must
 * finish before session-dependent requests are sent if they are to carry it.
 */
package app.api;

import com.aldevel.android.provider.max.MaxClient;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import app.fragments.ResponseCompletionListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionRequest extends StringRequest {
    /**
     * 0 and 1 come from the general constructor and 2 from the entitlements constructor; any other
     * value takes the default branches.
     */
    public final int mode;

    public final MaxApiClient client;

    public final String cookie;

    public SessionRequest(MaxApiClient client, String url, Response.Listener responseListener, Response.ErrorListener errorListener, String cookie, int mode) {
        // Method 0 is GET in Volley's Request.Method.
        super(0, url, responseListener, errorListener);
        this.mode = mode;
        this.client = client;
        this.cookie = cookie;
    }

    @Override
    public final Map getHeaders() {
        HashMap headers;
        switch (this.mode) {
            case 0:
                headers = new HashMap();
                headers.put("cookie", this.cookie);
                headers.put("content-type", "application/json");
                // Read each time headers are built, so a value stored by a completed mode 2
                // request is used.
                headers.put("x-wbd-session-state", this.client.sessionState);
                headers.put("x-device-info", "beam/0.0.0 (desktop/desktop; macOS/10.15.7; DEVICE_ID_PLACEHOLDER/SESSION_ID_PLACEHOLDER)");
                headers.put("x-disco-client", "WEB:10.15.7:beam:0.0.0");
                headers.put("x-disco-params", "realm=bolt,bid=beam,features=ar");
                return headers;
            case 1:
                headers = new HashMap();
                headers.put("cookie", this.cookie);
                headers.put("content-type", "application/json");
                headers.put("x-wbd-session-state", this.client.sessionState);
                headers.put("x-device-info", "beam/0.0.0 (desktop/desktop; macOS/10.15.7; DEVICE_ID_PLACEHOLDER/SESSION_ID_PLACEHOLDER)");
                headers.put("x-disco-client", "WEB:10.15.7:beam:0.0.0");
                headers.put("x-disco-params", "realm=bolt,bid=beam,features=ar");
                return headers;
            default:
                // Used by mode 2, which obtains the session state, so no session state header is
                // sent. The content type key is spelled Content-Type here.
                HashMap headers2 = new HashMap();
                headers2.put("cookie", this.cookie);
                headers2.put("Content-Type", "application/json");
                headers2.put("x-device-info", "beam/0.0.0 (desktop/desktop; macOS/10.15.7; DEVICE_ID_PLACEHOLDER/SESSION_ID_PLACEHOLDER)");
                headers2.put("x-disco-client", "WEB:10.15.7:beam:0.0.0");
                headers2.put("x-disco-params", "realm=bolt,bid=beam,features=ar");
                return headers2;
        }
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response) {
        switch (this.mode) {
            case 2:
                // A body that is not JSON fails the request; a missing session state does not.
                JSONObject json;
                try {
                    // new String(byte[]) decodes with the platform default charset, not a charset
                    // taken from the response headers.
                    json = new JSONObject(new String(response.data));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                try {
                    // A missing key leaves the previous session state in place. The response is
                    // still parsed normally afterwards, so the listener receives the full JSON
                    // text.
                    this.client.sessionState = json.getString("x-wbd-session-state");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return super.parseNetworkResponse(response);
            default:
                return super.parseNetworkResponse(response);
        }
    }

    public SessionRequest(MaxApiClient client, ResponseCompletionListener responseListener, ResponseCompletionListener errorListener, String cookie) {
        // Fixed entitlements summary URL; this constructor takes no URL parameter.
        super(0, MaxClient.API_URL + "/entitlements/userEntitlementsSummary/me", responseListener, errorListener);
        this.mode = 2;
        this.client = client;
        this.cookie = cookie;
    }
}

/*
 * Posts a playback position marker as JSON built from a template string. The constructor stores
 * the identifiers and timing values. getBody fills the template each time Volley asks for the
 * body. getHeaders sends the stored cookie plus the session state read from the shared
 * MaxApiClient at that moment.
 */
package app.api;

import com.aldevel.android.provider.max.MaxClient;
import com.android.volley.toolbox.StringRequest;

import app.fragments.ResponseCompletionListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class MarkerUpdateRequest extends StringRequest {
    public final String cookie;

    public final int duration;

    public final int position;

    public final MaxApiClient session;

    public final String showId;

    public final String videoId;

    public final String videoType;

    public MarkerUpdateRequest(MaxApiClient client, ResponseCompletionListener responseListener, ResponseCompletionListener errorListener, String cookie, String videoId, int position, int duration, String videoType, String showId) {
        // Method 1 is POST in Volley's Request.Method.
        super(1, MaxClient.MARKERS_URL + "/markers/any/markers/v1/markers", responseListener, errorListener);
        this.session = client;
        this.cookie = cookie;
        this.videoId = videoId;
        this.position = position;
        this.duration = duration;
        this.videoType = videoType;
        this.showId = showId;
    }

    @Override
    public final byte[] getBody() {
        // Values are inserted verbatim with no JSON escaping, so videoId, videoType and showId
        // must not contain quotes or backslashes, and a null among them makes replace throw. For
        // example, position 90 and duration 3600 give "positionSec":90 and "runtimeSec":3600. The
        // creation time is taken when getBody runs, not when the request is built.
        return "{\n\"programId\":\"{VIDEO_ID}\",\n \"positionSec\":{POSITION},\n \"runtimeSec\":{DURATION},\n \"creationTimeEpochMs\":{CREATION_TIME},\n \"videoType\":\"{VIDEO_TYPE}\",\n \"showId\":\"{EDIT_ID}\"\n}".replace("{VIDEO_ID}", this.videoId).replace("{POSITION}", String.valueOf(this.position)).replace("{DURATION}", String.valueOf(this.duration)).replace("{CREATION_TIME}", String.valueOf(System.currentTimeMillis())).replace("{VIDEO_TYPE}", this.videoType).replace("{EDIT_ID}", this.showId).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public final Map getHeaders() {
        HashMap headers = new HashMap();
        headers.put("cookie", this.cookie);
        headers.put("content-type", "application/json");
        // Read at header time, so a session state stored by a finished entitlements request is
        // picked up even if this request was built earlier.
        headers.put("x-wbd-session-state", this.session.sessionState);
        headers.put("x-device-info", "beam/0.0.0 (desktop/desktop; macOS/10.15.7; DEVICE_ID_PLACEHOLDER/SESSION_ID_PLACEHOLDER)");
        headers.put("x-disco-client", "WEB:10.15.7:beam:0.0.0");
        headers.put("x-disco-params", "realm=bolt,bid=beam,features=ar");
        return headers;
    }
}

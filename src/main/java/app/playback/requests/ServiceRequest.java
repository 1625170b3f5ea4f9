package app.playback.requests;

import app.messaging2.ActionHandler;

import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * POST request that sends one serialized telemetry item (TelemetryReporter.send).
 */
public final class ServiceRequest extends StringRequest {
    /** The telemetry endpoint; a setting (system property aldevel.telemetry.url). */
    public static final String TELEMETRY_URL = System.getProperty("aldevel.telemetry.url", "https://telemetry.streamhub.example/events");

    public final String body;

    public ServiceRequest(ActionHandler responseListener, ActionHandler errorListener, String body) {
        // Method 1 is a Volley POST; the same URL serves every instance.
        super(1, TELEMETRY_URL, responseListener, errorListener);
        this.body = body;
    }

    @Override
    public final byte[] getBody() {
        // The body is encoded as UTF-8, the charset named by getBodyContentType.
        return this.body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}

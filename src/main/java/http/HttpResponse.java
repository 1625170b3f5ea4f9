package http;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Status and body of one {@link HttpRequest} request. */
public final class HttpResponse {
    /**
     * statusCode, code and status always hold the same value.
     */
    public final int statusCode;
    public final int code;
    public final int status;
    public final byte[] body;

    public HttpResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.code = statusCode;
        this.status = statusCode;
        this.body = body;
    }

    public final String text() {
        // Always decodes as UTF-8, whatever charset the server named.
        return new String(body, StandardCharsets.UTF_8);
    }

    public final JSONObject json() throws Exception {
        // Throws when the body is not a JSON object, for example an empty error body.
        return new JSONObject(text());
    }

    public final JSONObject body() throws Exception {
        return json();
    }

    @Override
    public final String toString() {
        return statusCode + " " + text();
    }
}

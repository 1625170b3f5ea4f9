/*
 * A Volley string request sent as POST (method code 1). Its body wraps the provisioning data of
 * its payload in a JSON object under signedRequest and is sent with a JSON content type. Kinds 0
 * through 4 cast the payload to ExoPlayer's ExoMediaDrm.ProvisionRequest, and any other kind casts
 * it to the platform MediaDrm.ProvisionRequest. The payload must therefore match the kind, or
 * getBody throws ClassCastException.
 */
package app.streaming;

import com.android.volley.Response;

import app.fragments.ResponseCompletionListener;

import com.android.volley.toolbox.StringRequest;

import android.media.MediaDrm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;

public final class SignedRequest extends StringRequest {
    public final int kind;
    public final Object payload;

    public SignedRequest(String url, Response.Listener responseListener, ResponseCompletionListener errorListener, Object payload, int kind) {
        super(1, url, responseListener, errorListener);
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final byte[] getBody() {
        switch (kind) {
            case 0:
                // The data bytes are decoded with the default charset and inserted between quotes
                // without escaping. The body is valid JSON only when the data contains no quote,
                // backslash or control character.
                return ("{\"signedRequest\":\"" + new String(((ExoMediaDrm.ProvisionRequest) payload).getData()) + "\"}").getBytes();

            case 1:
                return ("{\"signedRequest\":\"" + new String(((ExoMediaDrm.ProvisionRequest) payload).getData()) + "\"}").getBytes();
            case 2:
                return ("{\"signedRequest\":\"" + new String(((ExoMediaDrm.ProvisionRequest) payload).getData()) + "\"}").getBytes();
            case 3:
                return ("{\"signedRequest\":\"" + new String(((ExoMediaDrm.ProvisionRequest) payload).getData()) + "\"}").getBytes();
            case 4:
                return ("{\"signedRequest\":\"" + new String(((ExoMediaDrm.ProvisionRequest) payload).getData()) + "\"}").getBytes();
            default:
                // Only kinds outside 0 to 4 reach here, and they need a platform
                // MediaDrm.ProvisionRequest.
                return ("{\"signedRequest\":\"" + new String(((MediaDrm.ProvisionRequest) payload).getData()) + "\"}").getBytes();
        }
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

}

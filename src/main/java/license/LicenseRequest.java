package license;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Widevine license request: POSTs the key request data to the license URL and hands the raw
 * license bytes to the listener. Kind 1 sends the Max client headers.
 */
public final class LicenseRequest extends Request<byte[]> {
    public final Response.Listener listener;
    public final byte[] data;
    public final int kind;

    public LicenseRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, byte[] data, int kind) {
        // Method 1 is Volley's POST.
        super(1, url, errorListener);
        this.listener = listener;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final Map getHeaders() {
        HashMap headers = new HashMap();
        // Other kinds send no extra headers.
        if (this.kind == 1) {
            headers.put("x-disco-client", "WEB:10.15.7:beam:0.0.0");
            headers.put("x-disco-params", "realm=bolt,bid=beam,features=ar");
        }
        return headers;
    }

    @Override
    public final String getBodyContentType() {
        return "application/octet-stream";
    }

    @Override
    public final byte[] getBody() {
        return this.data;
    }

    @Override
    public final Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // Bytes are passed on raw. Volley sends statuses outside 2xx to the error listener before
        // this point.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public final void deliverResponse(byte[] response) {
        // Volley calls this on the main thread.
        this.listener.onResponse(response);
    }
}

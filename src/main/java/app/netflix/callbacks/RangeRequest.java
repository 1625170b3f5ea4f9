package app.netflix.callbacks;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import app.fragments.ResponseCompletionListener;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Ranged GET for the leading bytes of a URL. The body is handed back through the future, not
 * through deliverResponse.
 */
public final class RangeRequest extends Request {
    public final int rangeEnd;
    public final CompletableFuture future;
    public RangeRequest(String url, ResponseCompletionListener listener, int rangeEnd, CompletableFuture future) {
        super(0, url, (ResponseCompletionListener) listener);
        this.rangeEnd = rangeEnd;
        this.future = future;
    }
    
    // the bytes are handed over through the future in parseNetworkResponse
    @Override
	public final void deliverResponse(Object arg1) {
    	byte[] result = (byte[]) arg1;
	}

    @Override
    public final Map getHeaders() {
        Map headers = (Map) (new HashMap());
        headers.put("User-Agent", "com.netflix.mediaclient/62546 (Linux; U; Android 12; en_US; sdk_gphone64_arm64; Build/SE1B.240122.005; Cronet/119.0.6045.31)");
        // The Range end is inclusive, so rangeEnd 41600 asks for 41601 bytes starting at offset 0.
        int rangeEnd = this.rangeEnd;
        StringBuilder range = new StringBuilder();
        range.append("bytes=0-");
        range.append(rangeEnd);
        headers.put("Range", range.toString());
        return headers;
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse rawNetworkResponse) {
        RemoteLogger.submitLog(LogLevel.INFO, rawNetworkResponse);
        CompletableFuture future = this.future;
        byte[] data = rawNetworkResponse.data;
        // Completes during parsing with the raw body. Callers blocking on get() wake here.
        future.complete(data);
        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(rawNetworkResponse);
        return Response.success(data, cacheEntry);
    }
}

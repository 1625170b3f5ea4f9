/*
 * Volley callback shared by many requests: one class takes both success and error, and the kind
 * given at construction picks the branch. Every branch ends by completing the CompletableFuture
 * passed in, with the body, null or the error, so callers wait on that future instead of on
 * Volley. Kinds differ only in result type and in what gets logged.
 */
package app.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import msl.MslResponse;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CompletableFuture;

public final class ResponseCompletionListener implements Response.Listener, Response.ErrorListener {
    /**
     * Selects the branch in both callbacks; the caller must pick a kind whose onResponse cast
     * matches the result type of its request.
     */
    public final int kind;
    public final CompletableFuture future;

    public ResponseCompletionListener(CompletableFuture future, int n) {
        this.kind = n;
        this.future = future;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The default label is written first, but Java still matches every case label before it;
        // default runs only for kinds not listed, such as 0, 1, 7 or 8.
        switch (this.kind) {
            default: {
                // The future fails before logging, so the waiting caller is released even if a log
                // call throws.
                this.future.completeExceptionally(error);
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                try {
                    // Reads networkResponse.data only when a response exists, as case 12 also
                    // checks for null.
                    if (error.networkResponse != null) RemoteLogger.submitLog(LogLevel.ERROR, new String(error.networkResponse.data, "UTF-8"));
                    return;
                }
                catch (UnsupportedEncodingException exception) {
                    // UTF-8 is a charset every Java platform must support, so this rethrow is not
                    // reached in practice.
                    throw new RuntimeException(exception);
                }
            }
            // Kind 21 does the same as the default branch.
            case 21: {
                this.future.completeExceptionally(error);
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                try {
                    if (error.networkResponse != null) RemoteLogger.submitLog(LogLevel.ERROR, new String(error.networkResponse.data, "UTF-8"));
                    return;
                }
                catch (UnsupportedEncodingException exception) {
                    throw new RuntimeException(exception);
                }
            }
            case 20: {
                this.future.completeExceptionally(error);
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                return;
            }
            case 15: {
                this.future.completeExceptionally(error);
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                return;
            }
            case 14: {
                this.future.completeExceptionally(error);
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                return;
            }
            case 13: {
                this.future.completeExceptionally(error);
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                return;
            }
            // Kind 12 logs only the HTTP status, or a note that no response came back, and does
            // not log the error object.
            case 12: {
                if (error.networkResponse != null) {
                    RemoteLogger.submitLog(LogLevel.ERROR, "Error Status Code: " + error.networkResponse.statusCode);
                } else {
                    RemoteLogger.submitLog(LogLevel.ERROR, "Error: No network response");
                }
                this.future.completeExceptionally(error);
                return;
            }
            case 10: {
                this.future.completeExceptionally(error);
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                return;
            }
            // Kind 9 logs the error before failing the future rather than after.
            case 9: {
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                this.future.completeExceptionally(error);
                return;
            }
            case 6: {
                this.future.completeExceptionally(error);
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                return;
            }
            case 5: {
                this.future.completeExceptionally(error);
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                return;
            }
            case 4: {
                this.future.completeExceptionally(error);
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                return;
            }
            case 3: {
                this.future.completeExceptionally(error);
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                return;
            }
            // Kind 2 fails the future without logging anything.
            case 2: {
                this.future.completeExceptionally(error);
                return;
            }
            // Kind 25 logs the response body before the error itself.
            case 25: {
                this.future.completeExceptionally(error);
                try {
                    if (error.networkResponse != null) RemoteLogger.submitLog(LogLevel.ERROR, new String(error.networkResponse.data, "UTF-8"));
                }
                catch (UnsupportedEncodingException exception) {
                    throw new RuntimeException(exception);
                }
                RemoteLogger.submitLog(LogLevel.ERROR, error);
                return;
            }
            // Kind 23 has no body and leaves the switch, reaching the same fail-and-log steps as
            // most listed kinds.
            case 23: 
        }
        this.future.completeExceptionally(error);
        RemoteLogger.submitLog(LogLevel.ERROR, error);
    }

    @Override
    public void onResponse(Object object) {
        // Each cast runs before complete, so a result of the wrong type throws ClassCastException
        // and leaves the future pending.
        switch (this.kind) {
            case 28: {
                String string = (String)object;
                this.future.complete(string);
                return;
            }
            case 26: {
                String string = (String)object;
                this.future.complete(string);
                return;
            }
            // Kinds 24, 22, 17 and 11 still cast to String but complete with null, so callers only
            // learn that the request succeeded.
            case 24: {
                String string = (String)object;
                this.future.complete(null);
                return;
            }
            case 22: {
                String string = (String)object;
                this.future.complete(null);
                return;
            }
            // Kinds 19, 16, 7 and 1 write the body to the debug log under the tag DrmCryptoSession
            // before completing with it.
            case 19: {
                String string = (String)object;
                Log.d("DrmCryptoSession", string);
                this.future.complete(string);
                return;
            }
            // Kinds 18 and 8 carry a byte array body, which is passed to complete as received.
            case 18: {
                byte[] arrby = (byte[])object;
                this.future.complete(arrby);
                return;
            }
            case 17: {
                String string = (String)object;
                this.future.complete(null);
                return;
            }
            case 16: {
                String string = (String)object;
                Log.d("DrmCryptoSession", string);
                this.future.complete(string);
                return;
            }
            case 11: {
                String string = (String)object;
                RemoteLogger.submitLog(LogLevel.INFO, "Success Status: 200 OK Removing Play Token");
                this.future.complete(null);
                return;
            }
            case 8: {
                byte[] arrby = (byte[])object;
                this.future.complete(arrby);
                return;
            }
            case 7: {
                String string = (String)object;
                Log.d("DrmCryptoSession", string);
                this.future.complete(string);
                return;
            }
            case 1: {
                String string = (String)object;
                Log.d("DrmCryptoSession", string);
                this.future.complete(string);
                return;
            }
            case 0: {
                String string = (String)object;
                this.future.complete(string);
                return;
            }
        }
        // Any kind not listed, including kinds handled only in onErrorResponse, ends here and must
        // deliver an MslResponse.
        MslResponse mslResponse = (MslResponse)object;
        this.future.complete(mslResponse);
    }
}

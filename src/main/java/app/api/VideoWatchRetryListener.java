package app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;

import java.util.concurrent.CompletableFuture;

/**
 * Error side of MaxApiClient.fetchVideoWatch: the request is sent again while the client's
 * retryCount is below 3, and the retry's outcome completes the caller's future; after
 * that the future fails with the error.
 */
public final class VideoWatchRetryListener implements Response.ErrorListener {
    public final int kind;
    public final MaxApiClient client;
    public final CompletableFuture future;
    public final String videoId;

    public VideoWatchRetryListener(MaxApiClient client, CompletableFuture future, String videoId, int kind) {
        this.kind = kind;
        this.client = client;
        this.future = future;
        this.videoId = videoId;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        RemoteLogger.submitLog(LogLevel.ERROR, error);
        if (this.client.retryCount < 3) {
            this.client.retryCount++;
            this.client.fetchVideoWatch(this.videoId).whenComplete((result, throwable) -> {
                if (throwable != null) {
                    this.future.completeExceptionally((Throwable) throwable);
                } else {
                    this.future.complete(result);
                }
            });
            return;
        }
        this.client.retryCount = 0;
        this.future.completeExceptionally(error);
    }
}

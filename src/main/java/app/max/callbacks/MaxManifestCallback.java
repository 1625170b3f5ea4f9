/*
 * Continues a playback setup chain for a pending future in one of two modes. Mode 0 ignores its
 * input value and, when no error arrived, queues a session request that carries the entitlements
 * cookie, then completes the future with null right away. Any other mode parses a playback-info
 * response for the manifest and Widevine license URLs and queues a GET for the manifest. It then
 * leaves the future to MaxDashSourceCallback, which completes it with the media source. Earlier
 * failures are forwarded into the future unchanged.
 */
package app.max.callbacks;

import app.api.MaxApiClient;
import app.api.SessionRequest;
import app.fragments.ResponseCompletionListener;
import app.streaming.ResultCallback;

import android.webkit.CookieManager;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.max.MaxClient;

import app.listeners.ErrorListener;

import com.android.volley.toolbox.StringRequest;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import org.json.JSONException;
import org.json.JSONObject;

public final class MaxManifestCallback implements BiFunction {
    public final int mode;
    public final MaxClient client;
    public final CompletableFuture future;

    public MaxManifestCallback(MaxClient client, CompletableFuture future, int mode) {
        this.mode = mode;
        this.client = client;
        this.future = future;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                {
                    // Refreshes the entitlements session with the current cookie
                    Throwable th = (Throwable) obj2;
                    if (th != null) {
                        this.future.completeExceptionally(th);
                    } else {
                        MaxApiClient apiClient = client.apiClient;
                        CompletableFuture sessionFuture = new CompletableFuture<>();
                        // The cookie is read for the entitlements URL, so the request carries
                        // whatever the WebView cookie store holds for that address; getCookie
                        // returns null when none is set.
                        String cookie = CookieManager.getInstance()
                                .getCookie(MaxClient.API_URL + "/entitlements/userEntitlementsSummary/me");
                        SessionRequest request = new SessionRequest(apiClient,
                                new ResponseCompletionListener(sessionFuture, 24),
                                new ResponseCompletionListener(sessionFuture, 25),
                                cookie);
                        MaxApiClient.requestQueue.add(request);
                        // The session result goes to ResultCallback with the same future. That
                        // future is completed just below, so callers continue without waiting for
                        // the session response.
                        sessionFuture.handle(new ResultCallback(this.future, 3));
                        this.future.complete(null);
                    }
                    return null;
                }
            default:
                {
                    // Reads manifest and license URLs from the playback info, then fetches the manifest
                    String response = (String) obj;
                    Throwable th = (Throwable) obj2;
                    if (th != null) {
                        this.future.completeExceptionally(th);
                    } else {
                        try {
                            JSONObject playbackInfo = new JSONObject(response);
                            // getJSONObject and getString throw JSONException if manifest.url or
                            // drm.schemes.widevine.licenseUrl is missing, so both values must be
                            // present before any request is queued.
                            String manifestUrl = playbackInfo.getJSONObject("manifest").getString("url");
                            String licenseUrl = playbackInfo.getJSONObject("drm").getJSONObject("schemes")
                                    .getJSONObject("widevine").getString("licenseUrl");
                            CompletableFuture manifestFuture = new CompletableFuture<>();
                            // Volley method 0 is GET; only the success listener is given
                            // manifestFuture.
                            StringRequest request = new StringRequest(0, manifestUrl,
                                    new ResponseCompletionListener(manifestFuture, 0),
                                    new ErrorListener(26));
                            MaxApiClient.requestQueue.add(request);
                            // Mode 1 selects the manifest branch of MaxDashSourceCallback, and the
                            // license URL read above becomes its value.
                            manifestFuture.handle(new MaxDashSourceCallback(client, this.future, licenseUrl, 1));
                        } catch (JSONException e) {
                            RemoteLogger.submitLog(LogLevel.ERROR, e);
                            this.future.completeExceptionally(e);
                            // Rethrowing makes the stage created by handle fail as well as this
                            // future.
                            throw new RuntimeException(e);
                        }
                    }
                    return null;
                }
        }
    }
}

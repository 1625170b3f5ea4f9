/*
 * Provider client that talks to the Max web API through the shared MaxApiClient request queue,
 * authenticating each request with the cookies Android's CookieManager holds for the target URL.
 * Each fetch builds its own request, adds it to MaxApiClient.requestQueue and returns a fresh
 * CompletableFuture, which a callback class completes from an inner future's outcome. The editId,
 * videoType and duration fields start empty or zero and are never changed here. They are public so
 * other code can set them before fetchMessages and fetchUserData read them.
 */
package com.aldevel.android.provider.max;

import app.fragments.ResponseCompletionListener;

import provider.Provider;
import provider.ProviderClient;

import app.playback.requests.PlaybackSessionRequest;
import app.api.SessionRequest;

import app.max.callbacks.MaxManifestCallback;
import app.max.callbacks.MaxDashSourceCallback;

import app.api.MaxApiClient;
import app.api.MarkerUpdateRequest;

import app.streaming.ResultCallback;

import android.content.Context;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.LogLevel;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

public class MaxClient extends ProviderClient {
    /** Setting aldevel.max.url: the Max API host. */
    public static final String API_URL = System.getProperty("aldevel.max.url", "https://default.prd.api.max.com");
    /** Setting aldevel.max.markers.url: the Max host of the resume positions (markers). */
    public static final String MARKERS_URL = System.getProperty("aldevel.max.markers.url", "https://busy.prd.api.max.com");

    public final Context context;
    public final MaxApiClient apiClient;
    /**
     * Edit id sent with marker updates and playback-info requests; empty until set from outside.
     */
    public String editId;
    public String videoType;
    /**
     * Total duration passed unchanged into marker updates; zero until set.
     */
    public int duration;

    /**
     * Looks up the MAX provider descriptor for the superclass and builds the API client on this
     * context.
     */
    public MaxClient(Context context) {
        super(Provider.fetchProvider("MAX"));
        this.context = context;
        new Gson();
        this.apiClient = new MaxApiClient(this.context);
        this.editId = "";
        this.videoType = "";
        this.duration = 0;
    }

    /**
     * Sends a marker update for id with the current playback position. The position arrives in
     * milliseconds and is sent as whole seconds, e.g. 125400 becomes 125. ResultCallback completes
     * the returned future from requestFuture's outcome.
     */
    @Override
    public final CompletableFuture fetchMessages(long position, String id) {
        CompletableFuture cf = new CompletableFuture();
        String editId = this.editId;
        int positionSeconds = (int) position / 1000;
        int duration = this.duration;
        String videoType = this.videoType;
        MaxApiClient apiClient = this.apiClient;
        CompletableFuture requestFuture = new CompletableFuture();
        // The cookie is taken for the markers endpoint, so the request carries that host's
        // session.
        String cookie = CookieManager.getInstance().getCookie(MARKERS_URL + "/markers/any/markers/v1/markers");
        // All inputs must be present, including the shared queue and a cookie. Otherwise nothing
        // is sent and requestFuture fails with NullPointerException.
        if (id != null && editId != null && videoType != null && MaxApiClient.requestQueue != null && cookie != null) {
            MarkerUpdateRequest request = new MarkerUpdateRequest(apiClient, new ResponseCompletionListener(requestFuture, 0),
                    new ResponseCompletionListener(requestFuture, 20), cookie, id, positionSeconds, duration, videoType, editId);
            MaxApiClient.requestQueue.add(request);
        } else {
            RemoteLogger.submitLog(LogLevel.ERROR, "A required parameter is null");
            requestFuture.completeExceptionally(new NullPointerException("A required parameter is null"));
        }

        // Attached after both branches, so the returned future settles whether the request was
        // queued or rejected.
        requestFuture.handle(new ResultCallback(cf, 2));

        return cf;
    }

    @Override
    public final boolean isLoggedIn() {
        return true;
    }

    /**
     * Requests a token from the token endpoint using the cookies held for that URL; params is not
     * read. MaxManifestCallback completes cf from the token result.
     */
    @Override
    public final CompletableFuture sendDefaultRequest(HashMap params) {
        CompletableFuture cf = new CompletableFuture();
        CompletableFuture tokenFuture = new CompletableFuture();
        String tokenUrl = API_URL + "/token?realm=bolt&deviceId=95c846e5-f1d1-4953-8e96-adcb7b3ebae0";
        String cookie = CookieManager.getInstance().getCookie(tokenUrl);
        SessionRequest request = new SessionRequest(apiClient, tokenUrl, new ResponseCompletionListener(tokenFuture, 22),
                new ResponseCompletionListener(tokenFuture, 23), cookie, 3);
        // Assumes MaxApiClient.requestQueue already exists; unlike fetchMessages, this path does
        // not test it.
        MaxApiClient.requestQueue.add(request);
        tokenFuture.handle(new MaxManifestCallback(this, cf, 0));

        return cf;
    }

    /**
     * Posts a playback-info request for the current editId with the cookies of the playbackInfo
     * URL; the id argument is not used. MaxManifestCallback turns cf2's outcome into the value of
     * cf.
     */
    @Override
    public final CompletableFuture fetchUserData(String id) {
        CompletableFuture cf = new CompletableFuture();
        String editId = this.editId;
        CompletableFuture cf2 = new CompletableFuture();
        String playbackInfoLink = API_URL + "/any/playback/v1/playbackInfo";
        String cookie = CookieManager.getInstance().getCookie(playbackInfoLink);
        PlaybackSessionRequest request = new PlaybackSessionRequest(new ResponseCompletionListener(cf2, 26),
                new ResponseCompletionListener(cf2, 27), cookie, editId);
        MaxApiClient.requestQueue.add(request);
        cf2.handle(new MaxManifestCallback(this, cf, 1));

        return cf;
    }

    /**
     * Fetches the watch data for id through the API client. It passes the outcome, together with
     * id, to MaxDashSourceCallback, which completes cf.
     */
    @Override
    public final CompletableFuture fetchSession(String id) {
        CompletableFuture cf = new CompletableFuture();
        apiClient.fetchVideoWatch(id).handle(new MaxDashSourceCallback(this, cf, id, 0));
        return cf;
    }

    /**
     * Returns a fixed constant id without any lookup.
     */
    public static String getHubViewableId() {
        return "00000000-0000-0000-0000-000000000000";
    }
}

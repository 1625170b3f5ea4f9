/*
 * Connects the provider-neutral BaseProvider contract to one streaming provider by turning each
 * call into a request on HbomaxApi and returning a new CompletableFuture that a callback object
 * completes later. Loading auth info and saving markers both use two futures: the raw network
 * outcome lands in an intermediate future, which is then handled by a callback that is given the
 * caller's future. Session clearing runs as a LogoutTask on a background thread. Playback markers
 * are built from the password stored in AuthStore and added straight to the shared request queue.
 */
package com.aldevel.android.provider.hbomax;

import android.content.Context;

import handlers.ResultHandler;

import com.google.gson.Gson;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.ProviderUserAuthInfo;

import providers.AuthStore;
import providers.BaseProvider;
import providers.ContentInfo;
import providers.ProviderType;

import tasks.LogoutTask;
import tasks.MarkerResponseListener;

import auth.AuthResult;

import callbacks.AuthCallback;
import callbacks.ContentCallback;
import callbacks.SaveMarkerCallback;

import api.HbomaxApi;
import api.MarkerRequest;

import network.ErrorListeners;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class HbomaxClient extends BaseProvider {
    public Context context;
    public HbomaxApi api;
    public Gson gson;

    public HbomaxClient(Context context) {
        super(ProviderType.of("HBOMAX"));

        this.context = context;
        this.gson = new Gson();
        this.api = new HbomaxApi(context);
    }

    @Override
    public CompletableFuture<AuthResult> loadAuthInfo(String viewableId) {
        // Returned to the caller and handed to AuthCallback; authResponse only carries the
        // ResultHandler outcome between the two stages.
        CompletableFuture<AuthResult> future = new CompletableFuture<>();

        CompletableFuture authResponse = new CompletableFuture<>();
        this.api.requestAuth(viewableId, false).handle(new ResultHandler(this.api, authResponse, 2));
        authResponse.handle(new AuthCallback(this, future, viewableId, 0));

        return future;
    }

    @Override
    public CompletableFuture<ContentInfo> loadContent(String viewableId) {
        CompletableFuture<ContentInfo> future = new CompletableFuture<>();

        // ContentCallback receives both this client and the caller's future, so the raw response
        // never reaches the caller directly.
        this.api.requestContent(viewableId, false).handle(new ContentCallback(this, future, viewableId));

        return future;
    }

    @Override
    public CompletableFuture<Void> logout(ProviderUserAuthInfo authInfo) {
        // The auth info argument is ignored, so logging out is the same as clearing the session
        // with no parameters.
        return this.clearSession(null);
    }

    @Override
    public CompletableFuture<Void> clearSession(Map<String, String> params) {
        CompletableFuture<Void> future = new CompletableFuture<Void>();

        // runAsync's own future is discarded; the caller's future is the one passed into
        // LogoutTask.
        CompletableFuture.runAsync(new LogoutTask(future, 1));

        return future;
    }

    @Override
    public boolean supportsPlaybackMarkers() {
        return true;
    }

    @Override
    public CompletableFuture<Void> saveMarker(String viewableId, long position) {
        CompletableFuture<Void> future = new CompletableFuture<>();

        CompletableFuture saveMarkerCall = new CompletableFuture<>();
        // Auth info for this provider must already be stored before a marker can be saved, because
        // its password is read here without a check.
        String encryptedPassword = AuthStore.getInstance().getAuthInfo(HbomaxApi.providerType).getEncryptedPassword();
        // Strip the URN parts, leaving only the bare id
        String markerId = viewableId.replaceAll(":", "").replaceAll("urn", "").replaceAll("video", "").replaceAll("episode", "")
                .replaceAll("feature", "").replaceAll("hbo", "");
        // For example, the stripping above turns "urn:hbo:episode:ABC" into "ABC"; any of the
        // removed words inside the id itself are removed as well.
        try {
            // MarkerResponseListener is given saveMarkerCall, which links the network response to
            // the chain below.
            MarkerRequest request = new MarkerRequest(this.api, 1, "https://markers.api.hbo.com/markers",
                    new MarkerResponseListener(saveMarkerCall, 2), ErrorListeners.DEFAULT, encryptedPassword, position, markerId);
            // The queue is static and shared, so the request is sent asynchronously and this
            // method returns before any response.
            HbomaxApi.requestQueue.add(request);
        } catch (Exception e) {
            int logLevel = RemoteLogger.logLevel;
        }
        // The chain is attached even if building the request threw; in that case nothing completes
        // saveMarkerCall, and the returned future stays pending.
        saveMarkerCall.handle(new SaveMarkerCallback(future, 0));

        return future;
    }

    /**
     * Returns a fixed id that depends on no stored state.
     */
    public static String getHubViewableId() {
        return "thisistwentyonecharss";
    }
}

/*
 * Handles a (result, failure) pair in the shape of a CompletableFuture.handle callback, with kind
 * picking one of two completions and target, future and argument captured at construction and cast
 * per kind. Kind 0 finishes joining a party session: it reports errors on the HubFragment, or
 * posts join events, checks the session's provider, creates a WatchParty, completes the future
 * with it and then connects. Kind 1 reads a content JSON response for its default manifest URL,
 * requests that URL through the Volley queue and passes the outcome to ResponseHandler, which gets
 * the same future. apply returns null in every case.
 */
package app.party.ui;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.party.SessionResolver;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.provider.amazon.AmazonClient;
import com.aldevel.android.provider.hulu.schemas.PlaylistResponseSchema;
import com.aldevel.android.util.intercom.event.party.JoinSessionDataEvent;
import com.aldevel.android.util.intercom.event.provider.ParamountBrowseEvent;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;

import app.fragments.ResponseCompletionListener;
import app.streaming.ResponseHandler;
import app.listeners.ErrorListener;
import http.HttpRequest;
import api.AmazonApi;
import events.EventBus;
import provider.EpisodeEntry;
import provider.IntPair;
import provider.PromoType;
import provider.Provider;
import provider.ProviderInfo;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import com.android.volley.toolbox.StringRequest;
import io.sentry.ISpan;
import io.sentry.ITransaction;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompletionHandler implements BiFunction {
    /**
     * Only 0 and 1 do anything; any other value returns null and leaves the future incomplete.
     */
    public final int kind;
    /**
     * A HubFragment for kind 0 and an AmazonClient for kind 1.
     */
    public final Object target;

    public final CompletableFuture future;
    /**
     * For kind 0, the string passed as the third WatchParty constructor argument; for kind 1, the
     * content id passed on to ResponseHandler.
     */
    public final Object argument;

    public CompletionHandler(Object target, CompletableFuture future, Object argument, int kind) {this.kind = kind; this.target = target; this.future = future; this.argument = argument; };

    public final Object apply(Object result, Object failure) {
        CompletableFuture future = this.future;
        Object argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                SessionResolver.SessionData sessionData = (SessionResolver.SessionData) result;
                Throwable throwable = (Throwable) failure;
                HubFragment hubFragment = (HubFragment) target;
                // The failure is checked first, so it wins over any result. Each of the three
                // branches settles the future exactly once.
                if (throwable != null) {
                    hubFragment.showJoinError("There was a problem joining this session. (generic)");
                    future.completeExceptionally(throwable);
                } else if (sessionData == null) {
                    hubFragment.showJoinError("It looks like you were invited to a Cinemeet, but the party link is either invalid or has since expired!");
                    future.completeExceptionally(new RuntimeException("It looks like you were invited to a Cinemeet, but the party link is either invalid or has since expired!"));
                } else {
                    hubFragment.getClass();
                    EventBus.getInstance().post(new JoinSessionDataEvent(sessionData));
                    EventBus.getInstance().post(new ParamountBrowseEvent(null));
                    // A null provider (the service is not known) and a provider with recapEnabled
                    // false both end in the not-available error.
                    Provider s = Provider.fetchProvider(sessionData.getVideoService());
                    if (s != null && s.recapEnabled) {
                        // Posts the session's service together with the currently selected
                        // provider's upper-case id, before the party is created.
                        EventBus.getInstance().post(new SelectedProviderChangeEvent(sessionData.getVideoService(), Provider.getSelectedProvider().getUpperCaseId(), false, false));
                        // The party is stored on the fragment and its videoService is set before
                        // the future completes, so code waiting on the future finds
                        // hubFragment.party ready.
                        hubFragment.party = new WatchParty(hubFragment.player, 2, (String) argument, sessionData.getVideoId(), false);
                        hubFragment.party.videoService = sessionData.getVideoService();
                        future.complete(hubFragment.party);
                        // The future is already complete here, so its callers get the party before
                        // the connection finishes; ProviderEventHandler kind 0 runs once connect
                        // completes.
                        hubFragment.party.connect().thenAccept(new ProviderEventHandler(hubFragment, sessionData, 0));
                    } else {
                        hubFragment.showJoinError("The party you were invited to is streaming a service that is not available yet.");
                        future.completeExceptionally(new RuntimeException("The party you were invited to is streaming a service that is not available yet."));
                    }
                }
                return null;
            case 1:
                String contentId = (String) argument;
                String content = (String) result;
                Throwable throwable2 = (Throwable) failure;
                AmazonClient amazonClient = (AmazonClient) target;
                amazonClient.getClass();
                if (throwable2 != null) {
                    // Completes the future first, then logs the failure remotely.
                    future.completeExceptionally(throwable2);
                    RemoteLogger.submitLog(LogLevel.ERROR, throwable2, "contentError");
                } else {
                    try {
                        JSONObject contentJson = new JSONObject(content);
                        RemoteLogger.submitLog(LogLevel.PROVIDER, contentJson, "[AmazonClient:getMediaSource:contentJson]");
                        // defaultUrlSetId names a key under playbackUrls.urlSets. With an id of
                        // "a", the manifest is read from playbackUrls.urlSets.a.urls.manifest.url.
                        // Any missing key throws JSONException, which the catch below handles.
                        String defaultUrlSetId = contentJson.getJSONObject("playbackUrls").getString("defaultUrlSetId");
                        String manifestUrl = contentJson.getJSONObject("playbackUrls")
                                .getJSONObject("urlSets")
                                .getJSONObject(defaultUrlSetId)
                                .getJSONObject("urls")
                                .getJSONObject("manifest")
                                .getString("url");
                        amazonClient.amazonApi.getClass();
                        CompletableFuture<String> manifest = new CompletableFuture<>();
                        // The manifest future is completed through these two listeners: kind 0 is
                        // the response listener and kind 6 the error listener.
                        ResponseCompletionListener playlistListener = new ResponseCompletionListener(manifest, 0);
                        ResponseCompletionListener playlistError = new ResponseCompletionListener(manifest, 6);
                        // Method 0 is Volley's GET.
                        StringRequest request = new StringRequest(0, manifestUrl, playlistListener, playlistError);
                        AmazonApi.requestQueue.add(request);
                        // ResponseHandler gets the manifest body or its failure, plus the client,
                        // the outer future, the manifest URL and the content id, and it is what
                        // completes the outer future.
                        manifest.handle(new ResponseHandler(amazonClient, future, manifestUrl, contentId, 0));
                    } catch (JSONException error) {
                        // Parse errors complete the future exceptionally but, unlike the failure
                        // branch, are not logged remotely.
                        future.completeExceptionally(error);
                    }
                }
                return null;
            // Kinds 2 (Hulu) and 3 (Netflix) are in CompletionHandlerLibraryCases: their clients are not in the tree.
            default:
                // Unlisted kinds leave the future untouched.
                return null;
        }
    }
}

/*
 * Implements the provider client for the amazon provider by returning a CompletableFuture at once
 * for each call and completing it from asynchronous work. Each fetch method creates the returned
 * future, starts a request, and attaches a handler that receives that future. The Context and the
 * AmazonApi built in the constructor are shared by all calls. The user data and session lookups
 * differ in the resource lists they ask for and in the handler they use. fetchMessages builds its
 * own cookie-bearing HTTP request from the stored user config.
 */
package com.aldevel.android.provider.amazon;

import app.streaming.FutureCompleter;
import app.streaming.MetadataCallback;
import app.streaming.ResultCallback;

import api.AmazonApi;

import app.party.ui.CompletionHandler;

import json.JsonUtil;

import app.fragments.ResponseCompletionListener;

import provider.Provider;
import provider.ProviderClient;

import requests.CookieRequest;

import text.StringUtil;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

public class AmazonClient extends ProviderClient {
    public final AmazonApi amazonApi;
    public final Context context;

    public AmazonClient(Context context) {
        // Looks up the provider record by the id "amazon" and passes it to the superclass before
        // the API object is built.
        super(Provider.fetchProvider("amazon"));
        this.context = context;
        amazonApi = new AmazonApi(context);

    }

    @Override
    public final CompletableFuture fetchUserData(String episodeId) {
        CompletableFuture future = new CompletableFuture();
        // Asks for playback and subtitle resources; CompletionHandler receives this client, the
        // returned future and the episode id, so the caller's result comes from that handler.
        amazonApi.fetchPlaybackResources(episodeId, "PlaybackUrls,SubtitleUrls,ForcedNarratives", null).handle(new CompletionHandler(this, future, episodeId, 1));
        return future;
    }

    @Override
    public final CompletableFuture fetchSession(String id) {
        CompletableFuture future = new CompletableFuture<>();
        CompletableFuture sessionJoinReqFuture = amazonApi
                .fetchPlaybackResources(id, "CatalogMetadata,TransitionTimecodes", null);
        RemoteLogger.submitLog(LogLevel.PROVIDER, id, "playing video id for amazon");
        // handle callback and async process metadata request
        sessionJoinReqFuture.handle(new MetadataCallback(future, id));
        return future;
    }

    @Override
    public final CompletableFuture sendDefaultRequest(HashMap params) {
        // amazon needs no default request, the future is completed asynchronously
        CompletableFuture request = new CompletableFuture();
        // runAsync runs FutureCompleter on the common pool, so the future may still be pending
        // when the caller receives it.
        CompletableFuture.runAsync(new FutureCompleter(request,  0));
        return request;
    }

    public static String getHubViewableId() {
        return "ABCDEFGHIJK";
    }

    @Override
    public final boolean isLoggedIn() {
        // Returns true unconditionally, independent of any stored credentials.
        return true;
    }

    @Override
    public final CompletableFuture fetchMessages(long playheadMillis, String episodeId) {
        CompletableFuture mediaMetadataFuture = new CompletableFuture();
        // The cast happens before the division, and the result is truncated to whole seconds, e.g.
        // 65900 ms gives 65.
        int playHeadInSeconds = (int) playheadMillis / 1000;

        CompletableFuture httpMessageRequest = new CompletableFuture();
        // The UpdateStream endpoint is built on the resourceUrl from the stored user config; the
        // cookie is read for that same URL, so the request carries the WebView's session.
        String url = StringUtil.concat(new StringBuilder(), (String) AldevelApplication.getAmazonUserConfig().get("resourceUrl"),
                "/cdp/usage/UpdateStream?");
        String cookie = CookieManager.getInstance().getCookie(url);
        HashMap params = new HashMap();
        // Device and marketplace values come from the stored user config; firmware, version and a
        // START event at the current playhead are fixed.
        params.put("deviceId", (String) AldevelApplication.getAmazonUserConfig().get("deviceId"));
        params.put("deviceTypeID", "YOUR_DEVICE_TYPE_ID");
        params.put("marketplaceID", (String) AldevelApplication.getAmazonUserConfig().get("marketplaceId"));
        params.put("gascEnabled", (String) AldevelApplication.getAmazonUserConfig().get("isPrimeVideo"));
        params.put("firmware", "1");
        params.put("version", "1");
        params.put("titleId", episodeId);
        params.put("event", "START");
        params.put("timecode", String.valueOf(playHeadInSeconds));
        // encodeQuery turns the map into the query string appended after the '?' already in url.
        String query = JsonUtil.encodeQuery(params);
        // Both the success and the error listener feed httpMessageRequest; the second argument
        // tells them apart.
        CookieRequest request = new CookieRequest(StringUtil.concat(new StringBuilder(), url, query),
                new ResponseCompletionListener(httpMessageRequest, 0),
                new ResponseCompletionListener(httpMessageRequest, 3), cookie, 0);
        // The request is sent once it is added to the shared queue; httpMessageRequest stays
        // pending until one of the listeners fires.
        AmazonApi.requestQueue.add(request);
        // The result goes to mediaMetadataFuture, and that future is returned.
        httpMessageRequest.handle(new ResultCallback(mediaMetadataFuture, 0));
        return mediaMetadataFuture;
    }
}

package com.aldevel.android.provider.crunchyroll;

import app.fragments.ResponseCompletionListener;

import app.party.ui.BackgroundTask;

import network.RequestManager;

import provider.Provider;
import provider.ProviderClient;

import support.FailureHandler;
import support.NullOnError;
import support.SessionHandler;
import support.UserDataConsumer;

import requests.ProviderRequest;

import android.content.Context;

import com.aldevel.android.AldevelApplication;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

/**
 * Client for the provider looked up by the id "CRUNCHYROLL"; session and user data calls return
 * futures completed by callbacks from the shared request queue.
 */
public class CrunchyrollClient extends ProviderClient {
    public static final String API_URL = System.getProperty("aldevel.crunchyroll.url", "https://beta-api.crunchyroll.com");
    public static final String PLAY_URL = System.getProperty("aldevel.crunchyroll.play.url", "https://cr-play-service.prd.crunchyrollsvc.com");
    public final RequestManager requestManager;
    public final Context context;

    public CrunchyrollClient(Context context) {
        super(Provider.fetchProvider("CRUNCHYROLL"));
        this.requestManager = new RequestManager(context);
        this.context = context;
    }

    public static String getHubViewableId() {
        return "ABCDEFGHI";
    }
    
    @Override
    public final boolean isLoggedIn() {
        return false;
    }

    /**
     * The returned future is never completed here, so callers waiting on it block or time out.
     */
    @Override
    public final CompletableFuture fetchMessages(long lastFetchTime, String roomId) {
        return new CompletableFuture<>();
    }

    @Override
    public final CompletableFuture fetchUserData(String userId) {
        CompletableFuture completableFuture = new CompletableFuture<>();

        CompletableFuture deleteTokenFuture;
        // When no delete token is stored, the chain starts from an already completed future, so
        // user data is fetched straight away.
        if (AldevelApplication.preferences.getString("crunchyrollDeleteToken", null) != null) {
            // A stored delete token is sent to the play service token endpoint first
            CompletableFuture deleteRequestFuture = new CompletableFuture<>();
            String deleteUrl = PLAY_URL + "/v1/token/"
                    + AldevelApplication.preferences.getString("crunchyrollDeleteToken", null);
            ProviderRequest request = new ProviderRequest(3, deleteUrl, new ResponseCompletionListener(deleteRequestFuture, 11),
                    new ResponseCompletionListener(deleteRequestFuture, 12), 0);
            RequestManager.requestQueue.add(request);
            // A failed delete request is turned into a null result, so it never stops the user
            // data fetch that follows.
            deleteTokenFuture = deleteRequestFuture.exceptionally(new NullOnError(0));
        } else {
            deleteTokenFuture = CompletableFuture.completedFuture(null);
        }

        // Failures after the delete step, including any thrown while fetching user data, complete
        // the returned future exceptionally rather than leaving it pending.
        deleteTokenFuture.thenAccept(new UserDataConsumer(this, userId, completableFuture))
                .exceptionally(new FailureHandler(completableFuture));
        return completableFuture;
    }

    @Override
    public final CompletableFuture fetchSession(String sessionId) {
        CompletableFuture completableFuture = new CompletableFuture<>();
        CompletableFuture indexFuture = new CompletableFuture<>();
        ProviderRequest request = new ProviderRequest(0, API_URL + "/index/v2",
                new ResponseCompletionListener(indexFuture, 0), new ResponseCompletionListener(indexFuture, 10), 1);
        RequestManager.requestQueue.add(request);
        // The session result is produced only after the index request settles, whether it succeeds
        // or fails.
        indexFuture.handle(new SessionHandler(this, completableFuture, sessionId, 0));
        return completableFuture;
    }

    @Override
    public final CompletableFuture sendDefaultRequest(HashMap requestMap) {
        return CompletableFuture.runAsync(new BackgroundTask(1));
    }
}

/*
 * Provider client for Paramount. isLoggedIn always reports false, and sendDefaultRequest hands
 * back a future that a FutureCompleter completes on the common pool. The user and session fetches
 * both pass their id to loader.o and attach a PictureInPictureFragment, which receives this client
 * and the returned future, as the result handler. currentVideoType works out from sticky EventBus
 * events whether the user is browsing shows or movies.
 */
package com.aldevel.android.provider.paramount;

import provider.Provider;
import provider.ProviderClient;

import app.streaming.FutureCompleter;

import android.content.Context;

import com.bumptech.glide.load.data.k_2;
import com.aldevel.android.util.intercom.event.party.JoinSessionDataEvent;
import com.aldevel.android.util.intercom.event.provider.ParamountBrowseEvent;

import handlers.PictureInPictureFragment;

import events.EventBus;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

public class ParamountClient extends ProviderClient {
    public final Context context;
    public final k_2 loader;

    public ParamountClient(Context context) {
        super(Provider.fetchProvider("PARAMOUNT"));
        loader = new k_2(context);
        this.context = context;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public CompletableFuture sendDefaultRequest(HashMap requestData) {
        CompletableFuture completableFuture = new CompletableFuture();
        // requestData is ignored. The returned future is completed by FutureCompleter running
        // asynchronously, not by this method.
        CompletableFuture.runAsync(new FutureCompleter(completableFuture, 1));
        return completableFuture;
    }

    @Override
    public CompletableFuture fetchMessages(long since, String sessionId) {
        return null;
    }

    @Override
    public CompletableFuture fetchUserData(String userName) {
        CompletableFuture future = new CompletableFuture();

        // This call matches fetchSession except for the final handler argument, which is 1 here
        // and 0 there.
        loader.o(userName).handle(new PictureInPictureFragment(
                this, future, userName, 1
        ));

        return future;
    }

    @Override
    public CompletableFuture fetchSession(String sessionId) {
        CompletableFuture future = new CompletableFuture();

        loader.o(sessionId).handle(new PictureInPictureFragment(
                this, future, sessionId, 0));

        return future;
    }

    public static String getHubViewableId() {
        return "12345678901234567890123456789012";
    }

    /**
     * Prefers the sticky browse event's video type when it is non-null and falls back to the
     * join-session data otherwise. Only "shows" in any case maps to "shows", and everything else,
     * including the empty default, maps to "movies". For example, "SHOWS" gives "shows", while
     * "series" or no events give "movies".
     */
    public static String currentVideoType() {
        String videoType = "";

        if(EventBus.getInstance().getStickyEvent(ParamountBrowseEvent.class) != null
                && EventBus.getInstance().getStickyEvent(ParamountBrowseEvent.class)
                    .getVideoType() != null) {
                videoType = EventBus.getInstance().getStickyEvent(ParamountBrowseEvent.class)
                    .getVideoType();
        } else if(EventBus.getInstance().getStickyEvent(JoinSessionDataEvent.class) != null) {
                videoType = EventBus.getInstance().getStickyEvent(JoinSessionDataEvent.class)
                        .getSessionData().getVideoType();
        }

        if(!videoType.equalsIgnoreCase("shows")) {
            videoType = "movies";
        } else {
            videoType = "shows";
        }

        return videoType;
    }
}

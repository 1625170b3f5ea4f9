/*
 * Drives the watch-party handshake through consumer modes chained by callbacks. Mode 0 takes the
 * server's user id reply, then sends a create or join request based on the room's mode,
 * registering a mode 1 or mode 2 consumer for the JoinSessionResponseMessage. Both reply modes
 * store the server's session id on the room and complete the future they were given; mode 2 then
 * replays any chat history the reply carries. The outer future reaches the session outcome only
 * through the CompletionHandler attached to the inner future.
 */
package com.aldevel.android.party;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.message.CreateSessionMessage;
import com.aldevel.android.party.message.JoinSessionMessage;
import com.aldevel.android.party.message.SendGifMessage;
import com.aldevel.android.party.message.SendMessageMessage;
import com.aldevel.android.party.message.UserIdMessage;
import com.aldevel.android.party.message.UserSettings;
import com.aldevel.android.party.message.response.JoinSessionResponseMessage;

import app.api.CompletionHandler;
import provider.Provider;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public final class SessionMessageConsumer implements Consumer {
    public final CompletableFuture future;
    public final PartyClient handler;
    /**
     * 0 handles the user id reply, 1 the create reply, and any other value the join reply.
     */
    public final int type;

    public SessionMessageConsumer(PartyClient partyClient, CompletableFuture completableFuture, int type) {
        this.type = type;
        this.handler = partyClient;
        this.future = completableFuture;
    }

    @Override
    public final void accept(Object value) {
        switch (this.type) {
            case 0: {
                UserIdMessage userIdMessage = (UserIdMessage) value;
                PartyClient partyClient = this.handler;
                RemoteLogger.submitLog(LogLevel.INFO, userIdMessage.getData());
                // The returned user id is kept in userId and used as a fallback when the app has
                // no user id.
                partyClient.room.userId = ((UserIdMessage.UserIdData) userIdMessage.getData()).getUserId();
                WatchParty watchParty = partyClient.room;
                // 1 means create and 2 means join; the log below prints "CREATE", "JOIN", or
                // "null" for any other value.
                int mode = watchParty.mode;
                // For a join, sessionId holds the session id to join; the create and join replies
                // overwrite it.
                String joinSessionId = watchParty.sessionId;
                CompletableFuture sessionFuture = new CompletableFuture();
                RemoteLogger.submitLog(LogLevel.INFO,
                        "createOrJoinSession initType:".concat(mode != 1 ? mode != 2 ? "null" : "JOIN" : "CREATE"));
                Provider selectedProvider = Provider.getSelectedProvider();
                if (mode == 1) {
                    // contentType becomes "episode" only for the max and paramount providers,
                    // matched without regard to case, and stays null otherwise; for example, id
                    // "MAX" gives maxContentType "episode", which passes through since the id is
                    // not paramount.
                    String maxContentType = selectedProvider.getUpperCaseId().equalsIgnoreCase("max") ? "episode" : null;
                    String contentType = selectedProvider.getUpperCaseId().equalsIgnoreCase("paramount") ? "episode" : maxContentType;
                    String amazonHost = selectedProvider.getUpperCaseId().equalsIgnoreCase("amazon") ? ((String) AldevelApplication.getAmazonUserConfig().get("baseUrl")).replace("https://", "") : null;
                    // Create names room.initialVideoId, and its reply is decoded as
                    // JoinSessionResponseMessage and handed to a mode 1 consumer that completes
                    // sessionFuture.
                    partyClient.sendMessage(new CreateSessionMessage(false, partyClient.room.initialVideoId, selectedProvider.getUpperCaseId().toLowerCase(Locale.ENGLISH), false, partyClient.room.videoDuration, AldevelApplication.getAppUserId() != null ? AldevelApplication.getAppUserId() : partyClient.room.userId, (UserSettings) AldevelApplication.getUserInfo().value, contentType, amazonHost), JoinSessionResponseMessage.class, new SessionMessageConsumer(partyClient, sessionFuture, 1));
                } else if (mode == 2) {
                    // Join uses room.videoId and the session id read above; its reply goes to a
                    // mode 2 consumer, which also replays chat history.
                    partyClient.sendMessage(new JoinSessionMessage(false, partyClient.room.videoId, selectedProvider.getUpperCaseId().toLowerCase(Locale.ENGLISH), false, partyClient.room.videoDuration, AldevelApplication.getAppUserId() != null ? AldevelApplication.getAppUserId() : partyClient.room.userId, (UserSettings) AldevelApplication.getUserInfo().value, joinSessionId), JoinSessionResponseMessage.class, new SessionMessageConsumer(partyClient, sessionFuture, 2));
                }
                // With a mode other than 1 or 2, nothing is sent and this code never completes
                // sessionFuture, so the handler is not triggered from here.
                sessionFuture.handle(new CompletionHandler(partyClient, this.future));
                return;
            }
            case 1: {
                JoinSessionResponseMessage joinSessionResponseMessage = (JoinSessionResponseMessage) value;
                PartyClient partyClient = this.handler;
                RemoteLogger.submitLog(LogLevel.INFO, joinSessionResponseMessage.getData());
                RemoteLogger.submitLog(LogLevel.INFO, ((JoinSessionResponseMessage.JoinSessionResponseData) joinSessionResponseMessage.getData()).getSessionId());
                // The server's session id replaces sessionId so later messages use the confirmed
                // id.
                partyClient.room.sessionId = ((JoinSessionResponseMessage.JoinSessionResponseData) joinSessionResponseMessage.getData()).getSessionId();
                // For a create, this.future is the sessionFuture from mode 0, so completing it
                // lets the CompletionHandler run.
                this.future.complete(null);
                return;
            }
            default: {
                JoinSessionResponseMessage joinSessionResponseMessage = (JoinSessionResponseMessage) value;
                CompletableFuture completableFuture = this.future;
                PartyClient partyClient = this.handler;
                RemoteLogger.submitLog(LogLevel.INFO, joinSessionResponseMessage.getData());
                RemoteLogger.submitLog(LogLevel.INFO, ((JoinSessionResponseMessage.JoinSessionResponseData) joinSessionResponseMessage.getData()).getSessionId());
                partyClient.room.sessionId = ((JoinSessionResponseMessage.JoinSessionResponseData) joinSessionResponseMessage.getData()).getSessionId();
                completableFuture.complete(null);
                // A reply without messages replays nothing.
                if (((JoinSessionResponseMessage.JoinSessionResponseData) joinSessionResponseMessage.getData()).getMessages() != null) {
                    for (SendMessageMessage.SendMessageData sendMessageData : ((JoinSessionResponseMessage.JoinSessionResponseData) joinSessionResponseMessage.getData()).getMessages()) {
                        // GIF entries are never flagged as system messages and carry the gif
                        // object with no body; every other entry carries its body and system flag
                        // with no gif.
                        if (sendMessageData instanceof SendGifMessage.SendGifMessageData) {
                            partyClient.room.onChatMessage(new ChatMessage(false, sendMessageData.getTimestamp(), sendMessageData.getPermId(), sendMessageData.getUserIcon(), sendMessageData.getUserNickname(), null, ((SendGifMessage.SendGifMessageData) sendMessageData).getGifObject()));
                        } else {
                            partyClient.room.onChatMessage(new ChatMessage(sendMessageData.isSystemMessage(), sendMessageData.getTimestamp(), sendMessageData.getPermId(), sendMessageData.getUserIcon(), sendMessageData.getUserNickname(), sendMessageData.getBody(), null));
                        }
                    }
                    return;
                }
                return;
            }
        }
    }
}

/*
 * Client side of a watch-party socket. sendMessage draws a fresh callback id and records the
 * expected response class and consumer in the CallbackRegistry. It then sends the message through
 * the socket's executor. registerHandler fills the type-to-consumer map that
 * IncomingMessageDispatcher reads for messages without a callback id. Presence changes and session
 * updates are thin wrappers over sendMessage. createGson builds the Gson the dispatcher uses, with
 * a custom deserializer for chat message data.
 */
package com.aldevel.android.party;

import com.aldevel.android.party.CallbackRegistry;

import handlers.PartyListClearer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.party.message.PartyMessage;
import com.aldevel.android.party.message.SendMessageMessage;
import com.aldevel.android.party.message.SetAdsPresenceMessage;
import com.aldevel.android.party.message.SetBufferingPresenceMessage;
import com.aldevel.android.party.message.SetTypingPresenceMessage;
import com.aldevel.android.party.message.UpdateSessionMessage;
import com.aldevel.android.party.message.response.CallbackResponseMessage;
import com.aldevel.android.party.message.response.UpdateSessionResponseMessage;

import java.util.HashMap;
import java.util.function.Consumer;

import connection.ConnectionHolder;

import socket.PartySocket;

import tasks.SocketTask;

public final class PartyClient {
    public WatchParty room;
    public ConnectionHolder socket;
    public CallbackRegistry callbacks;
    /**
     * Keys are PartyMessage.Type values; a second registration for the same type replaces the
     * first.
     */
    public HashMap handlers;

    public final void registerHandler(PartyMessage.Type type, Consumer consumer) {
        this.handlers.put(type, consumer);
    }

    public final void sendCallbackRequest(PartyMessage outgoingMessage) {
        // Uses CallbackResponseMessage as the expected type and a PartyListClearer built with 9 as
        // the reply consumer.
        sendMessage(outgoingMessage, CallbackResponseMessage.class, new PartyListClearer(9));
    }

    public final void sendMessage(PartyMessage outgoingMessage, Class responseClazz, Consumer callback) {
        RemoteLogger.submitLog(LogLevel.INFO, "SENDING: " + outgoingMessage.asWebSocketMessage());
        RemoteLogger.submitLog(LogLevel.INFO, "isConnected: " + (this.socket != null && ((PartySocket) this.socket.webSocket).isOpen()));
        // With a null or closed socket the message is dropped silently and nothing is registered,
        // so its callback never runs.
        if (this.socket != null && ((PartySocket) this.socket.webSocket).isOpen()) {
            CallbackRegistry callbackRegistry = this.callbacks;
            callbackRegistry.getClass();
            String callbackId = CallbackRegistry.nextId();
            // Ids are drawn again until unused, so a pending consumer is never overwritten by a
            // new request.
            while (callbackRegistry.consumers.containsKey(callbackId)) {
                callbackId = CallbackRegistry.nextId();
            }
            // Registration happens before the send is queued, so a reply processed by the
            // dispatcher can already find the consumer and response type.
            callbackRegistry.consumers.put(callbackId, callback);
            callbackRegistry.responseTypes.put(callbackId, responseClazz);
            // The id is set before asWebSocketMessage is called, so the serialized payload carries
            // it.
            outgoingMessage.setCallbackId(callbackId);
            ConnectionHolder holder = this.socket;
            String payload = outgoingMessage.asWebSocketMessage();
            ((PartySocket) holder.webSocket).getExecutor().execute(new SocketTask(holder, payload, 3));
        }
    }

    public final void setPresence(PresenceType type, final boolean value) {
        PartyMessage message = null;
        // Maps PresenceType by ordinal: 0 typing, 1 ads, 2 buffering. Any other ordinal leaves
        // message null and nothing is sent, and reordering the enum constants changes this
        // mapping.
        switch (type.ordinal()) {
            case 0:
                message = new SetTypingPresenceMessage(value);
                break;
            case 1:
                message = new SetAdsPresenceMessage(value);
                break;
            case 2:
                message = new SetBufferingPresenceMessage(value);
                break;
        }

        if (message != null) {
            sendCallbackRequest(message);
        }
    }

    public final void sendUpdateSession(PlaybackState state, long updatedTime) {
        // The send time travels with the position, so a receiver such as PartyMessageHandler case
        // 0 can project the position forward by the elapsed time.
        sendMessage(new UpdateSessionMessage(state, updatedTime, System.currentTimeMillis()),
                UpdateSessionResponseMessage.class, new PartyListClearer(7));
    }

    /**
     * A new Gson is built on every call.
     */
    public static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(
                SendMessageMessage.SendMessageData.class,
                new ChatMessageDataDeserializer(0)
        );
        return builder.create();
    }
}

/*
 * Routes each raw JSON frame from the party connection to a consumer. The frame is logged, then
 * parsed once as a generic map to see whether it has a callbackId. A reply is parsed again as the
 * response class registered under that id in the client's CallbackRegistry and handed to the
 * consumer stored with it. Any other frame is parsed as a PartyMessage, and its type selects both
 * the handler from the client's handlers map and the concrete class for a third parse.
 */
package com.aldevel.android.party;

import com.aldevel.android.party.CallbackRegistry;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.party.message.PartyMessage;
import com.aldevel.android.party.message.response.CallbackResponseMessage;

import java.util.Map;
import java.util.function.Consumer;

public final class IncomingMessageDispatcher {
    public final PartyClient client;

    public IncomingMessageDispatcher(PartyClient partyClient) {
        this.client = partyClient;
    }

    public final void handleIncoming(String str) {
        RemoteLogger.submitLog(LogLevel.INFO, str);
        Map map = (Map) PartyClient.createGson().fromJson(str, new MessageMapTypeToken().getType());
        // The presence of a callbackId, not its value, decides whether the frame is a reply or a
        // server-initiated message.
        if (map.containsKey("callbackId")) {
            String str2 = (String) map.get("callbackId");
            CallbackRegistry callbackRegistry = this.client.callbacks;
            Class cls = (Class) callbackRegistry.responseTypes.get(str2);
            // A callbackId with no registered type is dropped without any error.
            if (cls != null) {
                CallbackResponseMessage callbackResponseMessage = (CallbackResponseMessage) PartyClient.createGson().fromJson(str, cls);
                Consumer consumer = (Consumer) callbackRegistry.consumers.get(str2);
                Class cls2 = (Class) callbackRegistry.responseTypes.get(str2);
                if (consumer != null && cls2 != null) {
                    // The registry entry stays in place after use, so a repeated reply with the
                    // same id reaches the same consumer again.
                    consumer.accept(cls2.cast(callbackResponseMessage));
                }
            }
        } else {
            PartyMessage message = PartyClient.createGson().fromJson(str, PartyMessage.class);
            Consumer consumer = (Consumer) this.client.handlers.get(message.getType());
            // Message types with no registered handler are ignored.
            if (consumer != null) {
                Class cls = message.getType().getMessageClass();
                consumer.accept(cls.cast(PartyClient.createGson().fromJson(str, cls)));
            }
        }
    }
}

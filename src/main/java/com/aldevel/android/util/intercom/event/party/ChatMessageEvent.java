/*
 * Event pairing a session id with one chat message. Both are set once in the constructor and
 * exposed only through getters, with no setters.
 */
package com.aldevel.android.util.intercom.event.party;

import com.aldevel.android.party.ChatMessage;
import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ChatMessageEvent extends IntercomEvent {
    private String sessionId;
    private ChatMessage chatMessage;

    public ChatMessageEvent(String sessionId, ChatMessage chatMessage) {
        this.sessionId = sessionId;
        this.chatMessage = chatMessage;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public String getSessionId() {
        return sessionId;
    }
}

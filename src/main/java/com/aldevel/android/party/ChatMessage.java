package com.aldevel.android.party;

import com.aldevel.android.party.message.SendGifMessage;

/**
 * One chat entry of a party: a text message (body) or a GIF (media), from a member or the system.
 */
public class ChatMessage {
    public final boolean isSystemMessage;
    public final long timestamp;
    public final String userId;
    public final String userIcon;
    public final String userNickname;
    public final String body;
    public final SendGifMessage.GifObject media;

    /**
     * Nothing is checked here, so body and media may both be set or both be null.
     */
    public ChatMessage(boolean isSystemMessage, long timestamp, String userId, String userIcon,
                       String userNickname, String body, SendGifMessage.GifObject media) {
        this.isSystemMessage = isSystemMessage;
        this.timestamp = timestamp;
        this.userId = userId;
        this.userIcon = userIcon;
        this.userNickname = userNickname;
        this.body = body;
        this.media = media;
    }

    /** A text message; a GIF message has no body. */
    public boolean isText() {
        // Only body decides this: a null body counts as non-text even when media is null too.
        return body != null;
    }
}

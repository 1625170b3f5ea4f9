/*
 * Generic envelope for every party WebSocket frame: a type tag, a type-specific data payload and
 * an optional callback id. Subclasses only pick a Type constant and build their data in the
 * constructor. One Gson toJson call then writes type, data and, when set, callbackId as top-level
 * keys.
 */
package com.aldevel.android.party.message;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class PartyMessage<T> {
    private final Type type;
    private final T data;
    /**
     * Stays null until setCallbackId runs, and a default Gson omits a null field, so set it before
     * asWebSocketMessage if the frame needs one.
     */
    private String callbackId;

    public PartyMessage(final Type type, T data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Serializes the whole envelope with the caller's Gson, whose settings decide null handling
     * and naming; data is written by its runtime class, so a subclass payload's own fields appear
     * under data.
     */
    public String asWebSocketMessage(Gson gson) {
        return gson.toJson(this);
    }

    public String getCallbackId() {
        return callbackId;
    }

    public T getData() {
        return data;
    }

    public Type getType() {
        return type;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    /**
     * Builds a fresh default Gson on each call, so nulls are dropped and no custom adapters apply.
     */
    public String asWebSocketMessage() {
        return this.asWebSocketMessage(new Gson());
    }

    public enum Type {
        @SerializedName("createSession")
        CREATE_SESSION("createSession", CreateSessionMessage.class),

        @SerializedName("joinSession")
        JOIN_SESSION("joinSession", JoinSessionMessage.class),

        @SerializedName("setBufferingPresence")
        BUFFERING("setBufferingPresence", SetBufferingPresenceMessage.class),

        @SerializedName("setTypingPresence")
        TYPING("setTypingPresence", SetTypingPresenceMessage.class),

        @SerializedName("setAdsPresence")
        SET_ADS_PRESENCE("setAdsPresence", SetAdsPresenceMessage.class),

        @SerializedName("sendMessage")
        SEND_MESSAGE("sendMessage", SendMessageMessage.class),

        @SerializedName("broadcastUserSettings")
        BROADCAST_USER_SETTINGS("broadcastUserSettings", BroadcastUserSettingsMessage.class),

        @SerializedName("updateSettings")
        UPDATE_SETTINGS("updateSettings", UpdateSettingsMessage.class),

        @SerializedName("updateSession")
        UPDATE_SESSION("updateSession", UpdateSessionMessage.class),

        @SerializedName("nextEpisode")
        NEXT_EPISODE("nextEpisode", NextEpisodeMessage.class),

        @SerializedName("jumpToNextEpisode")
        JUMP_TO_NEXT_EPISODE("jumpToNextEpisode", JumpToNextEpisodeMessage.class),

        @SerializedName("getServerTime")
        GET_SERVER_TIME("getServerTime", GetServerTimeMessage.class),

        @SerializedName("leaveSession")
        LEAVE_SESSION("leaveSession", LeaveSessionMessage.class),

        @SerializedName("reboot")
        REBOOT("reboot", RebootMessage.class),

        @SerializedName("userId")
        USER_ID("userId", UserIdMessage.class),

        @SerializedName("sendReaction")
        SEND_REACTION("sendReaction", SendReactionMessage.class),

        @SerializedName("sendGIF")
        SEND_GIF("sendGIF", SendGifMessage.class),

        @SerializedName("userList")
        SET_USER_LIST("setUserList", SetUserListMessage.class);

        private String apiName;
        /**
         * Maps each type to its message class, which incoming frames of that type are parsed as.
         */
        private Class<? extends PartyMessage> messageClass;

        Type(final String apiName, final Class<? extends PartyMessage> messageClass) {
            this.apiName = apiName;
            this.messageClass = messageClass;
        }

        public String getApiName() {
            return apiName;
        }

        public Class<? extends PartyMessage> getMessageClass() {
            return messageClass;
        }
    }
}

/*
 * Types the reply to a session join as a callback response carrying the session and video ids, the
 * playback state, earlier chat messages and the last known time with its update time. The data
 * class declares no constructor or setters, so this code only reads its fields.
 */
package com.aldevel.android.party.message.response;

import com.aldevel.android.party.PlaybackState;
import com.aldevel.android.party.message.SendMessageMessage;

import java.util.List;

public class JoinSessionResponseMessage extends CallbackResponseMessage<JoinSessionResponseMessage.JoinSessionResponseData> {
    public JoinSessionResponseMessage(String callbackId, JoinSessionResponseData data) {
        super(callbackId, data);
    }

    public static class JoinSessionResponseData {
        private double lastKnownTime;
        private double lastKnownTimeUpdatedAt;
        /**
         * Each earlier message reuses SendMessageMessage's payload type, so history entries have
         * the same shape as messages sent live.
         */
        private List<SendMessageMessage.SendMessageData> messages;
        private String sessionId;
        private PlaybackState state;
        private String videoId;

        public double getLastKnownTime() {
            return lastKnownTime;
        }

        public double getLastKnownTimeUpdatedAt() {
            return lastKnownTimeUpdatedAt;
        }

        public List<SendMessageMessage.SendMessageData> getMessages() {
            return messages;
        }

        public String getSessionId() {
            return sessionId;
        }

        public PlaybackState getState() {
            return state;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}

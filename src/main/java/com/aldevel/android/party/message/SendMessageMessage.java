/*
 * Builds a sendMessage chat message from a body. The other payload fields have no setter, so an
 * outgoing payload carries false, null or zero for them; they hold other values only when set
 * reflectively, such as by Gson parsing.
 */
package com.aldevel.android.party.message;

public class SendMessageMessage extends PartyMessage<SendMessageMessage.SendMessageData> {
    public SendMessageMessage(final String body) {
        super(Type.SEND_MESSAGE, new SendMessageData(body));
    }


    public static class SendMessageData {
        private final String body;
        private boolean isSystemMessage;
        private String permId;
        private long timestamp;
        private String userIcon;
        private String userNickname;

        public SendMessageData(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        public String getPermId() {
            return permId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserNickname() {
            // Returns an empty string for a missing nickname, so callers need no null check.
            return userNickname == null ? "" : userNickname;
        }

        public boolean isSystemMessage() {
            return isSystemMessage;
        }
    }
}

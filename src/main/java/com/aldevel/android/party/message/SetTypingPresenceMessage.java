/*
 * Sends the local typing flag as setTypingPresence; the constructor sets only typing.
 */
package com.aldevel.android.party.message;

import java.util.ArrayList;

public class SetTypingPresenceMessage extends PartyMessage<SetTypingPresenceMessage.SetTypingPresenceData> {
    public SetTypingPresenceMessage(final boolean typing) {
        super(Type.TYPING, new SetTypingPresenceData(typing));
    }

    public static class SetTypingPresenceData {
        private final boolean typing;
        /**
         * With no setter, built objects send anyoneTyping as false and omit the null list under a
         * default Gson; other values appear only when set reflectively, such as by Gson parsing.
         */
        private boolean anyoneTyping;
        private ArrayList<String> usersTyping;

        public SetTypingPresenceData(final boolean typing) {
            this.typing = typing;
        }

        public ArrayList<String> getUsersTyping() {
            return usersTyping;
        }

        public boolean isAnyoneTyping() {
            return anyoneTyping;
        }

        public boolean isTyping() {
            return typing;
        }
    }
}

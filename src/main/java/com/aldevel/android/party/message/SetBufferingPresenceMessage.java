/*
 * Sends the local buffering flag as setBufferingPresence; the constructor sets only buffering.
 */
package com.aldevel.android.party.message;

import java.util.ArrayList;

public class SetBufferingPresenceMessage extends PartyMessage<SetBufferingPresenceMessage.SetBufferingPresenceData> {
    public SetBufferingPresenceMessage(final boolean buffering) {
        super(Type.BUFFERING, new SetBufferingPresenceData(buffering));
    }

    public static class SetBufferingPresenceData {
        private final boolean buffering;
        /**
         * anyoneBuffering and usersBuffering have no setter, so built objects send false and a
         * null list that a default Gson leaves out; they hold the group's state only when filled
         * reflectively, such as by Gson parsing.
         */
        private boolean anyoneBuffering;
        private ArrayList<String> usersBuffering;

        public SetBufferingPresenceData(final boolean buffering) {
            this.buffering = buffering;
        }

        public ArrayList<String> getUsersBuffering() {
            return usersBuffering;
        }

        public boolean isAnyoneBuffering() {
            return anyoneBuffering;
        }

        public boolean isBuffering() {
            return buffering;
        }
    }
}

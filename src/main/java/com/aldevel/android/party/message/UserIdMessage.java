/*
 * Builds a USER_ID party message from one user id string by wrapping it in an immutable UserIdData
 * payload handed to PartyMessage.
 */
package com.aldevel.android.party.message;

public class UserIdMessage extends PartyMessage<UserIdMessage.UserIdData> {
    public UserIdMessage(String userId) {
        super(Type.USER_ID, new UserIdData(userId));
    }

    public static class UserIdData {
        private final String userId;

        public UserIdData(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}

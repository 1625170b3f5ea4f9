/*
 * Builds the setUserList message, whose data is the list itself, so the payload serializes as a
 * JSON array of user entries rather than an object. Each UserListData describes one participant:
 * ids, account details, host and cloud-player flags, settings, and an optional ParsedData holding
 * a display icon URL and nickname. Unlike the other payloads, entries and ParsedData can be
 * changed through setters.
 */
package com.aldevel.android.party.message;

import java.util.List;

public class SetUserListMessage extends PartyMessage<List<SetUserListMessage.UserListData>> {
    public SetUserListMessage(final List<UserListData> userListData) {
        // The list is stored by reference, so entries added or changed before serialization appear
        // in the JSON.
        super(Type.SET_USER_LIST, userListData);
    }

    public static class UserListData {
        private String permId;
        /**
         * Three account fields use snake_case names, which Gson writes as the JSON keys
         * account_id, account_name and account_photo_url, while their getters and setters use
         * camelCase; renaming a field changes the wire key.
         */
        private String account_id;
        private String firebaseUid;
        private String account_name;
        private String account_photo_url;
        private String socketConnectionId;
        private boolean isHost;
        /**
         * Held as a String, not a boolean, and passed through unparsed in both directions.
         */
        private String isCloudPlayer;
        private UserSettings userSettings;
        /**
         * Stays null unless the ten-argument constructor or setParsedData supplies it; the
         * nine-argument constructor never sets it.
         */
        private ParsedData parsedData;

        /**
         * Argument order differs from field order: accountId, accountName, accountPhotoUrl,
         * socketConnectionId, firebaseUid and isCloudPlayer are all Strings in a row, so swapped
         * values compile silently.
         */
        public UserListData(final String permId,
                            final boolean isHost,
                            final UserSettings userSettings,
                            final String accountId,
                            final String accountName,
                            final String accountPhotoUrl,
                            final String socketConnectionId,
                            final String firebaseUid,
                            final String isCloudPlayer) {
            this.permId = permId;
            this.isHost = isHost;
            this.userSettings = userSettings;
            this.account_id = accountId;
            this.account_name = accountName;
            this.account_photo_url = accountPhotoUrl;
            this.socketConnectionId = socketConnectionId;
            this.firebaseUid = firebaseUid;
            this.isCloudPlayer = isCloudPlayer;
        }

        public String getAccountId() {
            return account_id;
        }

        public String getAccountName() {
            return account_name;
        }

        public String getAccountPhotoUrl() {
            return account_photo_url;
        }

        public String getFirebaseUid() {
            return firebaseUid;
        }

        public String getIsCloudPlayer() {
            return isCloudPlayer;
        }

        public boolean getIsHost() {
            return isHost;
        }

        public ParsedData getParsedData() {
            return parsedData;
        }

        public String getPermId() {
            return permId;
        }

        public String getSocketConnectionId() {
            return socketConnectionId;
        }

        public UserSettings getUserSettings() {
            return userSettings;
        }

        public void setAccountId(final String accountId) {
            account_id = accountId;
        }

        public void setAccountName(final String accountName) {
            account_name = accountName;
        }

        public void setAccountPhotoUrl(final String accountPhotoUrl) {
            account_photo_url = accountPhotoUrl;
        }

        public void setFirebaseUid(String firebaseUid) {
            this.firebaseUid = firebaseUid;
        }

        public void setIsCloudPlayer(String cloudPlayer) {
            isCloudPlayer = cloudPlayer;
        }

        public void setIsHost(boolean isHost) {
            this.isHost = isHost;
        }

        public void setParsedData(ParsedData parsedData) {
            this.parsedData = parsedData;
        }

        public void setSocketConnectionId(String socketConnectionId) {
            this.socketConnectionId = socketConnectionId;
        }

        public void setUserSettings(UserSettings userSettings) {
            this.userSettings = userSettings;
        }

        public UserListData(
                final String permId,
                final boolean isHost,
                final UserSettings userSettings,
                final String accountId,
                final String accountName,
                final String accountPhotoUrl,
                final String socketConnectionId,
                final String firebaseUid,
                final String isCloudPlayer,
                final ParsedData parsedData) {
            // Delegates to the nine-argument constructor first, so every other field is set the
            // same way, then adds parsedData; passing null here gives the same object as the
            // shorter form.
            this(permId, isHost, userSettings, accountId, accountName, accountPhotoUrl, socketConnectionId, firebaseUid, isCloudPlayer);
            this.parsedData = parsedData;
        }


    }

    /**
     * Pairs a user's icon URL and nickname; both fields are mutable and unchecked, so either may
     * be null.
     */
    public static class ParsedData {
        private String userIconUrl;
        private String userNickname;

        public ParsedData(String userIconUrl, String userNickname) {
            this.userIconUrl = userIconUrl;
            this.userNickname = userNickname;
        }

        public String getUserIconUrl() {
            return userIconUrl;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserIconUrl(String userIconUrl) {
            this.userIconUrl = userIconUrl;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }
    }
}

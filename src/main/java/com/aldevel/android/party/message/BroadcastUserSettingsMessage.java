/*
 * Wraps a user's settings in a broadcastUserSettings message; the data object holds only the
 * settings, so the JSON payload is a single userSettings field under data.
 */
package com.aldevel.android.party.message;

public class BroadcastUserSettingsMessage extends PartyMessage<BroadcastUserSettingsMessage.BroadcastUserSettingsData> {
    public BroadcastUserSettingsMessage(final UserSettings settings) {
        super(Type.BROADCAST_USER_SETTINGS, new BroadcastUserSettingsData(settings));
    }

    public static class BroadcastUserSettingsData {
        private final UserSettings userSettings;

        public BroadcastUserSettingsData(final UserSettings userSettings) {
            this.userSettings = userSettings;
        }

        public UserSettings getUserSettings() {
            return userSettings;
        }
    }
}

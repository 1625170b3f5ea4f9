/*
 * Defines the UPDATE_SETTINGS party message, whose payload pairs a permId string with
 * UserSettings; the constructor passes null as the payload, and the data class has getters only.
 */
package com.aldevel.android.party.message;

public class UpdateSettingsMessage extends PartyMessage<UpdateSettingsMessage.UpdateSettingsData> {
    public UpdateSettingsMessage() {
        super(Type.UPDATE_SETTINGS, null);
    }

    public static class UpdateSettingsData {
        private String permId;
        private UserSettings userSettings;

        public String getPermId() {
            return permId;
        }

        public UserSettings getUserSettings() {
            return userSettings;
        }
    }
}

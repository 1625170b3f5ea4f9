/*
 * Event pairing a permId string with a UserSettings object; both are fixed at construction and
 * exposed only through getters.
 */
package com.aldevel.android.util.intercom.event.party;

import com.aldevel.android.party.message.UserSettings;
import com.aldevel.android.util.intercom.event.IntercomEvent;

public class UserSettingsUpdateEvent extends IntercomEvent {
    private String permId;
    private UserSettings userSettings;

    public UserSettingsUpdateEvent(String permId, UserSettings userSettings) {
        this.permId = permId;
        this.userSettings = userSettings;
    }

    public String getPermId() {
        return permId;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}

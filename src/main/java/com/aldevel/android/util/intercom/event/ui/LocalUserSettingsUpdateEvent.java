/*
 * Event handing the local user's UserSettings object to listeners; it is kept by reference, so
 * later changes to that object show through the getter.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.party.message.UserSettings;
import com.aldevel.android.util.intercom.event.IntercomEvent;

public class LocalUserSettingsUpdateEvent extends IntercomEvent {

    private UserSettings userSettings;

    public LocalUserSettingsUpdateEvent(UserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }
}

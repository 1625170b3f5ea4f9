/*
 * One listener class serving two preference watchers, chosen by type. With type 0, a change to
 * "userId" sets the Sentry user to the app's user id and refreshes Freshchat user properties. With
 * any other type, a change to "userIcon" or "userNickname" posts a LocalUserSettingsUpdateEvent
 * carrying the current user settings on the EventBus. Other keys are ignored in both modes.
 */
package com.aldevel.android;

import android.content.SharedPreferences;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.aldevel.android.party.message.UserSettings;
import com.aldevel.android.util.intercom.event.ui.LocalUserSettingsUpdateEvent;

import io.sentry.Sentry;
import io.sentry.protocol.User;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * 0 selects the user id watcher; every other value selects the profile watcher.
     */
    public final int type;

    public PreferenceChangeListener(int type) {
        this.type = type;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (this.type) {
            case 0:
                AldevelApplication aldevelApplication = AldevelApplication.instance;
                if (key.equals("userId")) {
                    User user = new User();
                    user.setId(AldevelApplication.getAppUserId());
                    Sentry.setUser(user);
                    try {
                        AldevelApplication.updateFreshchatUserProperties();
                    } catch (MethodNotAllowedException exception) {
                        exception.printStackTrace();
                        Sentry.captureException(exception);
                    }
                }
                return;
            default:
                AldevelApplication aldevelApplication2 = AldevelApplication.instance;
                if (key.equals("userIcon") || key.equals("userNickname")) {
                    LocalUserSettingsUpdateEvent localUserSettingsUpdateEvent = new LocalUserSettingsUpdateEvent((UserSettings) AldevelApplication.getUserInfo().value);
                    events.EventBus.getInstance().post(localUserSettingsUpdateEvent);
                }
                return;
        }
    }
}

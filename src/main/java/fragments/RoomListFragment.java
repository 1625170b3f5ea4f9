package fragments;

import android.content.SharedPreferences;

import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.party.message.BroadcastUserSettingsMessage;
import com.aldevel.android.party.message.UserSettings;

/**
 * Tells the party when the local user changes nickname or icon.
 */
public final class RoomListFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final WatchParty party;

    public RoomListFragment(WatchParty party) {
        this.party = party;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only nickname and icon changes are broadcast. The message carries the whole current user
        // settings, read at the moment of the change.
        if ("userNickname".equals(key) || "userIcon".equals(key)) {
            this.party.client.sendCallbackRequest(new BroadcastUserSettingsMessage((UserSettings) AldevelApplication.getUserInfo().value));
        }
    }
}

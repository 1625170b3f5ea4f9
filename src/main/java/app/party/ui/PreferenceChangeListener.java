/*
 * Reloads the ProfileFragment avatar when the changed preference key is userIcon or userNickname;
 * every other key is ignored.
 */
package app.party.ui;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	public final ProfileFragment owner;


	public PreferenceChangeListener(final ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onSharedPreferenceChanged(
			final SharedPreferences prefs, final String key
	) {
		final var osc = this.owner;
		osc.getClass();

		// Both keys take the same path, so a nickname change also refreshes the avatar.
		if ("userIcon".equals(key)) {
			osc.loadAvatar();
		} else if ("userNickname".equals(key)) {
			osc.loadAvatar();
		}
	}
}

/*
 * Reacts to language events for one LanguageListAdapter, chosen by kind: 0 for the preferred audio
 * language, 1 for the preferred text language, and any other kind for player track changes. Each
 * path rebuilds the adapter's options with refresh and then runs a PartyListClearer of kind 2 on
 * each of the adapter's observers.
 */
package app.fragments;

import handlers.PartyListClearer;
import com.aldevel.android.util.intercom.event.player.PlayerAudioOrTextTracksChangeEvent;
import com.aldevel.android.util.intercom.event.player.PreferredAudioLanguageChangeEvent;
import com.aldevel.android.util.intercom.event.player.PreferredTextLanguageChangeEvent;

import java.util.function.Consumer;

public final class PreferenceChangeListener implements Consumer {
  public final int kind;
  public final LanguageListAdapter adapter;

  public PreferenceChangeListener(LanguageListAdapter adapter, int kind) {
    this.kind = kind;
    this.adapter = adapter;
  }

  @Override
  public final void accept(Object object) {
    switch (this.kind) {
      case 0:
        PreferredAudioLanguageChangeEvent event = (PreferredAudioLanguageChangeEvent) object;
        this.adapter.refresh();
        // Set after refresh so the event's language replaces the selection that refresh read from
        // the player; the text case below does the same.
        this.adapter.selectedLanguage = event.getTrackLanguage();
        adapter.observers.forEach(new PartyListClearer(2));
        break;

      case 1:
        PreferredTextLanguageChangeEvent event1 = (PreferredTextLanguageChangeEvent) object;
        this.adapter.refresh();
        this.adapter.selectedLanguage = event1.getTrackLanguage();
        adapter.observers.forEach(new PartyListClearer(2));
        break;

      default:
        PlayerAudioOrTextTracksChangeEvent event2 = (PlayerAudioOrTextTracksChangeEvent) object;
        LanguageListAdapter listAdapter = this.adapter;
        listAdapter.refresh();
        listAdapter.observers.forEach(new PartyListClearer(2));
        break;
    }
  }
}

package app.fragments;

import android.view.View;
import android.widget.AdapterView;

import app.party.ui.HubFragment;
import com.aldevel.android.party.TrackOption;
import com.aldevel.android.util.intercom.event.provider.CrunchyrollAudioLanguageEvent;
import com.aldevel.android.util.intercom.event.ui.SetPreferredAudioLanguageEvent;
import com.aldevel.android.util.intercom.event.ui.SetPreferredTextLanguageEvent;
import events.EventBus;
import provider.Provider;

/**
 * Click handler shared by both language lists; kind 0 handles the audio list, any other kind the
 * text list.
 */
public final class TrackItemClickListener implements AdapterView.OnItemClickListener {
  public final int kind;
  public final LanguageSettingsFragment fragment;

  public TrackItemClickListener(LanguageSettingsFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    switch (this.kind) {
      case 0:
        // The position is resolved against audioList, so this kind must only be attached to that
        // list.
        TrackOption selectedAudioOption = ((TrackOption) fragment.audioList.getItemAtPosition(position));
        // for Crunchyroll, load the stream of the chosen audio language and restore the position
        if (Provider.getSelectedProvider().getUpperCaseId().equalsIgnoreCase("crunchyroll")) {
          // Assumes a CrunchyrollAudioLanguageEvent has already been posted; with none, this cast
          // result is null and the call throws.
          String s = (String) ((CrunchyrollAudioLanguageEvent) EventBus.getBus().getLastEvent(CrunchyrollAudioLanguageEvent.class)).getTrackLanguageHashMap().get(selectedAudioOption);
          // Read the position before playViewable, which replaces the playing stream.
          long currentPos = HubFragment.getInstance().getPlayer().getCurrentPosition();
          // Once the new stream is set, seek it back to the position captured above, so switching
          // language keeps playback where it was.
          HubFragment.getInstance().playViewable(Provider.getSelectedProvider().getClientClass(), s, false, true)
                  .thenRun(() -> HubFragment.getInstance().getPlayer().seekTo(currentPos));
        }
        // Posted for every provider, Crunchyroll included, once any reload has started.
        EventBus.getBus().post(new SetPreferredAudioLanguageEvent(selectedAudioOption));
        break;

      default:
        TrackOption selectedTextOption = ((TrackOption) fragment.textList.getItemAtPosition(position));
        EventBus.getBus().post(new SetPreferredTextLanguageEvent(selectedTextOption));
        break;
    }
  }
}

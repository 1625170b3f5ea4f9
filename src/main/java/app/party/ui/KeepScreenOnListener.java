/*
 * Keeps the screen awake on the fragment's player view while the ExoPlayer reports it is playing,
 * and releases it when playback stops.
 */
package app.party.ui;

import com.google.android.exoplayer2.Player;

public final class KeepScreenOnListener implements Player.Listener {
   public final PartyHubFragment fragment;

   public KeepScreenOnListener(PartyHubFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onIsPlayingChanged(boolean keepOn) {
      this.fragment.playerView.setKeepScreenOn(keepOn);
   }
}

/*
 * Runs DeferredAction type 4 on the UI thread once the player is playing or ready, but only while
 * fragmentShown is set. Clearing the flag makes the action fire at most once.
 */
package app.party.ui;

import com.google.android.exoplayer2.Player;

public final class PlayerStateListener implements Player.Listener {
   public final PartyHubFragment fragment;

   public PlayerStateListener(PartyHubFragment fragment) {
      this.fragment = fragment;
      if(HubFragment.getInstance().getPlayer().isPlaying() && fragment.fragmentShown) {
         fragment.activity.runOnUiThread(new DeferredAction(fragment, 4));
         fragment.fragmentShown = false;
      }
   }

   @Override
   public final void onPlaybackStateChanged(int state) {
      // State 3 is Player.STATE_READY.
      if(state == 3) {
         PartyHubFragment host = this.fragment;
         if(host.fragmentShown) {
            host.activity.runOnUiThread(new DeferredAction(host, 4));
            host.fragmentShown = false;
         }
      }
   }
}

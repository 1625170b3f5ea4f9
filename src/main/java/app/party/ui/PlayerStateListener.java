package app.party.ui;

public final class PlayerStateListener implements com.google.android.exoplayer2.B0_2 {
   public final PartyHubFragment fragment;

   public PlayerStateListener(PartyHubFragment fragment) {
      this.fragment = fragment;
      // Checks once at construction in case the player is already in that state, so the one-shot
      // action is not missed.
      if(HubFragment.getInstance().getPlayer().S() && fragment.fragmentShown) {
         fragment.activity.runOnUiThread(new DelayedRunnable(fragment, 4));
         fragment.fragmentShown = false;
      }
   }

   @Override
   public final void u(int state) {
      // State 3 triggers the one-shot action; fragmentShown is cleared so it runs only once.
      if(state == 3) {
         PartyHubFragment host = this.fragment;
         if(host.fragmentShown) {
            host.activity.runOnUiThread(new DelayedRunnable(host, 4));
            host.fragmentShown = false;
         }
      }
   }
}

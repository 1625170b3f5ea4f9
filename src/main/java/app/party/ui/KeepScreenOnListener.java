package app.party.ui;

/**
 * Keeps the screen awake exactly while the player reports it should.
 */
public final class KeepScreenOnListener implements com.google.android.exoplayer2.B0_2 {
   public final PlayerHost fragment;

   public KeepScreenOnListener(PlayerHost fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void L(boolean keepOn) {
      this.fragment.playerView.setKeepScreenOn(keepOn);
   }
}

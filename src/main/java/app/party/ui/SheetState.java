package app.party.ui;

import android.animation.ValueAnimator;

import com.aldevel.android.AldevelApplication;

/**
 * The sheet height is capped at 300 converted by the helper, and the fraction starts fully open.
 */
public final class SheetState {
   public final PlayerHost host;
   public float fraction;
   public final int maxHeight;
   public ValueAnimator animator;

   public SheetState(PlayerHost host) {
      this.host = host;
      this.maxHeight = io.sentry.config.a_2.i(AldevelApplication.instance.getApplicationContext(), 300.0F);
      this.fraction = 1.0F;
   }
}

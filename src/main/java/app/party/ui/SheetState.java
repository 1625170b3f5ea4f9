/*
 * Holds sizing state for a sheet in PartyHubFragment: a fraction that starts at 1.0, an animator
 * slot, and a maximum height of 300 dp converted to pixels.
 */
package app.party.ui;

import android.util.TypedValue;
import android.animation.ValueAnimator;

import com.aldevel.android.AldevelApplication;

public final class SheetState {
   public final PartyHubFragment host;
   public float fraction;
   public final int maxHeight;
   public ValueAnimator animator;

   public SheetState(PartyHubFragment host) {
      this.host = host;
      this.maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0F, AldevelApplication.instance.getApplicationContext().getResources().getDisplayMetrics());
      this.fraction = 1.0F;
   }
}

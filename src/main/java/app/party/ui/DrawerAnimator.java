/*
 * Applies a progress value to the reaction drawer: it offsets the drawer by that share of its own
 * height and rounds the reaction bar's top corners to match.
 */
package app.party.ui;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import com.aldevel.android.R;

public final class DrawerAnimator {
   public final PartyHubFragment host;
   public ValueAnimator animator;
   public final float cornerRadius;
   public final int minHeight;
   public float heightFraction;

   public DrawerAnimator(PartyHubFragment host) {
      this.host = host;
      this.cornerRadius = host.getResources().getDimension(R.dimen.reaction_bar_corner_radius);
      this.minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, host.getResources().getDisplayMetrics());
      this.heightFraction = 1.0F;
   }

   public final void applyProgress(float progress) {
      float radius = this.cornerRadius;
      // Example: a 200 px drawer at progress 0.25 gives 50. At progress 0 the value is raised to
      // minHeight, one dp in pixels.
      int offset = (int)((float)this.host.reactionDrawer.getHeight() * progress);
      int min = this.minHeight;
      if(offset < min) {
         offset = min;
      }

      this.host.reactionDrawer.setTranslationY((float)offset);
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.host.reactionDrawer.getLayoutParams();
      // Translation moves the drawing down by offset while the negative top margin moves the
      // layout slot up by the same amount, so the drawer is drawn in place while its slot shifts.
      layoutParams.topMargin = -offset;
      this.host.reactionDrawer.setLayoutParams(layoutParams);
      this.host.reactionDrawer.invalidate();
      this.host.reactionDrawer.requestLayout();
      float topRadius = progress * radius;
      LayerDrawable background = (LayerDrawable)this.host.reactionBar.getBackground();

      // Only GradientDrawable layers change. Corner pairs run top-left, top-right, bottom-right,
      // bottom-left, so the top corners scale with progress and the bottom ones keep the full
      // radius.
      for(int i = 0; i < background.getNumberOfLayers(); ++i) {
         if(background.getDrawable(i) instanceof GradientDrawable) {
            ((GradientDrawable)background.getDrawable(i)).setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius, radius, radius, radius, radius});
         }
      }
   }
}

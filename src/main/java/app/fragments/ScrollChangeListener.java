/*
 * Handles scroll changes for two kinds of target, chosen by kind and cast from the stored Object.
 * Kind 0 shows or hides a MembersFragment's icon depending on whether its list can scroll up. Any
 * other kind fades a ScrollViewTopDividerView in or out through a ValueAnimator whose
 * AnimatorUpdateHandler of kind 9 receives the animated values.
 */
package app.fragments;

import android.animation.ValueAnimator;
import android.view.View;

import app.party.ui.AnimatorUpdateHandler;
import com.aldevel.android.views.ScrollViewTopDividerView;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
  public final int kind;
  public final Object target;

  public ScrollChangeListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    switch (this.kind) {
      case 0:
        MembersFragment fragment = (MembersFragment) this.target;
        // Direction -1 asks whether content lies above, which is true once the list has been
        // scrolled past its top.
        if (!view.canScrollVertically(-1)) {
          fragment.icon.setAlpha(0.0f);
        } else {
          fragment.icon.setAlpha(1.0f);
        }
        break;

      default:
        ScrollViewTopDividerView dividerView = (ScrollViewTopDividerView) this.target;
        // At the edge in scrollCheckDirection the divider animates from its current offset to 0;
        // otherwise it animates to 1 only when not already marked scrolling, so continued
        // scrolling does not restart the fade-in.
        if (!dividerView.scrollView.canScrollVertically(dividerView.scrollCheckDirection)) {
          if (dividerView.fadeAnimator != null) {
            // Cancelled first so that two animators do not drive the divider at once.
            dividerView.fadeAnimator.cancel();
          }
          dividerView.fadeAnimator = ValueAnimator.ofFloat(dividerView.scrollOffset, 0.0f);
          dividerView.fadeAnimator.addUpdateListener(new AnimatorUpdateHandler(dividerView, 9));
          dividerView.isScrolling = false;
          dividerView.fadeAnimator.start();
        } else if (!dividerView.isScrolling) {
          if (dividerView.fadeAnimator != null) {
            dividerView.fadeAnimator.cancel();
          }
          dividerView.fadeAnimator = ValueAnimator.ofFloat(dividerView.scrollOffset, 1.0f);
          dividerView.fadeAnimator.addUpdateListener(new AnimatorUpdateHandler(dividerView, 9));
          dividerView.isScrolling = true;
          dividerView.fadeAnimator.start();
        }
        break;
    }
  }
}

/*
 * Slides a member row in from the right while an animator runs. The animated value v sets
 * translationX to (1 - v) * 100 pixels, so v = 0 gives 100, v = 0.5 gives 50 and v = 1 puts the
 * row at 0. The animator must produce Float values or the cast fails.
 */
package app.party.ui;

import android.animation.ValueAnimator;

import widgets.MemberRowView;

public final class SlideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChatFragment owner;
    public final MemberRowView view;

    public SlideAnimationListener(ChatFragment owner, MemberRowView view) {
        this.owner = owner;
        this.view = view;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Float value = (Float) animator.getAnimatedValue();
        float ratio = 1.0f - value;
        float translation = ratio * 100.0f;
        view.setTranslationX(translation);
    }
}

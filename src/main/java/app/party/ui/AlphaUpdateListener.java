/*
 * Feeds each frame of a float ValueAnimator into a ProviderFragment. Mode 0 posts an
 * AnimationRunnable onto touchPanel and records the frame value in leftProgress. Every other mode
 * posts onto rightPanel and records rightProgress.
 */
package app.party.ui;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ProviderFragment owner;

    public AlphaUpdateListener(ProviderFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (mode) {
            case 0:
                ProviderFragment fragment = owner;
                // The animator must produce Float values, or this unboxing cast throws
                // ClassCastException.
                float currentValue = (Float) animator.getAnimatedValue();
                fragment.touchPanel.post(new AnimationRunnable(fragment, currentValue, 0));
                // The runnable gets the frame value through its constructor, so it does not depend
                // on when this field is written.
                fragment.leftProgress = currentValue;
                break;
            default:
                ProviderFragment fragment2 = owner;
                float currentValue2 = (Float) animator.getAnimatedValue();
                fragment2.rightPanel.post(new AnimationRunnable(fragment2, currentValue2, 1));
                fragment2.rightProgress = currentValue2;
                break;
        }
    }
}

/*
 * Restores full opacity on one of two PlayerControlsFragment layouts when an animation ends. Index
 * 0 targets loopLayout and every other index targets skipLayout, so one listener class serves both
 * fades.
 */
package app.party.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class HubAnimatorListener extends AnimatorListenerAdapter {
    public final int index;
    public final PlayerControlsFragment target;

    public HubAnimatorListener(PlayerControlsFragment reactionsFragment, int index) {
        this.index = index;
        this.target = reactionsFragment;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.index) {
            case 0:
                this.target.loopLayout.setAlpha(1.0f);
                return;
            default:
                this.target.skipLayout.setAlpha(1.0f);
                return;
        }
    }
}

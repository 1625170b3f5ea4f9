/*
 * Runs a follow-up step when an animation ends, chosen by kind; kinds other than 0 and 7 do
 * nothing.
 */
package app.party.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import events.EventBus;
import views.RemovableView;

import com.aldevel.android.util.intercom.event.ui.HideDialogEvent;

public final class MultiAnimatorListener extends AnimatorListenerAdapter {

    public final Object target;
    public final int kind;

    public MultiAnimatorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            // Kind 0 treats target as a SheetFragment, as SheetFragment.expand sets it up: once
            // the animation to progress 1 finishes, the bound party's primary action runs and a
            // HideDialogEvent is posted.
            case 0:
                super.onAnimationEnd(animator);
                ((SheetFragment) this.target).party.onPrimaryAction();
                EventBus.getDefault().post(new HideDialogEvent());
                return;
            case 7:
                super.onAnimationEnd(animator);
                View view = (RemovableView) this.target;
                // Kind 7 detaches a RemovableView from its parent; a view that is already detached
                // has a null parent and is left alone.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    return;
                }
                return;
        }
    }
}

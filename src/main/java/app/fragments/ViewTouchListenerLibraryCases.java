package app.fragments;

import android.view.MotionEvent;
import android.view.View;

import app.player.EntryAnimator;

// Library body that R8 had merged into ViewTouchListener (Material's dropdown end-icon touch
// handling); nothing of the app reaches it. Left out of the build.
class ViewTouchListenerLibraryCases implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ViewTouchListenerLibraryCases(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Every kind takes the default branch, so target must always be an EntryAnimator.
        switch (kind) {
            default: {
                EntryAnimator animator = (EntryAnimator) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    long elapsed = System.currentTimeMillis() - animator.lastTouchTime;
                    // Only a tap within 300 ms of the previous one keeps the flag set
                    if (elapsed < 0L || elapsed > 300L) {
                        animator.repeatTap = false;
                    }
                    animator.handleTap();
                    // The flag is set after handleTap, so the next tap inside the window sees it
                    // as true.
                    animator.repeatTap = true;
                    animator.lastTouchTime = System.currentTimeMillis();
                }
                // Returns false for every action, so the view still handles the touch itself.
                return false;
            }
        }
    }
}

/*
 * Restarts the fragment's auto-hide countdown on each touch by removing any pending autoHideTask
 * and posting it again 3000 ms out, so the controls hide three seconds after the last touch.
 */
package app.party.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener whose target type depends on kind: 0 expects a PartyFragment; a mismatch fails
 * the cast.
 */
public final class ControlsTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ControlsTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                PartyFragment fragment = (PartyFragment) target;
                Handler handler = fragment.handler;
                ControlsRunnable autoHideTask = fragment.autoHideTask;
                handler.removeCallbacks(autoHideTask);
                handler.postDelayed(autoHideTask, 3000);
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the touched view still receives it for
        // its own handling.
        return false;
    }
}

package app.shim;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener picked by kind: 1 consumes every touch, so nothing beneath the view receives it;
 * 2 dims the view while it is pressed and lets the touch go on to its click listener.
 */
public final class ConsumingTouchListener implements View.OnTouchListener {
    public final int kind;

    public ConsumingTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (kind == 1) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL also restores full opacity, so a touch taken over by a parent does not leave
            // the view dimmed.
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's click handling still runs.
        return false;
    }
}

package app.party.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import popup.ListPopup;

/**
 * Touch listener whose target type depends on kind: 0 expects a PartyFragment, any other kind a
 * ListPopup; a mismatch fails the cast.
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
                // Removing before posting keeps a single pending auto-hide, so each touch restarts
                // the 3 s countdown instead of stacking runs.
                handler.removeCallbacks(autoHideTask);
                handler.postDelayed(autoHideTask, 3000);
                break;
            }
            default: {
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                ListPopup panel = (ListPopup) target;
                // Action 0 is ACTION_DOWN; only a press inside the showing popup's bounds
                // schedules the hide 250 ms later.
                if (action == 0
                        && panel.popupWindow != null
                        && panel.popupWindow.isShowing()
                        && x >= 0
                        && x < panel.popupWindow.getWidth()
                        && y >= 0
                        && y < panel.popupWindow.getHeight()) {
                    panel.handler.postDelayed(panel.hideRunnable, 250L);
                    break;
                }
                // Action 1 is ACTION_UP, which cancels a pending hide, so a quick tap-and-release
                // inside the popup keeps it open.
                if (action == 1) {
                    panel.handler.removeCallbacks(panel.hideRunnable);
                    break;
                }
                break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}

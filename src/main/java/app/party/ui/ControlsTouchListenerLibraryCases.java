package app.party.ui;

import android.view.MotionEvent;
import android.view.View;

import popup.ListPopup;

/**
 * Touch listener whose target type depends on kind: 0 expects a PartyFragment, any other kind a
 * ListPopup; a mismatch fails the cast.
 */
// The list-popup touch interceptor (default kind) that R8 had merged into ControlsTouchListener; nothing of the app creates it. Left out of the build.
final class ControlsTouchListenerLibraryCases implements View.OnTouchListener {
    /**
     * Only the default branch exists, so every kind is handled as a ListPopup touch.
     */
    public final int kind;
    public final Object target;

    public ControlsTouchListenerLibraryCases(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            default: {
                int action = event.getAction();
                // Coordinates are truncated to int and are relative to the touched view, matching
                // the bounds check against the popup's width and height.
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
        // Returning false never consumes the touch, so the view's own handling still runs.
        return false;
    }
}

/*
 * Touch listener for PartyHubFragment views, chosen by kind. Kind 0 hides the keyboard when a
 * touch goes down. Any other kind, on touch up, focuses the message input, hides the hub controls
 * and asks for the soft keyboard.
 */
package app.party.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.ActivityUtil;

public final class TouchListener3 implements View.OnTouchListener {

    public final PartyHubFragment owner;
    public final int kind;

    public TouchListener3(final PartyHubFragment owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        final PartyHubFragment owner;
        switch (this.kind) {
        case 0 -> {
            owner = this.owner;
            owner.getClass();
            if (event.getAction() == 0) {
                ActivityUtil.hideKeyboard(owner.activity);
            }
            // Returning false leaves the event unconsumed, so the view's own handling still
            // receives it.
            return false;
        }
        default -> {
            owner = this.owner;
            owner.getClass();
            if (event.getAction() == 1) {
                owner.messageInput.requestFocus();
                final HubFragment hub = HubFragment.getInstance();
                // The controls are hidden and laid out again before the keyboard request, and flag
                // 1 asks for an implicit show.
                hub.controlsLayout.setVisibility(View.GONE);
                hub.controlsLayout.invalidate();
                hub.controlsLayout.requestLayout();
                ((InputMethodManager) owner.activity.getSystemService("input_method")).showSoftInput(owner.messageInput, 1);
            }
            return false;
        }
        }
    }
}

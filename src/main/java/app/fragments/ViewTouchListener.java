package app.fragments;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.party.ui.HubFragment;
import app.player.EntryAnimator;

import com.google.android.material.textfield.TextInputEditText;

/**
 * One listener class for two targets, chosen by kind: 0 expects a GifPickerFragment and any other
 * value an EntryAnimator. A wrong pairing fails the cast.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ViewTouchListener(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                GifPickerFragment fragment = (GifPickerFragment) target;
                // On release the search box takes focus, the hub overlay is hidden and the
                // keyboard is asked for.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    fragment.searchInput.requestFocus();
                    HubFragment hub = HubFragment.getInstance();
                    hub.overlayView.setVisibility(View.GONE);
                    hub.overlayView.invalidate();
                    hub.overlayView.requestLayout();
                    Context context = fragment.activity;
                    TextInputEditText input = fragment.searchInput;
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
                // Returning false lets the EditText handle the touch as usual.
                return false;
            }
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
                return false;
            }
        }
    }
}

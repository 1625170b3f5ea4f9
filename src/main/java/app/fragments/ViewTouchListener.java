/*
 * On a finger lift over the GIF search box it focuses the input, hides the hub's controls layout
 * and asks the input method to show the keyboard; every path returns false.
 */
package app.fragments;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.party.ui.HubFragment;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Touch listener of the GIF picker's search box (kind 0, target a GifPickerFragment). The library
 * case R8 had merged in is in ViewTouchListenerLibraryCases.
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
                // Acting only on ACTION_UP runs this once per tap instead of on every down and
                // move event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    fragment.searchInput.requestFocus();
                    HubFragment hub = HubFragment.getInstance();
                    hub.controlsLayout.setVisibility(View.GONE);
                    // invalidate and requestLayout make the layout redraw and re-measure now that
                    // the controls take no space.
                    hub.controlsLayout.invalidate();
                    hub.controlsLayout.requestLayout();
                    Context context = fragment.activity;
                    TextInputEditText input = fragment.searchInput;
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
                // Returning false lets the EditText still handle the touch itself, so cursor
                // placement and its own focus handling keep working.
                return false;
            }
        }
        return false;
    }
}

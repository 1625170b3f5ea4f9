/*
 * Reacts to message edits by rewriting the feedback fragment's remaining-character label. Only
 * onTextChanged with kind 0 has any effect.
 */
package app.party.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher whose kind picks the target: 0 is the feedback counter.
 */
public final class FeedbackTextWatcher implements TextWatcher {

    public final int kind;
    /**
     * Cast according to kind. Kind 0 needs a FeedbackFragment whose counter view is already set.
     */
    public final Object target;

    public FeedbackTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void onEditedText(Editable s) {
    }

    private final void onEditedTextDone(Editable s) {
    }

    private final void onTextChangeEvent(int start, int before, int count, CharSequence s) {
    }

    private final void onTextChangeDone(int start, int before, int count, CharSequence s) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Every kind returns without work: case 0 falls into case 1, which falls into the default
        // return.
        switch (this.kind) {
            case 0: {
            }
            case 1: {
            }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.kind) {
            case 0: {
            }
            case 1: {
            }
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            case 0: {
                // Counts against a 100-character budget, clamped at zero, so 40 characters shows
                // 60 remaining and 130 shows 0. The field's length itself is not limited here.
                int remaining = 100 - s.length();
                String label = (remaining < 0 ? 0 : remaining) + " characters remaining";
                ((FeedbackFragment) this.target).charCounter.setText(label);
                return;
            }

        }
    }
}

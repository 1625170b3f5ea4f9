/*
 * Editor action listener that always returns false, so the text view falls back to its default
 * handling of each IME action.
 */
package app.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class NoOpEditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return false; // Intentionally does nothing
    }
}

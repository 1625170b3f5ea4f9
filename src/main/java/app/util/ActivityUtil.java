package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard helpers for the app's activities.
 */
public final class ActivityUtil {
    /**
     * Whether the chat input should take the focus back once the system UI has settled.
     */
    public static boolean restoreFocus;

    /**
     * Hides the soft keyboard from whatever view of the activity has the focus; a null activity
     * or one without a focused view is left alone.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            // The focused view's window token picks the window, and flag 0 sets no restriction on
            // when the keyboard is hidden.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}

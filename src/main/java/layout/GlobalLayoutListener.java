package layout;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.function.Consumer;

/**
 * Watches the content view's layouts and tells the listener when the soft keyboard appears or goes
 * away (it is taken as shown while it covers more than 15% of the root view).
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View content;
    public final Consumer<Boolean> listener;
    public boolean keyboardVisible;

    /**
     * The activity is not stored.
     */
    public GlobalLayoutListener(View content, Activity activity, Consumer<Boolean> listener) {
        this.content = content;
        this.listener = listener;
    }

    @Override
    public final void onGlobalLayout() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int rootHeight = content.getRootView().getHeight();
        // Example: with a 2000 px root and a 1400 px visible frame, 600 > 300, so the keyboard
        // counts as shown.
        boolean visibleNow = rootHeight - visible.height() > rootHeight * 0.15f;
        // Only changes are reported. keyboardVisible starts false, so the first layout reports
        // only a keyboard that is already up.
        if (visibleNow != keyboardVisible) {
            keyboardVisible = visibleNow;
            listener.accept(visibleNow);
        }
    }
}

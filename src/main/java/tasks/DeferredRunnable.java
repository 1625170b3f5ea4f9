package tasks;

import com.aldevel.android.views.ScrollViewTopDividerView;

/**
 * Work posted to run once a view has been laid out, picked by kind: 28 sets a
 * ScrollViewTopDividerView to its first state (shown when its scroll view can already scroll in the
 * checked direction).
 */
public final class DeferredRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 28: {
                ScrollViewTopDividerView divider = (ScrollViewTopDividerView) target;
                divider.isScrolling = divider.scrollView.canScrollVertically(divider.scrollCheckDirection);
                divider.scrollOffset = divider.isScrolling ? 1.0f : 0.0f;
                divider.setAlpha(divider.scrollOffset);
                return;
            }
        }
    }
}

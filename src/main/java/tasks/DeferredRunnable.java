package tasks;

import com.aldevel.android.views.ScrollViewTopDividerView;

import app.party.ui.ProviderFragment;
import app.party.ui.SearchBarWatcher;

/**
 * Work posted to run once a view has been laid out, picked by kind: 5 measures the ProviderFragment
 * panel and puts it at its current progress; 6 measures the hub member count for SearchBarWatcher;
 * 28 sets a ScrollViewTopDividerView to its first state (shown when its scroll view can already
 * scroll in the checked direction).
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
            case 5: {
                // The panel travels its own height; progress 1 is fully moved.
                ProviderFragment fragment = (ProviderFragment) target;
                fragment.state = fragment.touchPanel.getHeight();
                fragment.touchPanel.setTranslationY(fragment.state * fragment.leftProgress);
                return;
            }
            case 6: {
                // The member count slides out by its own width while the send button shows.
                SearchBarWatcher watcher = (SearchBarWatcher) target;
                watcher.textLength = watcher.fragment.memberCountLayout.getWidth();
                return;
            }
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

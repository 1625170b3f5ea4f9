package app.tasks;

import app.fragments.GifPickerFragment;
import app.fragments.GifScrollListener;

/**
 * Runs for GifScrollListener (kind 1) when the GIF list is scrolled to its end: asks for the next
 * page of the current query. The page grows in GifSearchHandler once a page has been added.
 */
public final class GifRefreshTask implements Runnable {
    public final Object target;
    public final int kind;

    public GifRefreshTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 1 matches no case, so run does nothing.
        switch (kind) {
            case 1: {
                // With kind 1, target must be a GifScrollListener; any other object throws
                // ClassCastException here.
                GifPickerFragment fragment = ((GifScrollListener) target).fragment;
                fragment.searchGifs(fragment.searchQuery, false);
                return;
            }
        }
    }
}

package app.party.ui;

import androidx.activity.OnBackPressedCallback;

/**
 * Registered enabled, it swallows every back press until it is disabled or removed.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public BackPressCallback(boolean enabled) {
        super(enabled);
    }

    // Consumes the back press so that it does nothing
    @Override
    public final void handleOnBackPressed() {
    }
}

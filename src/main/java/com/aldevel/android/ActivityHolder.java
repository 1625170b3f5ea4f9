package com.aldevel.android;

/**
 * Holds a single activity reference.
 */
public final class ActivityHolder {
    public final FullscreenActivity activity;

    public ActivityHolder(FullscreenActivity activity) {
        this.activity = activity;
    }
}

package com.aldevel.android.databinding;

import android.widget.FrameLayout;

/**
 * View binding of activity_fullscreen_sc: the root frame, the frame that takes one container per
 * stacked sheet (fragmentContainer) and the main fragment container (overlayFrame).
 */
public final class ActivityFullscreenScBinding {
    public final FrameLayout root;
    public final FrameLayout fragmentContainer;
    public final FrameLayout overlayFrame;

    /**
     * The order is root, fragmentContainer, overlayFrame. Swapping the last two would put the
     * sheets and the main fragment into each other's frame.
     */
    public ActivityFullscreenScBinding(FrameLayout root, FrameLayout fragmentContainer, FrameLayout overlayFrame) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
        this.overlayFrame = overlayFrame;
    }
}

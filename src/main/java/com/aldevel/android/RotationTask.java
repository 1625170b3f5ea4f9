package com.aldevel.android;

import android.content.pm.ActivityInfo;
import android.provider.Settings;

/**
 * Runs after the orientation debouncer settles on a quarter turn. With system auto-rotate off,
 * the activity follows the device itself: a sideways turn asks for that landscape side, upright
 * asks for user portrait (which hideSystemUi widens again).
 */
public final class RotationTask implements Runnable {
    public final int rotation;
    public final DebouncedOrientationListener listener;

    public RotationTask(int rotation, DebouncedOrientationListener listener) {
        this.rotation = rotation;
        this.listener = listener;
    }

    @Override
    public final void run() {
        FullscreenActivity activity = listener.activity;
        // When auto-rotate is on (1), the system rotates the activity, so nothing is requested. A
        // missing setting reads as 0, which counts as off.
        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            return;
        }
        // Rotation 1 is the device turned 90 degrees clockwise, which shows reverse landscape.
        if (rotation == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (rotation == 3) {
            // Rotation 3 is the opposite sideways turn and shows normal landscape.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (rotation == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
    }
}

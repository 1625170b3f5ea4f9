/*
 * Runs one of three UI actions on the activity, picked by the mode given at construction: mode 0
 * applies the flag set 4871 to the overlay frame's system UI unless picture-in-picture is active,
 * mode 1 shows the action bar if there is one, and any other mode calls scheduleShowUi.
 */
package com.aldevel.android;

import androidx.appcompat.app.ActionBar;

public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final FullscreenActivity activity;

    public ActivityRunnable(FullscreenActivity fullscreenActivity, int i2) {
        this.mode = i2;
        this.activity = fullscreenActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                FullscreenActivity fullscreenActivity = activity;
                if (!fullscreenActivity.isInPictureInPictureMode()) {
                    fullscreenActivity.overlayFrame.setSystemUiVisibility(4871);
                }
                return;
            case 1:
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.show();
                }
                return;
        }
        activity.scheduleShowUi();
    }
}

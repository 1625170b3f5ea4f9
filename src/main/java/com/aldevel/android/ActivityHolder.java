package com.aldevel.android;

import androidx.fragment.app.FragmentManager;

/**
 * Back-stack listener of the activity: the action bar's up button shows while there is a back
 * stack entry to go back to.
 */
public final class ActivityHolder implements FragmentManager.OnBackStackChangedListener {
    public final FullscreenActivity activity;

    public ActivityHolder(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(activity.getSupportFragmentManager().getBackStackEntryCount() > 0);
        }
    }
}

/*
 * Turns raw orientation readings in degrees into quarter turns. When the quarter turn changes, it
 * hands a RotationTask to the debouncer under one fixed key, and it ignores readings while the
 * activity's unusedFlag is set.
 */
package com.aldevel.android;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.concurrent.TimeUnit;

public final class DebouncedOrientationListener extends OrientationEventListener {
    public int lastRotation;
    public final FullscreenActivity activity;
    public final Debouncer debouncer;

    public DebouncedOrientationListener(FullscreenActivity act, Context context, Debouncer deb) {
        super(context, 3);
        // -1 matches no quarter turn, so the first reading always schedules a task.
        this.lastRotation = -1;
        this.activity = act;
        this.debouncer = deb;
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(int rotation) {
        if (!activity.unusedFlag) {
            // Rounds to the nearest quarter turn: 350 gives 3.89, which rounds to 4 and wraps to
            // 0, while 135 gives 1.5 and rounds to 2.
            int newRot = Math.round(rotation / 90.0f) % 4;
            if (newRot != this.lastRotation) {
                this.debouncer.debounce("OrientationChangeDebouncer", new RotationTask(newRot, this), TimeUnit.MILLISECONDS);
            }
            this.lastRotation = newRot;
        }
    }

}

/*
 * Event carrying an integer orientation, stored as given with no range check, so listeners
 * interpret the number themselves.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class AppOrientationChangeEvent extends IntercomEvent {

    private int orientation;

    public AppOrientationChangeEvent(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}

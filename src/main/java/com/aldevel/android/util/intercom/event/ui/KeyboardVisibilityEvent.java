/*
 * Event reporting whether the keyboard is visible, as one boolean fixed when the event is created.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class KeyboardVisibilityEvent extends IntercomEvent {

    private boolean isVisible;

    public KeyboardVisibilityEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isVisible() {
        return isVisible;
    }
}

/*
 * Event carrying a single flag for whether the user may control the player, read through
 * canControl.
 */
package com.aldevel.android.util.intercom.event.party;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class UserCanControlPlayerChangeEvent extends IntercomEvent {
    private boolean canControl;

    public UserCanControlPlayerChangeEvent(boolean canControl) {
        this.canControl = canControl;
    }

    public boolean canControl() {
        return this.canControl;
    }
}

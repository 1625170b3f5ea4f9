/*
 * Event reporting whether the reaction drawer is open, carried as one boolean set at construction.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ReactionDrawerEvent extends IntercomEvent{

    private boolean isOpen;

    public ReactionDrawerEvent(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

}

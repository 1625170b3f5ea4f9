/*
 * Event telling listeners whether the side chat should open: true asks for it open, false for it
 * not open.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class HubPartyFragmentSideChatToggleEvent extends IntercomEvent {

    private boolean shouldOpen;

    public HubPartyFragmentSideChatToggleEvent(boolean shouldOpen) {
        this.shouldOpen = shouldOpen;
    }

    public boolean isShouldOpen() {
        return shouldOpen;
    }

}

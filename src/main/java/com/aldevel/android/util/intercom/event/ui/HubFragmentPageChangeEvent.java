package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Used to communicate when the view pager in the hub is switched
 */
public class HubFragmentPageChangeEvent extends IntercomEvent {

    /**
     * Page index of the hub view pager, passed through without bounds checking.
     */
    private int position;

    public HubFragmentPageChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}

/*
 * Event reporting the zoom state after a toggle, as one boolean that is true when zoomed.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class PlayerZoomToggledEvent extends IntercomEvent {
    private boolean isZoomed;
    public PlayerZoomToggledEvent(boolean isZoomed) {
        this.isZoomed = isZoomed;
    }
    public boolean isZoomed() {
        return isZoomed;
    }
}

/*
 * Event carrying one message string for a disconnection dialog, set at construction and returned
 * unchanged by getMessage.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ShowDisconnectedDialogEvent extends IntercomEvent {

    private String message;

    public ShowDisconnectedDialogEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}

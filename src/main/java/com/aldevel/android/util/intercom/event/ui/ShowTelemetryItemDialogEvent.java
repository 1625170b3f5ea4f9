/*
 * Event carrying one JSON string for a dialog, stored as given without parsing or validation.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ShowTelemetryItemDialogEvent extends IntercomEvent {

    private String json;

    public ShowTelemetryItemDialogEvent(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}

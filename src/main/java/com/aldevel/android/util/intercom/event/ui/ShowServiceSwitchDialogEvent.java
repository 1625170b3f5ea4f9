package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

/**
 * Used to communicate that the service switch dialog should be shown for the given provider.
 */
public class ShowServiceSwitchDialogEvent extends IntercomEvent {

    /**
     * fromUi separates user-initiated requests from programmatic ones, matching
     * SelectedProviderChangeEvent's flag, and should be passed along when the switch goes ahead.
     */
    private String providerId;
    private boolean isFromUi;

    public ShowServiceSwitchDialogEvent(String providerId, boolean isFromUi) {
        this.providerId = providerId;
        this.isFromUi = isFromUi;
    }

    public String getProviderId() {
        return providerId;
    }

    public boolean isFromUi() {
        return isFromUi;
    }
}

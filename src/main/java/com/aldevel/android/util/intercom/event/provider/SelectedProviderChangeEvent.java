/*
 * Event describing a change of selected provider: the new and previous provider ids, whether the
 * change came from the UI, and whether the party should be left. Every value is set once by the
 * constructor and exposed only through getters, and the previous id is the second constructor
 * argument.
 */
package com.aldevel.android.util.intercom.event.provider;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class SelectedProviderChangeEvent extends IntercomEvent {

    private String providerId;
    private String previousProviderId;
    private final boolean fromUi;
    private boolean shouldLeaveParty;

    public SelectedProviderChangeEvent(String providerId, String previousProviderId, boolean fromUi, boolean shouldLeaveParty) {
        this.providerId = providerId;
        this.fromUi = fromUi;
        this.shouldLeaveParty = shouldLeaveParty;
        this.previousProviderId = previousProviderId;
    }

    public String getPreviousProviderId() {
        return previousProviderId;
    }

    public String getProviderId() {
        return providerId;
    }

    public boolean isFromUi() {
        return fromUi;
    }

    public boolean shouldLeaveParty() {
        return shouldLeaveParty;
    }

}

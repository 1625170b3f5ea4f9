/*
 * Event carrying a provider name string for the no-platform-auth player overlay, returned by
 * getProviderName.
 */
package com.aldevel.android.util.intercom.event.player;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ShowNoPlatformAuthPlayerOverlayEvent extends IntercomEvent {
    private String providerName;

    public ShowNoPlatformAuthPlayerOverlayEvent(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderName() {
        return providerName;
    }
}

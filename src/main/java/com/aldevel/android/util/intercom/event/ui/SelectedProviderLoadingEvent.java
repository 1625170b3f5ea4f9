/*
 * Event reporting whether the selected provider is loading; the boolean is fixed at construction
 * and read through getIsLoading.
 */
package com.aldevel.android.util.intercom.event.ui;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class SelectedProviderLoadingEvent extends IntercomEvent {

    private boolean isLoading;

    public SelectedProviderLoadingEvent(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean getIsLoading() {
        return isLoading;
    }
}

/*
 * Immutable event carrying one authentication token string, fixed at construction and returned
 * unchanged by its getter.
 */
package com.aldevel.android.util.intercom.event.provider;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class HbomaxAuthTokenEvent extends IntercomEvent {
    private final String authToken;

    public HbomaxAuthTokenEvent(final String aAuthToken) {
        authToken = aAuthToken;
    }

    public String getAuthToken() {
        return authToken;
    }
}

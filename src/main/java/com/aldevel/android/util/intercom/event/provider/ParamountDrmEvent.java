/*
 * Event pairing a DRM URL with an authorization token so both reach a listener together.
 */
package com.aldevel.android.util.intercom.event.provider;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ParamountDrmEvent extends IntercomEvent {

    private String authToken;
    private String drmUrl;

    /**
     * The URL comes first and the token second, so swapping two String arguments would still
     * compile.
     */
    public ParamountDrmEvent(String drmUrl, String authToken) {
        this.drmUrl = drmUrl;
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getDrmUrl() {
        return drmUrl;
    }

}

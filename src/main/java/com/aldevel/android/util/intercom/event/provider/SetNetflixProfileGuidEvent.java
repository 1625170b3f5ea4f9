/*
 * Event carrying one profile GUID string to listeners, fixed at construction and returned
 * unchanged by its getter.
 */
package com.aldevel.android.util.intercom.event.provider;

import com.aldevel.android.util.intercom.event.IntercomEvent;

public class SetNetflixProfileGuidEvent extends IntercomEvent {

    private String profileGuid;

    public SetNetflixProfileGuidEvent(String profileGuid) {
        this.profileGuid = profileGuid;
    }

    public String getProfileGuid() {
        return profileGuid;
    }
}

/*
 * Event wrapping one SessionResolver.SessionData, held in a final field and returned by
 * getSessionData exactly as it was passed in.
 */
package com.aldevel.android.util.intercom.event.party;

import com.aldevel.android.party.SessionResolver;
import com.aldevel.android.util.intercom.event.IntercomEvent;

public class JoinSessionDataEvent extends IntercomEvent {
    private final SessionResolver.SessionData sessionData;

    public JoinSessionDataEvent(SessionResolver.SessionData sessionData) {
        this.sessionData = sessionData;
    }

    public SessionResolver.SessionData getSessionData() {
        return this.sessionData;
    }
}

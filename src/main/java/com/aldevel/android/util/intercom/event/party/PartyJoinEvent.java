/*
 * Event holding one WatchParty, returned by getParty exactly as it was passed to the constructor.
 */
package com.aldevel.android.util.intercom.event.party;

import com.aldevel.android.party.WatchParty;
import com.aldevel.android.util.intercom.event.IntercomEvent;

public class PartyJoinEvent extends IntercomEvent {
    private WatchParty party;

    public PartyJoinEvent(WatchParty party) {
        this.party = party;
    }

    public WatchParty getParty() {
        return party;
    }
}

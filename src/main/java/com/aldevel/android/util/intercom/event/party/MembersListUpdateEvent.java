/*
 * Event carrying a map of members keyed by string. getMembers returns the same map reference that
 * was passed in, so changes to the map are visible to every holder of the event.
 */
package com.aldevel.android.util.intercom.event.party;

import com.aldevel.android.party.message.SetUserListMessage;
import com.aldevel.android.util.intercom.event.IntercomEvent;

import java.util.Map;

public class MembersListUpdateEvent extends IntercomEvent {
    private Map<String, SetUserListMessage.UserListData> members;

    public MembersListUpdateEvent(Map<String, SetUserListMessage.UserListData> members) {
        this.members = members;
    }

    public Map<String, SetUserListMessage.UserListData> getMembers() {
        return members;
    }
}

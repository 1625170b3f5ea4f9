/*
 * Applies party events to a MemberListAdapter, chosen by kind. Kind 0 takes a
 * MembersListUpdateEvent and swaps in its member map. Any other kind takes a
 * UserSettingsUpdateEvent and updates one member's settings. Both paths rebuild the adapter's
 * position list from the map values, keeping list and map in step, and then run a PartyListClearer
 * of kind 2 on each registered observer.
 */
package app.fragments;

import handlers.PartyListClearer;
import com.aldevel.android.party.message.SetUserListMessage;
import com.aldevel.android.party.message.UserSettings;
import com.aldevel.android.util.intercom.event.party.MembersListUpdateEvent;
import com.aldevel.android.util.intercom.event.party.UserSettingsUpdateEvent;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class MembersEventListener implements Consumer {
  public final int kind;
  public final MemberListAdapter adapter;

  public MembersEventListener(MemberListAdapter adapter, int kind) {
    this.kind = kind;
    this.adapter = adapter;
  }

  @Override
  public final void accept(Object object) {
    switch (this.kind) {
      case 0:
        MembersListUpdateEvent event = (MembersListUpdateEvent) object;
        // Replaces the whole map, so members missing from the event also drop out of the rebuilt
        // list.
        adapter.membersByPermId = event.getMembers();
        ArrayList<SetUserListMessage.UserListData> arrayList = adapter.members;
        arrayList.clear();
        arrayList.addAll(adapter.membersByPermId.values());
        adapter.observers.forEach(new PartyListClearer(2));
        return;

      default:
        UserSettingsUpdateEvent event1 = (UserSettingsUpdateEvent) object;
        String permId = event1.getPermId();
        UserSettings settings = event1.getUserSettings();
        SetUserListMessage.UserListData members = (SetUserListMessage.UserListData) adapter.membersByPermId.get(permId);
        // A known permId gets its new settings in place; an unknown one gets a new entry whose
        // other fields are false or null, so that member's nickname and icon still appear in the
        // list.
        if (members != null) {
          members.setUserSettings(settings);
        } else {
          SetUserListMessage.UserListData userListData = new SetUserListMessage.UserListData(permId, false,
          settings,
          null,
          null, null,
          null, null,
                  null);
          adapter.membersByPermId.put(permId, userListData);
        }
        ArrayList<SetUserListMessage.UserListData> arrayList2 = adapter.members;
        arrayList2.clear();
        arrayList2.addAll(adapter.membersByPermId.values());
        adapter.observers.forEach(new PartyListClearer(2));
        return;
    }
  }
}

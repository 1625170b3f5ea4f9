/*
 * Supplies the display-only rows of the party member list, each row holding a member's avatar and
 * nickname. Members are held twice: in a map keyed by permId, and in a list of the map's values
 * that backs positions. The constructor seeds both from HubFragment's current party.
 * MembersEventListener then replaces or patches them on member-list and user-settings events
 * before walking the observer list. Every item reports itself disabled.
 */
package app.fragments;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.party.ui.HubFragment;
import app.core3.AvatarUrlResolver;
import com.aldevel.android.R;
import com.aldevel.android.party.message.SetUserListMessage;
import com.aldevel.android.util.intercom.event.party.MembersListUpdateEvent;
import com.aldevel.android.util.intercom.event.party.UserSettingsUpdateEvent;
import com.aldevel.android.views.MemberIconView;
import events.EventBus;
import widgets.MemberRowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class MemberListAdapter implements ListAdapter {
  public final LinkedList observers;
  public final MembersFragment fragment;
  /**
   * Replaced outright by a full member-list update, and patched entry by entry by a settings
   * update.
   */
  public Map membersByPermId;
  /**
   * Positions index this list, which holds the map's values in the map's iteration order and is
   * rebuilt after every map change.
   */
  public final ArrayList members;

  public MemberListAdapter(final MembersFragment fragment) {
    this.fragment = fragment;
    this.observers = new LinkedList();
    this.membersByPermId = new HashMap();
    this.members = new ArrayList();
    // Without a party, the adapter starts empty and fills on the first MembersListUpdateEvent.
    if (HubFragment.getInstance().party != null) {
      this.membersByPermId.putAll(HubFragment.getInstance().party.userList);
      members.addAll(this.membersByPermId.values());
    }
    final EventBus bus2 = EventBus.getBus();
    // Kind 0 handles full member-list updates and kind 1 handles one member's settings change.
    bus2.subscribe(MembersListUpdateEvent.class, new MembersEventListener(this, 0));
    final EventBus bus3 = EventBus.getBus();
    bus3.subscribe(UserSettingsUpdateEvent.class, new MembersEventListener(this, 1));
  }

  @Override
  public final boolean areAllItemsEnabled() { return false; }

  /**
   * Count comes from the map while getItem and getView index the list; each rebuild leaves both
   * holding the same members.
   */
  @Override
  public final int getCount() { return this.membersByPermId.size(); }

  @Override
  public final Object getItem(final int position) { return members.get(position); }

  @Override
  public final long getItemId(final int position) {
    // The id hashes the bytes of the nickname followed by the icon; for example, nickname "ann"
    // and icon "x" hash the bytes of "annx", so the id changes when either setting changes,
    // consistent with hasStableIds returning false.
    return Arrays.hashCode((((SetUserListMessage.UserListData)members.get(position)).getUserSettings().getUserNickname() + ((SetUserListMessage.UserListData)members.get(position)).getUserSettings().getUserIcon()).getBytes());
  }

  @Override
  public final int getItemViewType(final int position) { return 0; }

  @Override
  public final View getView(final int position, final View view, final ViewGroup viewGroup) {
    // The row is built with the fragment's activity as its Context.
    final Context context = fragment.getActivity();
    final String userNickname = ((SetUserListMessage.UserListData)members.get(position)).getUserSettings().getUserNickname();
    final String userIcon = ((SetUserListMessage.UserListData)members.get(position)).getUserSettings().getUserIcon();
    final MemberRowView memberRowView = new MemberRowView(context, null);
    memberRowView.setOrientation(0);
    memberRowView.setGravity(16);
    memberRowView.setPadding(0, 0, 0, (int)memberRowView.getResources().getDimension(R.dimen.member_row_bottom_padding));
    try {
      // If building the icon throws IllegalStateException, the row keeps only the nickname text.
      memberRowView.addView(new MemberIconView(context, AvatarUrlResolver.resolve(userIcon), R.dimen.member_row_icon_size));
    }
    catch (final IllegalStateException ex) {}
    final float dimension = memberRowView.getResources().getDimension(R.dimen.member_row_text_padding);
    final TextView textView = new TextView(context);
    textView.setPadding((int)dimension, 0, 0, 0);
    // Unit 2 is scaled pixels, so the 14 sp size follows the user's font scale; alignment 2 is
    // TEXT_ALIGNMENT_TEXT_START.
    textView.setTextSize(2, 14.0f);
    textView.setTextAlignment(2);
    textView.setTextColor(memberRowView.getResources().getColor(R.color.member_row_text, context.getTheme()));
    textView.setText(userNickname);
    // A long nickname is cut to one line ending in an ellipsis.
    textView.setEllipsize(TextUtils.TruncateAt.END);
    textView.setMaxLines(1);
    memberRowView.addView(textView);
    return memberRowView;
  }

  @Override
  public final int getViewTypeCount() { return 1; }

  @Override
  public final boolean hasStableIds() { return false; }

  @Override
  public final boolean isEmpty() { return false; }

  /**
   * Together with areAllItemsEnabled returning false, this keeps every row from being clicked or
   * selected.
   */
  @Override
  public final boolean isEnabled(final int position) { return false; }

  @Override
  public final void registerDataSetObserver(final DataSetObserver dataSetObserver) { this.observers.add(dataSetObserver); }

  @Override
  public final void unregisterDataSetObserver(final DataSetObserver dataSetObserver) { this.observers.remove(dataSetObserver); }
}

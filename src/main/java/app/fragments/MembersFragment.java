/*
 * Shows the room's member list, two option rows, a scroll icon and a label with the member count.
 * onViewCreated gives both option rows touch listeners of kind 2 and DrawerClickListener kinds 15
 * and 16. It then sets a MemberListAdapter on the list and starts the icon fully transparent. A
 * ScrollChangeListener of kind 0 afterwards makes the icon opaque only while the list can scroll
 * back up.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.party.ui.DrawerClickListener;
import app.party.ui.HubFragment;
import app.shim.ConsumingTouchListener;

import java.util.ArrayList;
import com.aldevel.android.R;

public class MembersFragment extends BaseActionFragment {
  public ListView list;
  public LinearLayout optionOneView;
  public LinearLayout optionTwoView;
  public TextView countLabel;
  public AppCompatImageView icon;

  @Override
  public final ArrayList getActionViews() {
    // Only the list and the first option row are returned as action views; the second option row
    // and the icon are not included.
    final ArrayList list = new ArrayList();
    list.add(this.list);
    list.add(this.optionOneView);
    return list;
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_members, viewGroup, false);
  }

  @Override
  public final void onViewCreated(final View view, final Bundle bundle) {
    super.onViewCreated(view, bundle);
    optionOneView = view.findViewById(R.id.member_option_one);
    optionOneView.setOnTouchListener(new ConsumingTouchListener(2));
    optionOneView.setOnClickListener(new DrawerClickListener(15));
    optionTwoView = view.findViewById(R.id.member_option_two);
    optionTwoView.setOnTouchListener(new ConsumingTouchListener(2));
    optionTwoView.setOnClickListener(new DrawerClickListener(16));
    this.list = view.findViewById(R.id.members_list);
    this.list.setAdapter(new MemberListAdapter(this));
    this.icon = view.findViewById(R.id.members_icon);
    // Transparent at first because the list starts at its top; ScrollChangeListener sets alpha to
    // 1 once the list can scroll up again.
    this.icon.setAlpha(0.0f);
    this.list.setOnScrollChangeListener(new ScrollChangeListener(this, 0));
    this.countLabel = view.findViewById(R.id.members_count_label);
    // The count is read once from the current party, so 3 members give "3 users in the room";
    // nothing shown here updates the label after later member events.
    final String countText = text.StringUtil.concat(new StringBuilder(), String.valueOf(HubFragment.getInstance().party.userList.size()), " users in the room");
    countLabel.setText(countText);
  }
}

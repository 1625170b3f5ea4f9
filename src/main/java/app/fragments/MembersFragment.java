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

/**
 * Drawer page listing party members, with two option rows and a user count.
 */
public class MembersFragment extends BaseActionFragment {
  public ListView list;
  public LinearLayout optionOneView;
  public LinearLayout optionTwoView;
  public TextView countLabel;
  public AppCompatImageView icon;

  @Override
  public final ArrayList getActionViews() {
    final ArrayList list = new ArrayList();
    list.add(this.list);
    list.add(this.optionOneView);
    return list;
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(2131558480, viewGroup, false);
  }

  @Override
  public final void onViewCreated(final View view, final Bundle bundle) {
    super.onViewCreated(view, bundle);
    optionOneView = view.findViewById(2131362477);
    // Both option rows get a ConsumingTouchListener and a click handler.
    optionOneView.setOnTouchListener(new ConsumingTouchListener(2));
    optionOneView.setOnClickListener(new DrawerClickListener(15));
    optionTwoView = view.findViewById(2131362478);
    optionTwoView.setOnTouchListener(new ConsumingTouchListener(2));
    optionTwoView.setOnClickListener(new DrawerClickListener(16));
    this.list = view.findViewById(2131362479);
    this.list.setAdapter(new MemberListAdapter(this));
    this.icon = view.findViewById(2131362480);
    // The icon starts hidden because the list opens at the top; ScrollChangeListener kind 0 shows
    // it once scrolled.
    this.icon.setAlpha(0.0f);
    this.list.setOnScrollChangeListener(new ScrollChangeListener(this, 0));
    this.countLabel = view.findViewById(2131362717);
    // Assumes a party exists. The count is set once here and is not refreshed on member updates.
    final String countText = text.StringUtil.concat(new StringBuilder(), String.valueOf(HubFragment.getInstance().party.userList.size()), " users in the room");
    countLabel.setText(countText);
  }
}

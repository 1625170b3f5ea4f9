/*
 * Inflates a layout holding one Material button and exposes that button as the fragment's only
 * action view. The button field is set in onViewCreated, so getActionViews reflects the button
 * only once the view has been created. Clicks go to a DrawerClickListener of kind 14.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.party.ui.DrawerClickListener;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import com.aldevel.android.R;

public class ActionButtonFragment2 extends BaseActionFragment {
  public MaterialButton actionButton;

  @Override
  public final ArrayList getActionViews() {
    final ArrayList<MaterialButton> list = new ArrayList<MaterialButton>();
    list.add(this.actionButton);
    return list;
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_action_button2, viewGroup, false);
  }

  @Override
  public final void onViewCreated(final View view, final Bundle bundle) {
    super.onViewCreated(view, bundle);
    // getView() returns the root that onCreateView inflated, so this lookup works only after that
    // root has been attached, which is the case once super.onViewCreated is reached.
    this.actionButton = (MaterialButton)this.getView().findViewById(R.id.action_button2);
    final MaterialButton actionButton = this.actionButton;
    final DrawerClickListener clickListener = new DrawerClickListener(14);
    actionButton.setOnClickListener(clickListener);
  }
}

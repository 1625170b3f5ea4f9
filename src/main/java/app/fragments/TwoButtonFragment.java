/*
 * Inflates a two-button layout and exposes both buttons as action views, first button then second.
 * Both buttons get a touch listener of kind 2. Clicks on the first button go to an
 * ActionClickListener of kind 6 that holds this fragment. Clicks on the second button go to a
 * DrawerClickListener of kind 17.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.party.ui.ActionClickListener;
import app.party.ui.DrawerClickListener;
import app.shim.ConsumingTouchListener;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import com.aldevel.android.R;

public final class TwoButtonFragment extends BaseActionFragment {
  public boolean flag;
  public MaterialButton firstButton;
  public MaterialButton secondButton;
  public String pendingValue;

  @Override
  public final ArrayList getActionViews() {
    final ArrayList<MaterialButton> list = new ArrayList<MaterialButton>();
    list.add(this.firstButton);
    list.add(this.secondButton);
    return list;
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_two_button, viewGroup, false);
  }

  @Override
  public final void onViewCreated(final View view, final Bundle bundle) {
    super.onViewCreated(view, bundle);
    this.firstButton = view.findViewById(R.id.first_button);
    // The second button is the view with the cancel_button id.
    this.secondButton = view.findViewById(R.id.cancel_button);
    this.firstButton.setOnTouchListener(new ConsumingTouchListener(2));
    this.firstButton.setOnClickListener(new ActionClickListener(this, 6));
    this.secondButton.setOnTouchListener(new ConsumingTouchListener(2));
    this.secondButton.setOnClickListener(new DrawerClickListener(17));
  }
}

/*
 * Fragment that inflates a one-button layout, keeps the button in a public field and reports it as
 * its only action view. The field is filled in onViewCreated, so getActionViews called before the
 * view exists returns a list holding a single null.
 */
package app.fragments;

import app.party.ui.DrawerClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.aldevel.android.R;

import java.util.ArrayList;

/**
 * Shows one button; the click hands code 18 to DrawerClickListener, while onPrimaryAction here is
 * deliberately empty.
 */
public class ActionButtonFragment extends BaseActionFragment {

    public MaterialButton button;

    @NonNull
    @Override
    public final ArrayList<View> getActionViews() {
        ArrayList<View> views = new ArrayList<>();
        views.add(button);
        return views;
    }

    @Override
    public final void onPrimaryAction() {
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_action_button, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is the view just returned by onCreateView; the id action_button must exist in
        // fragment_action_button or the listener call below throws a NullPointerException.
        button = getView().findViewById(R.id.action_button);

        button.setOnClickListener(new DrawerClickListener(18));
    }
}

/*
 * Fragment that inflates the confirm-button layout and exposes its one button through
 * getActionViews, matching ActionButtonFragment except for the layout and the listener code.
 * onPrimaryAction is overridden as empty, so a caller invoking it gets no effect.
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

public class ConfirmButtonFragment extends BaseActionFragment {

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
        return inflater.inflate(R.layout.fragment_confirm_button, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        button = getView().findViewById(R.id.action_button);

        // Clicks go to DrawerClickListener with code 12 rather than to this fragment's
        // onPrimaryAction.
        button.setOnClickListener(new DrawerClickListener(12));
    }
}

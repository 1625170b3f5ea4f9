/*
 * Fragment that shows a title and message from its arguments above a confirm button, and runs a
 * Runnable as its primary action. onCreate reads title and message, onViewCreated binds the button
 * and both texts, and the button's listener gets this fragment with code 5. The callback field has
 * to be set by the caller before onPrimaryAction does anything.
 */
package app.fragments;

import app.party.ui.ActionClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.aldevel.android.R;

import java.util.ArrayList;

public class ConfirmDialogFragment extends BaseActionFragment {
    public Runnable callback;
    public MaterialButton button;
    public String title;
    public String message;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, title and message stay null and both text views are given null.
        if (getArguments() != null) {
            this.title = getArguments().getString("title");
            this.message = getArguments().getString("message");
        }
    }

    @NonNull
    @Override
    public final ArrayList<View> getActionViews() {
        ArrayList<View> views = new ArrayList<>();
        views.add(button);
        return views;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_dialog, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.button = getView().findViewById(R.id.confirm_action_button);
        button.setOnClickListener(new ActionClickListener(this, 5));

        ((TextView) getView().findViewById(R.id.confirm_dialog_title)).setText(title);
        ((TextView) getView().findViewById(R.id.confirm_dialog_message)).setText(message);
    }

    @Override
    public final void onPrimaryAction() {
        // Copied to a local so the null check and the call use the same reference; an unset
        // callback makes the action do nothing.
        Runnable callback = this.callback;
        if (callback != null) {
            callback.run();
        }
    }
}

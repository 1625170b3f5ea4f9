/*
 * Fragment that shows a leave-party message with a confirm button and, as its primary action,
 * posts a LeavePartyPressedEvent on the shared EventBus. The message comes from the arguments in
 * onCreate and is put into its text view in onViewCreated.
 */
package app.fragments;

import events.EventBus;
import app.party.ui.DrawerClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.aldevel.android.R;
import com.aldevel.android.util.intercom.event.ui.LeavePartyPressedEvent;

import java.util.ArrayList;

public class LeavePartyFragment extends BaseActionFragment {
    public MaterialButton leaveButton;
    public String message;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No arguments leaves message null, and the text view is then given null.
        if (getArguments() != null) {
            this.message = getArguments().getString("message");
        }
    }

    @NonNull
    @Override
    public final ArrayList<View> getActionViews() {
        ArrayList<View> views = new ArrayList<>();
        views.add(leaveButton);
        return views;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leave_party, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // leaveButton is set here, so getActionViews before this point returns a list containing
        // null.
        this.leaveButton = getView().findViewById(R.id.confirm_leave_party_button);
        ((TextView) getView().findViewById(R.id.confirm_leave_party_message)).setText(message);
        // The click goes through DrawerClickListener with code 13, not straight to
        // onPrimaryAction.
        leaveButton.setOnClickListener(new DrawerClickListener(13));
    }

    @Override
    public final void onPrimaryAction() {
        // A new event object is posted on each call; what leaving involves is up to the bus's
        // subscribers.
        EventBus.getInstance().post(new LeavePartyPressedEvent());
    }
}

/*
 * Handles clicks for several screens through one listener, where kind picks the action and payload
 * carries the object that action needs, usually the hosting fragment or view. Most actions either
 * change navigation through FragmentNav or post an event on the shared EventBus, so the real
 * effect happens in whichever subscriber handles that event. Each kind expects a specific payload
 * type and casts it without checking, so a listener must be built with the pairing its case
 * assumes, for example kind 3 with a FeedbackFragment. Kinds without a case do nothing.
 */
package app.party.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialogs.DialogHolder;
import events.EventBus;
import text.StringFormatter;
import app.fragments.ConfirmDialogFragment;
import app.fragments.TwoButtonFragment;
import text.StringUtil;
import app.core3.FragmentNav;
import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.R;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.aldevel.android.util.intercom.event.ui.ShowServiceSwitchDialogEvent;
import com.aldevel.android.util.intercom.event.ui.TriggerDialogCloseAnimationEvent;
import com.aldevel.android.views.ToggleSwitchView;
import provider.Provider;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the switch case in onClick, so one instance always runs the same action.
     */
    public final int kind;
    public final Object payload;

    public ActionClickListener(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {

        Object payload = this.payload;

        switch (this.kind) {

            case 0: {

                // A null party means no party is active, and the service-switch dialog is
                // requested instead of switching directly.
                WatchParty party = HubFragment.getInstance().party;
                Provider clicked = (Provider) payload;

                if (party == null) {
                    EventBus.getInstance().post(
                            new ShowServiceSwitchDialogEvent(
                                    clicked.getUpperCaseId(), true
                            )
                    );
                } else if (party.userList.size() <= 1
                        && ActiveSessionHolder.currentViewable == null
                        || Provider.getSelectedProvider()
                        .getUpperCaseId()
                        .equalsIgnoreCase(clicked.getUpperCaseId())) {
                    // Reached when && binds first, giving (at most one user and nothing is being
                    // viewed) or (the clicked provider is already selected, compared ignoring
                    // case). For example, two users in the party with a different provider clicked
                    // skip this branch and get the dialog below. The event carries the clicked id
                    // as the new value and the current selection as the old one.
                    EventBus.getInstance().post(
                            new SelectedProviderChangeEvent(
                                    clicked.getUpperCaseId(),
                                    Provider.getSelectedProvider().getUpperCaseId(),
                                    true, true
                            )
                    );
                } else {
                    // Other members are present or something is being viewed, so the switch goes
                    // through a confirmation dialog.
                    EventBus.getInstance().post(
                            new ShowServiceSwitchDialogEvent(
                                    clicked.getUpperCaseId(), true
                            )
                    );
                }
                return;
            }

            case 1: {
                ServicesFragment host = (ServicesFragment) payload;
                // A host shown in the secondary container is closed with a back press. Otherwise
                // the hub replaces whatever is in the main container.
                if (host.layoutId == R.id.fragment_container_2) {
                    ((FullscreenActivity) host.activity).onBackPressed();
                } else {
                    FragmentNav.replace(
                            host.activity,
                            R.id.fragment_container,
                            HubFragment.getInstance()
                    );
                }
                return;
            }

            case 2: {
                ServiceInfoFragment host = (ServiceInfoFragment) payload;
                FragmentActivity activity = host.getActivity();

                // The profile screen opens in the secondary container with empty arguments.
                Fragment fragment = new ProfileFragment();
                fragment.setArguments(new Bundle());

                FragmentNav.replace(
                        activity,
                        R.id.fragment_container_2,
                        fragment
                );
                return;
            }

            case 3: {
                FeedbackFragment host = (FeedbackFragment) payload;

                Editable nameEditable = host.nameInput.getText();
                // Throws NullPointerException if the name field has no text object, before
                // anything is sent.
                Objects.requireNonNull(nameEditable);
                String name = nameEditable.toString();

                String msg = host.messageInput.getText().toString();

                // An empty message ends the click with no mail and no message to the user.
                if (msg.length() < 1) {
                    return;
                }

                // The body is the message followed by labelled lines for the app user id, the
                // selected provider's name, the device model, the Android release and a fixed
                // app-version line.
                String body = StringFormatter.concat(StringUtil.concat(new StringBuilder(StringUtil.concat(new StringBuilder(StringUtil.concat(new StringBuilder(new StringBuilder(msg)
                        .append("\n\nPermId: ").append(AldevelApplication.getAppUserId()).append("\n").toString()).append(
                        "Current Service: "), Provider.getSelectedProvider().name, "\n")).append("Device: "), Build.MODEL, "\n")).append(
                        "Android Version: "), Build.VERSION.RELEASE, "\n"), "App Version: 470\n");

                String subject = StringFormatter.concat("Feedback from ", name);

                // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps. Recipient,
                // subject and body travel as extras.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, body);

                // If no app can handle the intent, the click does nothing, so startActivity never
                // sees an unresolvable intent and cannot throw ActivityNotFoundException.
                if (intent.resolveActivity(
                        AldevelApplication.instance.getApplicationContext()
                                .getPackageManager()
                ) != null) {
                    host.startActivity(intent);
                }
                return;
            }

            case 4: {
                ProfileFragment host = (ProfileFragment) payload;
                host.compatibilityToggle.toggle(true);
                return;
            }

            case 5: {
                ConfirmDialogFragment host = (ConfirmDialogFragment) payload;
                // The host's primary action runs before the dialog close animation is requested.
                host.onPrimaryAction();
                EventBus.getInstance().post(new TriggerDialogCloseAnimationEvent());
                return;
            }

            case 6: {
                TwoButtonFragment host = (TwoButtonFragment) payload;
                // The pending value becomes the new provider id and the current selection is sent
                // as the previous one, with the host's flag passed through.
                String selectedId = Provider.getSelectedProvider().getUpperCaseId();
                EventBus.getInstance().post(
                        new SelectedProviderChangeEvent(
                                host.pendingValue,
                                selectedId,
                                host.flag,
                                true
                        )
                );
                EventBus.getInstance().post(new TriggerDialogCloseAnimationEvent());
                return;
            }

            case 7: {
                DialogHolder host = (DialogHolder) payload;
                Dialog dialog = (AlertDialog) host.dialog;
                // Only a showing dialog is dismissed, so repeated clicks or a holder with no
                // dialog have no effect.
                if (dialog != null && dialog.isShowing()) {
                    ((AlertDialog) host.dialog).dismiss();
                }
                return;
            }

            case 14: {
                // Flips the switch view itself. Kind 4 does the same for the profile's
                // compatibility switch.
                ToggleSwitchView host = (ToggleSwitchView) payload;
                host.toggle(true);
                return;
            }
        }
    }
}

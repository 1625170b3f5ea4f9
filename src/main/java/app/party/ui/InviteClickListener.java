/*
 * Handles two hub buttons by mode. Mode 0 sends the chat message. Any other mode acts as the
 * invite button, whose effect depends on how many platform members the hub holds.
 */
package app.party.ui;

import android.view.View;

import events.EventBus;
import app.util.IntentUtil;
import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.ui.ShowPartyMembersListDialogEvent;

public final class InviteClickListener implements View.OnClickListener {
    public final int mode;
    public final PartyHubFragment fragment;

    public InviteClickListener(PartyHubFragment owner, int p1) {
        this.mode = p1;
        this.fragment = owner;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                fragment.sendChatMessage();
                break;
            }
            default: {
                PartyHubFragment hub = this.fragment;
                // With exactly one member, click telemetry is reported and then the share-invite
                // flow opens. With more than one, a ShowPartyMembersListDialogEvent is posted on
                // the default bus. With zero members, nothing happens.
                if (hub.platformMembers.size() == 1) {
                    TelemetryItemBuilder builder = TelemetryReporter.createItem(TelemetryEventType.USER_CLICK);
                    // The action fields are fixed strings, so every invite click is reported the
                    // same way, whichever view fired it.
                    builder.recordAction("HubPartyFragment", "InviteButton", "InviteButton");
                    TelemetryItem telemetryItem = builder.build();
                    TelemetryReporter.getInstance().report(telemetryItem);

                    IntentUtil.shareInvite(view);
                } else if (hub.platformMembers.size() > 1) {
                    EventBus eventBus = EventBus.getDefault();
                    ShowPartyMembersListDialogEvent event = new ShowPartyMembersListDialogEvent();
                    eventBus.post(event);
                }
                break;
            }
        }
    }
}

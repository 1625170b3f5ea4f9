/*
 * Event carrying one reaction type in a package-private field, so classes in this package can read
 * data directly as well as through getData.
 */
package com.aldevel.android.util.intercom.event.party;

import com.aldevel.android.party.message.SendReactionMessage;
import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ShowReactionEvent extends IntercomEvent {
    SendReactionMessage.ReactionTypes data;

    public ShowReactionEvent(SendReactionMessage.ReactionTypes data) {
        this.data = data;
    }

    public SendReactionMessage.ReactionTypes getData() {
        return this.data;
    }
}

/*
 * Event carrying one reaction type. The field is named reactionIndex, but it holds the
 * SendReactionMessage.ReactionTypes value that getReactionType returns.
 */
package com.aldevel.android.util.intercom.event.party;

import com.aldevel.android.party.message.SendReactionMessage;
import com.aldevel.android.util.intercom.event.IntercomEvent;

public class ReactionMessageEvent extends IntercomEvent {
    private SendReactionMessage.ReactionTypes reactionIndex;

    public ReactionMessageEvent(SendReactionMessage.ReactionTypes reactionIndex) {
        this.reactionIndex = reactionIndex;
    }

    public SendReactionMessage.ReactionTypes getReactionType() {
        return this.reactionIndex;
    }
}

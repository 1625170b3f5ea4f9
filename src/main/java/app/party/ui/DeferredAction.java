/*
 * Runnable that performs one deferred step on a PartyHubFragment, picked by kind: finish the
 * overlay and announce the reaction drawer closed, drop typing presence and mark the fragment not
 * loaded, hide the keyboard, force the message list to redraw, or show the side chat.
 */
package app.party.ui;

import com.aldevel.android.party.PresenceType;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.util.intercom.event.ui.ReactionDrawerEvent;

import events.EventBus;
import app.util.ActivityUtil;

public final class DeferredAction implements Runnable {

	public final PartyHubFragment owner;
	public final int kind;


	public DeferredAction(final PartyHubFragment owner, final int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void run() {
		switch (this.kind) {
		case 0:
			this.owner.overlayAnimator.applyProgress(1f);
			EventBus.getInstance().post(new ReactionDrawerEvent(false));
			return;
		case 1:  {
			Object osc = this.owner;
			final WatchParty party = ((PartyHubFragment) osc).party;
			if (party != null) {
				// Presence is cleared only when a party is joined, but loaded is reset either way.
				party.client.setPresence(PresenceType.TYPING, false);
			}

			((PartyHubFragment) osc).loaded = false;
			return;
		}
		case 2:
			ActivityUtil.hideKeyboard(this.owner.activity);
			return;
		case 3:  {
			final var osc = this.owner;
			osc.messageList.invalidate();
			osc.messageList.requestLayout();
			return;
		}
		default:
			this.owner.showCurrentSideChat();
			return;
		}
	}
}

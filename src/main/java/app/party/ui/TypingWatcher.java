/*
 * Reports typing presence for the hub chat field and schedules when it stops. On the first text
 * change while the hub's loaded flag is false, it sets TYPING presence on the party client (if a
 * party exists) and sets the flag. Every change then reposts stopTypingTask 1500 ms later on the
 * hub handler.
 */
package app.party.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.aldevel.android.party.PresenceType;
import com.aldevel.android.party.WatchParty;

public final class TypingWatcher implements TextWatcher {
    public final PartyHubFragment fragment;
    public final Runnable stopTypingTask;

    public TypingWatcher(PartyHubFragment owner, DeferredAction task) {
        this.fragment = owner;
        this.stopTypingTask = task;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PartyHubFragment hub = this.fragment;
        if (!hub.loaded) {
            WatchParty party = hub.party;
            if (party != null) {
                PresenceType typingType = PresenceType.TYPING;
                party.client.setPresence(typingType, true);
            }
            // The flag is set even without a party, and later changes skip the presence call while
            // it stays true.
            hub.loaded = true;
        }

        Handler handler = hub.handler;
        Runnable runnable = this.stopTypingTask;
        // Removing the task before posting leaves only one pending, so it runs 1.5 s after the
        // last keystroke, not the first.
        handler.removeCallbacks(runnable);
        hub.handler.postDelayed(runnable, 1500L);
    }
}

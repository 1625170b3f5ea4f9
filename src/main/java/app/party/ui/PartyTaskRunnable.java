/*
 * Runs one of several HubFragment tasks chosen by kind, so a single Runnable class can be posted
 * for each: 0 schedules a status update, 1 sends the current playback to the party, 2 creates a
 * party, and any other kind moves the view pager.
 */
package app.party.ui;

import com.aldevel.android.party.PlaybackState;
import com.aldevel.android.party.TrackManager;
import com.aldevel.android.party.WatchParty;

/** Lambda class for miscellaneous partyactivity tasks */
public final class PartyTaskRunnable implements Runnable {

    public final HubFragment owner;
    public final int kind;

    public PartyTaskRunnable(HubFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void run() {
        switch (kind) {
            case 0:
                owner.scheduleStatusUpdate();
                return;
            case 1:
                HubFragment p = owner;
                WatchParty wp = p.party;
                if (wp != null) {
                    // The update is sent only when a party exists; the state is playing or paused
                    // according to the player, together with the player's current position.
                    PlaybackState state = (p.player.isPlaying()) ? PlaybackState.playing : PlaybackState.paused;
                    long pos = p.player.getCurrentPosition();
                    wp.client.sendUpdateSession(state, pos);
                    return;
                } else return;
            case 2:
                owner.createParty();
                return;
            default:
                // A pendingPageIndex of -1 means no page was requested, so the pager falls back to
                // page 2 while a track plays and page 1 otherwise. The index is reset to -1 after
                // use so that the next run picks again.
                if (owner.pendingPageIndex == -1) {
                    owner.pendingPageIndex = (TrackManager.playing) ? 2: 1;
                }
                owner.viewPager.setCurrentItem(owner.pendingPageIndex, false);
                owner.viewPager.setCurrentItem(owner.pendingPageIndex, true);
                owner.pendingPageIndex = -1;
                return;
        }
    }
}

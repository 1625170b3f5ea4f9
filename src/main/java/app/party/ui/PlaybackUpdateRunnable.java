/*
 * Reports a playback state to the hub's party in two hops. Kind 0 posts a copy with kind 1 to a
 * Handler on the player's application looper. The copy, or any other nonzero kind, then runs on
 * that looper and calls party.updatePlayback.
 */
package app.party.ui;

import android.os.Handler;

import com.aldevel.android.party.PlaybackState;

/** Forwards a playback state and position to the party on the player's looper thread. */
public final class PlaybackUpdateRunnable implements Runnable {

    public final HubFragment owner;
    public final PlaybackState state;
    public final long startedAt;
    public final long position;
    public final int kind;

    /**
     * Takes position before startedAt, an order that differs from the field order.
     */
    public PlaybackUpdateRunnable(HubFragment owner, PlaybackState state, long position, long startedAt, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
        this.position = position;
        this.startedAt = startedAt;
    }

    public final void run() {
        switch (kind) {
            case 0:
                HubFragment hub = owner;
                new Handler(hub.player.getApplicationLooper()).post(new PlaybackUpdateRunnable(hub, state, position, startedAt, 1));
                break;
            default:
                PlaybackState playing = PlaybackState.playing;
                HubFragment partyActivity2 = owner;
                PlaybackState playbackState = state;
                long startedAt = this.startedAt;
                long position = this.position;
                // While playing, the position is advanced by the milliseconds elapsed since
                // startedAt: startedAt 10000, now 12500 and position 3000 give 5500. Any other
                // state sends the position unchanged.
                if (playbackState == playing) {
                    partyActivity2.party.updatePlayback(playbackState, System.currentTimeMillis() - startedAt + position);
                } else {
                    partyActivity2.party.updatePlayback(playbackState, position);
                }
                break;
        }
    }
}

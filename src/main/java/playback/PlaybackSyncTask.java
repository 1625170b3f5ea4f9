package playback;

import com.aldevel.android.party.PlaybackState;
import com.aldevel.android.party.WatchParty;
import com.google.android.exoplayer2.ExoPlayer;

/**
 * Applies a party member's play, pause or seek to the local player, on the player's thread. Each
 * change made here is counted, so PlayerEventListener swallows its echo instead of sending it back.
 */
public final class PlaybackSyncTask implements Runnable {
    public final WatchParty party;
    public final long position;
    public final PlaybackState state;

    public PlaybackSyncTask(WatchParty party, long position, PlaybackState state) {
        this.party = party;
        this.position = position;
        this.state = state;
    }

    @Override
    public final void run() {
        ExoPlayer player = this.party.player;
        boolean playing = this.state == PlaybackState.playing;
        // When the player already has the wanted state, nothing is changed or counted.
        if (playing != player.getPlayWhenReady()) {
            // pendingCount counts local plays and suspendCount local pauses, one for each echoed
            // event.
            if (playing) {
                this.party.pendingCount++;
            } else {
                this.party.suspendCount++;
            }
            player.setPlayWhenReady(playing);
        }
        // Small drifts are left alone, so members don't seek each other back and forth.
        if (Math.abs(player.getCurrentPosition() - this.position) > 1000) {
            this.party.retryCount++;
            player.seekTo(this.position);
        }
    }
}

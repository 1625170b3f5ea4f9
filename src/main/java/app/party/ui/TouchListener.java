package app.party.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the player controls. Kind 0, the overlay: a tap shows hidden controls or hides shown
 * ones. Kind 1, the seek bar: dragging moves the thumb (refreshState leaves the progress alone
 * while seeking), and lifting the finger seeks the player there.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final PlayerControlsFragment owner;

    public TouchListener(PlayerControlsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PlayerControlsFragment playerControlsFragment = this.owner;
        switch (kind) {
            case 0: {
                // Only the lift acts, but every action returns true, so the overlay keeps
                // receiving the whole gesture after the down.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (playerControlsFragment.controlsVisible) {
                        playerControlsFragment.hideControlsNow();
                    } else {
                        playerControlsFragment.showControls();
                    }
                }
                return true;
            }
            default: {
                // While the controls are hidden, a touch on the seek bar only shows them on lift
                // and never seeks.
                if (!playerControlsFragment.controlsVisible) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        playerControlsFragment.showControls();
                    }
                    return true;
                }
                // The inverse of updateProgress: the thumb's centre follows the finger.
                float half = playerControlsFragment.thumb.getWidth() / 2.0f;
                float range = Math.max(view.getWidth() - 2.0f * half, 1.0f);
                float ratio = Math.min(Math.max((event.getX() - half) / range, 0.0f), 1.0f);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        playerControlsFragment.seeking = true;
                        // No auto-hide while the thumb is held.
                        playerControlsFragment.hideHandler.removeCallbacksAndMessages(null);
                        playerControlsFragment.updateProgress(ratio);
                        break;
                    case MotionEvent.ACTION_UP:
                        // A negative duration counts as 0, so the seek goes to 0. Example: ratio
                        // 0.5 of a 60000 ms duration seeks to 30000.
                        playerControlsFragment.player.seekTo((long) (ratio * Math.max(playerControlsFragment.player.getDuration(), 0L)));
                        playerControlsFragment.seeking = false;
                        playerControlsFragment.showControls();
                        break;
                    // A cancelled gesture ends seeking without moving the player or showing the
                    // controls, and the auto-hide removed on down is not restarted here.
                    case MotionEvent.ACTION_CANCEL:
                        playerControlsFragment.seeking = false;
                        break;
                }
                return true;
            }
        }
    }
}

package app.party.ui;

import android.view.View;

/**
 * Play button of the player controls. As with the other control buttons, a tap while the controls
 * are hidden only shows them; otherwise it toggles playback, and the 500 ms poll updates the icon.
 */
public final class ClickListener implements View.OnClickListener {
    /**
     * kind is stored but never read, so every instance acts as the play button.
     */
    public final int kind;
    public final PlayerControlsFragment owner;

    public ClickListener(PlayerControlsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PlayerControlsFragment playerControlsFragment = this.owner;
        if (!playerControlsFragment.controlsVisible) {
            playerControlsFragment.showControls();
        } else {
            // Playback is toggled by flipping playWhenReady, so a tap while buffering still
            // records whether to play or pause.
            playerControlsFragment.player.setPlayWhenReady(!playerControlsFragment.player.getPlayWhenReady());
        }
    }
}

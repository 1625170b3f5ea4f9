/*
 * Reacts to player events for PlayerControlsFragment. A loading change reveals the controls when
 * near the live edge, and a media item transition hides and disables the skip layout and clears
 * pendingHide.
 */
package app.party.ui;

import android.view.View;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

public final class HubPlayerListener implements Player.Listener {
    public final PlayerControlsFragment fragment;

    public HubPlayerListener(PlayerControlsFragment reactionsFragment) {
        this.fragment = reactionsFragment;
    }

    @Override
    public final void onIsLoadingChanged(boolean state) {
        PlayerControlsFragment reactionsFragment = this.fragment;
        if (reactionsFragment.isNearLive()) {
            reactionsFragment.showControls();
        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem item, int code) {
        PlayerControlsFragment reactionsFragment = this.fragment;
        // Every transition resets the skip controls, whatever the reason code.
        reactionsFragment.pendingHide = false;
        reactionsFragment.skipLayout.setVisibility(View.GONE);
        reactionsFragment.skipLayout.setClickable(false);
    }
}

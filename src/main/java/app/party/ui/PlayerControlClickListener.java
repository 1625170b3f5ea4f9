/*
 * Handles clicks on the player control buttons, with kind choosing the action. In every kind, a
 * click while controlsVisible is false only calls showControls, and the action runs only when the
 * controls are already shown. Kinds 0 and 1 seek 15 s forward or back, 2 switches the requested
 * screen orientation, 3 asks the party for the next episode, 4 seeks within the current chapter, 5
 * posts a language-dialog event, and any other kind posts a zoom toggle.
 */
package app.party.ui;

import android.view.View;

import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.party.PartyClient;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.party.message.NextEpisodeMessage;
import com.aldevel.android.util.intercom.event.ui.ShowLanguageSelectionDialogEvent;
import com.aldevel.android.util.intercom.event.ui.TogglePlayerZoomEvent;

import app.util.ActivityUtil;
import events.EventBus;
import provider.EpisodeEntry;
import provider.IntPair;
import provider.Provider;
import provider.ProviderInfo;

import java.util.Map;

public final class PlayerControlClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The fragment whose controlsVisible flag, player and activity each click uses.
     */
    public final PlayerControlsFragment owner;

    public PlayerControlClickListener(PlayerControlsFragment owner, int kind) {this.kind = kind; this.owner = owner; };

    public final void onClick(View view) {
        PlayerControlsFragment playerControlsFragment = this.owner;
        switch (this.kind) {
            case 0:
                if (!playerControlsFragment.controlsVisible) {
                    playerControlsFragment.showControls();
                } else {
                    // Seeks 15000 ms forward from the current position.
                    playerControlsFragment.player.seekTo(playerControlsFragment.player.getCurrentPosition() + 15000L);
                }
                break;
            case 1:
                if (!playerControlsFragment.controlsVisible) {
                    playerControlsFragment.showControls();
                } else {
                    // Below 15000 ms the target position is negative, and it is passed unchanged
                    // to seekTo.
                    playerControlsFragment.player.seekTo(playerControlsFragment.player.getCurrentPosition() - 15000L);
                }
                break;
            case 2:
                if (playerControlsFragment.controlsVisible) {
                    // The host activity must be a FullscreenActivity; any other host throws
                    // ClassCastException here.
                    FullscreenActivity fullscreenActivity = (FullscreenActivity) playerControlsFragment.getActivity();
                    boolean isLocked = fullscreenActivity.orientationLocked;
                    if (isLocked) {
                        // 11 and 12 are the platform's SCREEN_ORIENTATION_USER_LANDSCAPE and
                        // SCREEN_ORIENTATION_USER_PORTRAIT; pendingOrientation is set before the
                        // request.
                        fullscreenActivity.pendingOrientation = 11;
                        fullscreenActivity.setRequestedOrientation(11);
                        fullscreenActivity.onHubPageSelected();
                    } else {
                        fullscreenActivity.pendingOrientation = 12;
                        fullscreenActivity.setRequestedOrientation(12);
                        fullscreenActivity.hideSystemUi();
                    }
                    // orientationLocked is read again after onHubPageSelected or hideSystemUi, so
                    // the keyboard is hidden based on its value after those calls.
                    if (!fullscreenActivity.orientationLocked) {
                        ActivityUtil.hideKeyboard(playerControlsFragment.getActivity());
                    }
                } else {
                    playerControlsFragment.showControls();
                }
                break;
            case 3:
                if (!playerControlsFragment.controlsVisible) {
                    playerControlsFragment.showControls();
                } else {
                    ProviderInfo session = ActiveSessionHolder.currentViewable;
                    // Only an EpisodeEntry session acts; for anything else the click does nothing
                    // more.
                    if (session instanceof EpisodeEntry) {
                        EpisodeEntry nextEpisode = (EpisodeEntry) session;
                        WatchParty watchParty = HubFragment.getInstance().party;
                        String videoId = nextEpisode.nextEpisodeId;
                        // The party's videoId is changed before the request is sent, and
                        // pendingHide is set only after sending.
                        watchParty.videoId = videoId;
                        PartyClient controller = watchParty.client;
                        controller.getClass();
                        Provider.getSelectedProvider().getClass();
                        controller.sendCallbackRequest(new NextEpisodeMessage(videoId));
                        playerControlsFragment.pendingHide = true;
                    }
                }
                break;
            case 4:
                if (!playerControlsFragment.controlsVisible) {
                    playerControlsFragment.showControls();
                } else {
                    // No current chapter means no seek; otherwise the player seeks to the second
                    // value of the chapter's IntPair.
                    Map.Entry current = playerControlsFragment.findCurrentChapter();
                    if (current != null) {
                        playerControlsFragment.player.seekTo(((IntPair) current.getValue()).second);
                    }
                }
                break;
            case 5:
                if (!playerControlsFragment.controlsVisible) {
                    playerControlsFragment.showControls();
                } else {
                    EventBus.getInstance().post(new ShowLanguageSelectionDialogEvent());
                }
                break;
            default:
                // Reached by kind 6 and any other value outside 0 to 5.
                if (!playerControlsFragment.controlsVisible) {
                    playerControlsFragment.showControls();
                } else {

                    EventBus.getInstance().post(new TogglePlayerZoomEvent());
                }
                break;
        }
    }
}

/*
 * Runs one small UI or player task chosen by an int kind, casting the stored target and argument
 * to the types that branch expects. Kind 4 refreshes the player view's keep-screen-on flag and
 * re-attaches two fragment listeners to a player, kind 5 updates the send label and its related
 * views, kind 6 shows a sign-out dialog for a provider, and kind 27 hands the player's position to
 * a future. Any other kind makes run return without doing anything. The branches touch views,
 * dialogs and the player, so run is meant to be executed on the thread those objects belong to.
 */
package app.runner;

import app.party.ui.LoggingConsentListener;
import app.party.ui.PartyHubFragment;
import app.party.ui.RemoveEntryClickListener;
import app.party.ui.ServicesFragment;
import provider.Provider;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.util.concurrent.CompletableFuture;
import com.aldevel.android.R;

// Runs one of several small tasks, picked by kind, on a target with an argument.
public final class TaskRunnable
implements Runnable {
    /**
     * Selects the branch in run, and so fixes what types target and argument must be; a mismatch
     * fails with a ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (this.kind) {
case 4: {
                PartyHubFragment partyHubFragment = (PartyHubFragment)this.target;
                StyledPlayerView styledPlayerView = partyHubFragment.playerView;
                // Playing state is read from the view's own player, not from the argument.
                styledPlayerView.setKeepScreenOn(styledPlayerView.getPlayer().isPlaying());
                ExoPlayer exoPlayer = (ExoPlayer)this.argument;
                // Each listener is removed before it is added, so running this task again does not
                // leave it registered twice.
                exoPlayer.removeListener(partyHubFragment.lifecycleListener);
                exoPlayer.addListener(partyHubFragment.lifecycleListener);
                exoPlayer.removeListener(partyHubFragment.overlayListener);
                exoPlayer.addListener(partyHubFragment.overlayListener);
                return;
            }
case 5: {
                PartyHubFragment partyHubFragment = (PartyHubFragment)this.target;
                partyHubFragment.getClass();
                String string = (String)this.argument;
                // An empty string hides the indicator and header with GONE, which frees their
                // layout space; any non-empty text, such as "abc", makes both visible.
                if (string.length() > 0) {
                    partyHubFragment.pageIndicator.setVisibility(View.VISIBLE);
                    partyHubFragment.chatHeader.setVisibility(View.VISIBLE);
                } else {
                    partyHubFragment.pageIndicator.setVisibility(View.GONE);
                    partyHubFragment.chatHeader.setVisibility(View.GONE);
                }
                // The label gets the text in both cases, so an empty string also clears it.
                partyHubFragment.sendLabel.setText(string);
                partyHubFragment.sendLabel.requestLayout();
                return;
            }
case 6: {
                ServicesFragment servicesFragment = (ServicesFragment)this.target;
                servicesFragment.getClass();
                AlertDialog.Builder builder = new AlertDialog.Builder(servicesFragment.getContext(), R.style.sign_out_dialog);
                Provider serviceProvider = (Provider)this.argument;
                // The name is compared ignoring case, so "Netflix" and "NETFLIX" both match and
                // get the choice between updating credentials and signing out. Every other
                // provider gets a plain confirm dialog.
                if ("netflix".equalsIgnoreCase(serviceProvider.name)) {
                    builder.setTitle("Netflix Sign Out")
                            .setMessage("Would you like to sign out of Netflix or Update your credentials?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Update Credentials", new LoggingConsentListener(1))
                            .setNegativeButton("Sign Out", new RemoveEntryClickListener(servicesFragment, serviceProvider, 0));
                } else {
                    // Both dialog variants pass the fragment and provider to
                    // RemoveEntryClickListener, but each passes a different int: 0 here and 1 for
                    // Netflix.
                    builder.setTitle("Sign out").setMessage("Are you sure you want to sign out of " + serviceProvider.name + "?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("Sign Out", new RemoveEntryClickListener(servicesFragment, serviceProvider, 1))
                            .setNegativeButton("Cancel", new LoggingConsentListener(0));
                }
                builder.show();
                return;
            }
case 27: {
                // getCurrentPosition is in milliseconds and is boxed to Long, so the future's
                // waiter gets a value without touching the player itself.
                Long position = ((Player)this.argument).getCurrentPosition();
                ((CompletableFuture)this.target).complete(position);
                return;
            }
        }
    }

    /**
     * Parameters come in the order target, argument, kind, which differs from the field order.
     */
    public TaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}

/*
 * Finishes loading a media source for the hub's player, as a (result, error) BiFunction of the
 * kind CompletableFuture.handle takes. On error it finishes the tracing span and maps the
 * exception type to a span status and a user message. It then records telemetry and a failure
 * count, reports the error to Sentry and completes the caller's future exceptionally. On success
 * it hands the source to ExoPlayer, records the video id on the watch party and syncs a next
 * episode with the session. It then starts fetching messages, counts the success and may ask for a
 * rating before completing the future normally.
 */
package app.party.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import app.netflix.callbacks.NetflixException;
import app.playback.ProviderException;
import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.PlaybackState;
import com.aldevel.android.party.WatchParty;
import com.aldevel.android.party.message.NextEpisodeMessage;
import com.aldevel.android.util.intercom.event.player.ShowNoPlatformAuthPlayerOverlayEvent;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

import events.EventBus;
import io.sentry.ISpan;
import io.sentry.ITransaction;
import io.sentry.Sentry;
import io.sentry.SpanStatus;
import msl.MslErrorException;
import msl.RegionUnavailableException;
import provider.Provider;
import provider.ProviderAuthException;
import provider.ProviderInfo;

public final class MediaSourceCallback implements BiFunction {
    public final HubFragment party;
    /**
     * Tracing span for this load; it is finished on both the error and the success path.
     */
    public final ITransaction transaction;
    public final Provider request;
    public final String viewableId;
    /**
     * Completed with null on success or exceptionally with the error; apply itself returns null in
     * both cases.
     */
    public final CompletableFuture future;
    /**
     * Applied to the player, and for a next episode it also chooses playing or paused as the state
     * sent to the session.
     */
    public final boolean playWhenReady;
    public final ProviderInfo mediaInfo;
    /**
     * When true, the success path sends the new id and a position-0 session update to the party.
     */
    public final boolean isNextEpisode;

    public MediaSourceCallback(HubFragment party, ITransaction transaction, Provider request, String viewableId, CompletableFuture future, boolean playWhenReady, ProviderInfo mediaInfo, boolean isNextEpisode) {
        this.party = party;
        this.transaction = transaction;
        this.request = request;
        this.viewableId = viewableId;
        this.future = future;
        this.playWhenReady = playWhenReady;
        this.mediaInfo = mediaInfo;
        this.isNextEpisode = isNextEpisode;
    }

    @Override
    public final Object apply(Object arg0, Object arg1) {
        // Only one argument is used: the throwable is checked first, and src is read only when it
        // is null.
        MediaSource src = (MediaSource) arg0;
        Throwable throwable = (Throwable) arg1;
        HubFragment party = this.party;
        ISpan transaction = this.transaction;
        CompletableFuture future = this.future;
        String message;
        String errorMessage;
        String providerId;
        TelemetryItemBuilder telemetryItem;
        if (throwable != null) {
            throwable.printStackTrace();
            transaction.finish();
            // An auth failure shows the sign-in overlay instead of an error message and sets
            // rejoinOnShow, which the success path clears; this branch records no telemetry and no
            // fail count.
            if (throwable instanceof ProviderAuthException) {
                Provider provider = this.request;
                ShowNoPlatformAuthPlayerOverlayEvent authEvent = new ShowNoPlatformAuthPlayerOverlayEvent(provider.name);
                EventBus eventBus = EventBus.getInstance();
                eventBus.post(authEvent);
                party.rejoinOnShow = true;
                transaction.setStatus(SpanStatus.UNAUTHENTICATED);
            } else {
                // The first matching instanceof picks the message and status; the final else
                // leaves the status unset, so the check further down marks it INTERNAL_ERROR.
                if (throwable instanceof RegionUnavailableException) {
                    message = "This content is not available at this time. It may be available in a different region. Please contact us if this error persists.";
                    transaction.setStatus(SpanStatus.UNAVAILABLE);
                } else if (throwable instanceof MslErrorException) {
                    message = ((MslErrorException) throwable).getErrorMsg();
                    transaction.setStatus(SpanStatus.PERMISSION_DENIED);
                } else if (throwable instanceof ProviderException) {
                    message = "This content is not available at this time. You must have a Hulu with no ads plan to watch this content.";
                    transaction.setStatus(SpanStatus.UNAVAILABLE);
                } else if (throwable instanceof NetflixException) {
                    message = "This content is not available at this time. You must have a Netflix with no ads plan to watch this content.";
                    transaction.setStatus(SpanStatus.UNAVAILABLE);
                } else {
                    message = "This content is not available at this time. (Manifest) Please contact us if this error persists.";
                }
                // Telemetry prefers the exception's own message and falls back to the user message
                // when it is null or empty; for example, a RegionUnavailableException with no
                // message logs the region text.
                errorMessage = throwable.getMessage();
                if (errorMessage == null || errorMessage.isEmpty()) {
                    errorMessage = message;
                }
                telemetryItem = TelemetryReporter.createItem(TelemetryEventType.ERROR);
                telemetryItem.recordAction("generic provider error", "media source error on " + this.request.getUpperCaseId(), errorMessage);
                String viewableId = this.viewableId;
                String identifierString = "";
                providerId = this.request.getUpperCaseId();
                // Only the viewable id and the provider id are filled; the other two content
                // fields get an empty string.
                telemetryItem.recordContent(viewableId, identifierString, providerId, identifierString);
                TelemetryReporter.report(telemetryItem.build());
                // The fail count grows only for non-auth errors, and the rating prompt on the
                // success path needs it to still be zero.
                int userPartyFailCount = AldevelApplication.getUserPartyFailCount();
                AldevelApplication.setUserPartyFailCount(userPartyFailCount + 1);
                HubFragment.showMediaError(message);
            }
            // Only statuses left unset above, such as the generic manifest case, become
            // INTERNAL_ERROR here.
            if (transaction.getStatus() == null) {
                transaction.setStatus(SpanStatus.INTERNAL_ERROR);
            }
            transaction.setThrowable(throwable);
            Sentry.captureException(throwable);
            // Completing exceptionally passes the original throwable on to whatever waits on the
            // future.
            future.completeExceptionally(throwable);
            return null;
        } else {
            Log.d("ProviderClient", "Pushing MediaSource to ExoPlayer...");
            ExoPlayer exoPlayer = party.player;
            exoPlayer.setPlayWhenReady(this.playWhenReady);
            exoPlayer.setMediaSource(src);
            exoPlayer.prepare();
            WatchParty watchParty = party.party;
            // The party's video id prefers mediaInfo.subtitle and falls back to mediaInfo.id only
            // when subtitle is null; the same id goes into the next-episode message.
            String id = this.mediaInfo.subtitle;
            if (id == null) {
                id = this.mediaInfo.id;
            }
            watchParty.videoId = id;
            if (this.isNextEpisode) {
                Provider provider = Provider.getSelectedProvider();
                NextEpisodeMessage nextEpisodeMessage = new NextEpisodeMessage(id);
                watchParty.client.sendCallbackRequest(nextEpisodeMessage);
            }
            // For a next episode, the session is reset to position 0 in the playing or paused
            // state matching playWhenReady, right after members are told the new id.
            if (this.isNextEpisode) {
                PlaybackState playbackState = this.playWhenReady ? PlaybackState.playing : PlaybackState.paused;
                long position = 0L;
                watchParty.client.sendUpdateSession(playbackState, position);
            }
            party.rejoinOnShow = false;
            String id2 = this.mediaInfo.id;
            long ms = 2000L;
            // Message fetching uses mediaInfo.id, not the subtitle-based id set on the party, with
            // a 2000 ms argument.
            party.providerClient.fetchMessages(ms, id2);
            transaction.setStatus(SpanStatus.OK);
            transaction.finish();
            SharedPreferences preferences = AldevelApplication.preferences;
            String key = "statUserPartySuccessCount";
            String defValue = "0";
            // The success count is kept as a string preference, so it is parsed, incremented and
            // written back. apply() saves asynchronously but updates the in-memory value at once,
            // so the read just below sees the new count.
            int userPartySuccessCount = Integer.parseInt(preferences.getString(key, defValue));
            String newCount = String.valueOf(userPartySuccessCount + 1);
            preferences.edit().putString(key, newCount).apply();
            int prefCount = Integer.parseInt(AldevelApplication.preferences.getString(key, defValue));
            int userFailCount = AldevelApplication.getUserPartyFailCount();
            // The prompt appears only when this success makes the count exactly 2 and no failure
            // was recorded. For example, the first success gives 1 and no prompt, the second gives
            // 2 and a prompt, and the third gives 3, so the prompt does not show again.
            if (prefCount == 2 && userFailCount == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(party.activity);
                builder.setTitle("Enjoying the App?");
                builder.setMessage("Are you enjoying using StreamCircle?");
                // Yes leads to the review request (PartyDialogListener kind 0) and No to the
                // feedback question (kind 1).
                DialogInterface.OnClickListener yesClick = new PartyDialogListener(party, 0);
                builder.setPositiveButton("Yes", yesClick);
                DialogInterface.OnClickListener noClick = new PartyDialogListener(party, 1);
                builder.setNegativeButton("No", noClick);
                AlertDialog.Builder dialog = builder;
                dialog.create().show();
            }
            // The future is completed only after the player is prepared and the party state is
            // set, so waiters see a fully started source.
            future.complete(null);
            return null;
        }
    }
}

/*
 * Handles the two asynchronous steps after a provider request as handle() callbacks that forward
 * one shared result future and Sentry transaction. Kind 0 receives the request outcome and on
 * success fetches the session, chaining a kind 1 instance; kind 1 publishes the session to
 * ActiveSessionHolder, runs the pending callbacks and fetches user data for MediaSourceCallback. A
 * failure at either step shows a message, reports telemetry, raises the fail count, captures the
 * error in Sentry, finishes the transaction and fails the result. apply always returns null.
 */
package app.party.ui;

import android.media.MediaDrm;
import android.util.Log;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.telemetry.model.TelemetryItem;

import app.crunchyroll.PremiumRequiredException;
import app.max.callbacks.AdPlanUnsupportedException;
import app.playback.UnsupportedContentException;
import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import handlers.PartyListClearer;
import io.sentry.ITransaction;
import io.sentry.Sentry;
import io.sentry.SpanStatus;
import provider.Provider;
import provider.ProviderClient;
import provider.ProviderInfo;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class PlaybackResultHandler implements BiFunction {
    /**
     * Set by the constructor used; the two differ only in whether mediaId or the transaction comes
     * fourth, and that argument order picks the overload.
     */
    public final int kind;

    public final boolean autoPlay;
    public final CompletableFuture result;
    public final Provider provider;
    public final boolean resume;
    public final ITransaction transaction;

    public final HubFragment party;
    public final String mediaId;

    public PlaybackResultHandler(HubFragment hub, Provider provider, ITransaction transaction, String mediaId, CompletableFuture result, boolean autoPlay, boolean resume) {
        this.kind = 0;
        this.party = hub;
        this.provider = provider;
        this.transaction = transaction;
        this.mediaId = mediaId;
        this.result = result;
        this.autoPlay = autoPlay;
        this.resume = resume;
    }

    public PlaybackResultHandler(HubFragment hub, Provider provider, String mediaId, ITransaction transaction, CompletableFuture result, boolean autoPlay, boolean resume) {
        this.kind = 1;
        this.party = hub;
        this.provider = provider;
        this.mediaId = mediaId;
        this.transaction = transaction;
        this.result = result;
        this.autoPlay = autoPlay;
        this.resume = resume;
    }

    @Override  // java.util.function.BiFunction
    public final Object apply(Object value, Object error) {
        switch(this.kind) {
            case 0: {
                // Result of initializing the provider client
                Throwable throwable = (Throwable)error;
                // The value is unused here; only the error decides between failing and fetching
                // the session.
                HubFragment hub = this.party;
                Provider currentProvider = this.provider;
                ITransaction currentTransaction = this.transaction;
                // On this failure result is completed exceptionally, so whoever waits on it learns of it.
                if(throwable != null) {
                    String message = "This content is not available at this time. Please try signing into this service again and contact us if this error persists.";
                    // A MediaDrmStateException whose message contains that code gets the
                    // device-compatibility text, and a null message skips the check.
                    if(throwable instanceof MediaDrm.MediaDrmStateException && throwable.getMessage() != null && throwable.getMessage().contains("-2902")) {
                        message = "This content is not compatible with your device. Please contact us if this error persists.";
                    }
                    // The ad-plan text is kept only for AdPlanUnsupportedException; every other
                    // throwable shows the message chosen above.
                    String shownMessage = "We currently do not support HBO Max with an ad plan. If you think this is an error, please contact us.";
                    if(!(throwable instanceof AdPlanUnsupportedException)) {
                        shownMessage = message;
                    }
                    String providerId = currentProvider.getUpperCaseId();
                    TelemetryItemBuilder telemetryItemBuilder = TelemetryReporter.createItem(TelemetryEventType.ERROR);
                    telemetryItemBuilder.recordAction("generic provider error", "initialize error on " + providerId, throwable.getMessage());
                    // Only the provider id is recorded as content here, whereas the metadata
                    // failure below also records the media id.
                    telemetryItemBuilder.recordContent("", "", providerId, "");
                    TelemetryItem telemetryItem = telemetryItemBuilder.build();
                    TelemetryReporter.report(telemetryItem);
                    AldevelApplication.setUserPartyFailCount(AldevelApplication.getUserPartyFailCount() + 1);
                    HubFragment.showMediaError(shownMessage);
                    RemoteLogger.submitLog(LogLevel.WARNING, throwable.getMessage());
                    throwable.printStackTrace();
                    // The status is overwritten unconditionally here, unlike PlayViewableTask,
                    // which only sets one when none exists.
                    currentTransaction.setStatus(SpanStatus.INTERNAL_ERROR);
                    currentTransaction.setThrowable(throwable);
                    Sentry.captureException(throwable);
                    currentTransaction.finish();
                    this.result.completeExceptionally(throwable);
                    return null;
                }
                Log.d("ProviderClient", "Retrieving media manifest...");
                ProviderClient providerClient = hub.providerClient;
                String s1 = this.mediaId;
                CompletableFuture future = providerClient.fetchSession(s1);
                // The same result and transaction are handed on, so on success this step leaves
                // both open.
                future.handle(new PlaybackResultHandler(hub, currentProvider, s1, currentTransaction, this.result, this.autoPlay, this.resume));
                return null;
            }
            default: {
                // Result of fetching the session metadata
                ProviderInfo providerInfo = (ProviderInfo)value;
                Throwable throwable = (Throwable)error;
                HubFragment hub = this.party;
                // Logged before the error check, so on failure null is logged.
                RemoteLogger.submitLog(LogLevel.INFO, providerInfo);
                Provider currentProvider = this.provider;
                String s = this.mediaId;
                ITransaction currentTransaction = this.transaction;
                CompletableFuture future = this.result;
                if(throwable != null) {
                    RemoteLogger.submitLog(LogLevel.ERROR, throwable);
                    // UnsupportedContentException and PremiumRequiredException each get their own
                    // text; any other error shows the generic metadata message.
                    String shownMessage = throwable instanceof UnsupportedContentException ? "We do not support Hulu live TV at this time." : (throwable instanceof PremiumRequiredException ? "This content is only available to Crunchyroll Premium members. If this is a mistake please contact us." : "This content is not available at this time. (metadata) Please contact us if this error persists.");
                    String errorMessage = throwable.getMessage();
                    // The fallback text only fills the telemetry detail; the message shown to the
                    // user was already chosen.
                    if(errorMessage == null) {
                        errorMessage = "Network or Unknown Error";
                    }
                    String providerId = currentProvider.getUpperCaseId();
                    TelemetryItemBuilder telemetryItemBuilder = TelemetryReporter.createItem(TelemetryEventType.ERROR);
                    telemetryItemBuilder.recordAction("generic provider error", "metadata error on " + providerId, errorMessage);
                    telemetryItemBuilder.recordContent(s, "", providerId, "");
                    TelemetryItem telemetryItem = telemetryItemBuilder.build();
                    TelemetryReporter.report(telemetryItem);
                    AldevelApplication.setUserPartyFailCount(AldevelApplication.getUserPartyFailCount() + 1);
                    HubFragment.showMediaError(shownMessage);
                    currentTransaction.setStatus(SpanStatus.INTERNAL_ERROR);
                    currentTransaction.setThrowable(throwable);
                    Sentry.captureException(throwable);
                    currentTransaction.finish();
                    future.completeExceptionally(throwable);
                    return null;
                }
                // The globals are set before the pending callbacks run; once set,
                // PlayRequestHandler kind 0 treats this viewable as already playing and
                // PartyEventHandler no longer blocks reactions for a missing session.
                ActiveSessionHolder.currentViewable = providerInfo;
                ActiveSessionHolder.currentProvider = currentProvider;
                ActiveSessionHolder.pendingCallbacks.forEach(new PartyListClearer(6));
                // User data is looked up by the session's id, not the requested mediaId;
                // MediaSourceCallback receives both along with the result and transaction.
                CompletableFuture userDataFuture = hub.providerClient.fetchUserData(providerInfo.id);
                userDataFuture.handle(new MediaSourceCallback(hub, currentTransaction, currentProvider, s, future, this.autoPlay, providerInfo, this.resume));
                return null;
            }
        }
    }
}

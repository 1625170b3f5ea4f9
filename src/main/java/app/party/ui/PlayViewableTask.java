/*
 * Starts playback of one viewable on a HubFragment inside a Sentry transaction. run builds the
 * provider client by reflection, stores it on the hub, checks that the provider has stored
 * credentials, makes sure a party exists and is initialized, then sends the request and passes the
 * transaction and result future on to PlaybackResultHandler. Missing credentials or any exception
 * complete result exceptionally here; on success it is left for the handler chain.
 */
package app.party.ui;

import android.content.Context;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.intercom.event.player.ShowNoPlatformAuthPlayerOverlayEvent;

import accounts.AccountManager;
import events.EventBus;
import io.sentry.ITransaction;
import io.sentry.Sentry;
import io.sentry.SpanStatus;
import provider.Provider;
import provider.ProviderAuthException;
import provider.ProviderClient;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

public final class PlayViewableTask implements Runnable {
    public final boolean autoPlay;
    public final CompletableFuture result;

    public final boolean resumeFromLast;
    public final String viewableId;
    public final HubFragment party;
    public final Class providerClass;

    public PlayViewableTask(HubFragment hub, Class clz, String viewableId, CompletableFuture result, boolean autoPlay, boolean resumeFromLast) {
        this.party = hub;
        this.providerClass = clz;
        this.viewableId = viewableId;
        this.result = result;
        this.autoPlay = autoPlay;
        this.resumeFromLast = resumeFromLast;
    }

    // Creates the provider client, checks the stored credentials and starts loading the viewable
    @Override
    public final void run() {
        CompletableFuture result = this.result;
        boolean autoPlay = this.autoPlay;
        boolean resumeFromLast = this.resumeFromLast;
        HubFragment hub = this.party;
        ITransaction transaction = Sentry.startTransaction("playViewable()", "playViewable()");
        Class clz = this.providerClass;
        transaction.setTag("provider", clz.getSimpleName());
        String viewableId = this.viewableId;
        transaction.setTag("viewableId", viewableId);
        try {
            // The client class needs a public constructor taking a Context; if it lacks one,
            // NoSuchMethodException lands in the catch below like any other failure.
            Constructor defaultConstructor = clz.getConstructor(Context.class);
            // PlaybackResultHandler later reads hub.providerClient to fetch the session and user
            // data, so it has to be set before the request is sent.
            hub.providerClient = (ProviderClient)defaultConstructor.newInstance(new Object[]{hub.activity});
            Provider provider = hub.providerClient.provider;
            ProviderUserAuthInfo providerUserAuthInfo = AccountManager.getInstance().getAuthInfo(provider);
            // Without stored credentials the user sees the no-auth overlay, rejoinOnShow is set,
            // and result fails with ProviderAuthException.
            if(providerUserAuthInfo == null) {
                EventBus.getInstance().post(new ShowNoPlatformAuthPlayerOverlayEvent(provider.name));
                hub.rejoinOnShow = true;
                result.completeExceptionally(new ProviderAuthException());
                return;
            }
            hub.showPartyPage();
            if(hub.party == null) {
                // With no party yet, one is created only if the pending join is done, and get()
                // then blocks this thread until the join completes; a failed join throws and is
                // handled by the catch.
                if(hub.pendingJoin.isDone()) {
                    hub.createParty();
                }
                hub.pendingJoin.get();
            }
            hub.party.initialize();
            ProviderClient providerClient = hub.providerClient;
            HashMap credentials = new HashMap();
            credentials.put("username", providerUserAuthInfo.getUsername());
            // The password is added only when it decrypts to non-null, while username is always
            // put.
            if(providerUserAuthInfo.getDecryptedPassword() != null) {
                credentials.put("password", providerUserAuthInfo.getDecryptedPassword());
            }
            CompletableFuture request = providerClient.sendRequest(viewableId, credentials);
            request.handle(new PlaybackResultHandler(hub, provider, transaction, viewableId, result, autoPlay, resumeFromLast));
            return;
        }
        catch(Exception exception) {
            exception.printStackTrace();
            RemoteLogger.submitLog(LogLevel.ERROR, exception);
            HubFragment.showMediaError("This content is not available at this time. (generic)");
            AldevelApplication.setUserPartyFailCount(AldevelApplication.getUserPartyFailCount() + 1);
            Sentry.captureException(exception);
            // A status already on the transaction is kept; INTERNAL_ERROR only fills an empty one.
            if(transaction.getStatus() == null) {
                transaction.setStatus(SpanStatus.INTERNAL_ERROR);
            }
            transaction.setThrowable(exception);
            transaction.finish();
            result.completeExceptionally(exception);
        }
    }
}

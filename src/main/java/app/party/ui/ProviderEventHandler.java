/*
 * Handles three kinds of events, with owner and payload typed by kind. Kind 0 finishes joining a
 * party on a HubFragment using SessionData, either clearing the player or playing the session's
 * video and syncing its state; kind 1 reacts to a provider change on a ProviderFragment by
 * rebuilding the web view and fetching remote config; kind 2, set by the IconListAdapter
 * constructor, builds one clickable member icon per icon name it receives.
 */
package app.party.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import events.EventBus;
import app.shim.ConsumingTouchListener;
import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryItemBuilder;
import app.telemetry.TelemetryReporter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.aldevel.android.LogLevel;
import com.aldevel.android.R;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.party.PlaybackState;
import com.aldevel.android.party.SessionResolver;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.intercom.event.party.PartyJoinEvent;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.aldevel.android.util.intercom.event.ui.ClearVideoPlayerEvent;
import com.aldevel.android.util.intercom.event.ui.SelectedProviderLoadingEvent;
import com.aldevel.android.views.MemberIconView;

import provider.Provider;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;

public final class ProviderEventHandler implements Consumer {
    public final int kind;

    public final Object owner;

    /**
     * A SessionData for kind 0, a View for kind 1, and the icon folder name for kind 2.
     */
    public final Object payload;

    public ProviderEventHandler(Fragment fragment, Object events, int v) {
        this.kind = v;
        this.owner = fragment;
        this.payload = events;
    }

    /**
     * Fixes the icon folder to general.
     */
    public ProviderEventHandler(IconListAdapter iconListAdapter) {
        this.kind = 2;
        this.owner = iconListAdapter;
        this.payload = "general";
    }

    @Override  // java.util.function.Consumer
    public final void accept(Object value) {
        switch(this.kind) {
            case 0: {
                // Party joined: start the session's video unless it is the provider's hub page
                HubFragment hub = (HubFragment)this.owner;
                RemoteLogger.submitLog(LogLevel.DEBUG, "connect done");
                TelemetryItemBuilder telemetryItemBuilder = TelemetryReporter.createItem(TelemetryEventType.PARTY_JOIN);
                TelemetryItem telemetryItem = telemetryItemBuilder.build();
                TelemetryReporter.getInstance().report(telemetryItem);
                EventBus.getInstance().post(new PartyJoinEvent(hub.party));
                SessionResolver.SessionData sessionData = (SessionResolver.SessionData)this.payload;
                // Compares against the hub id of the provider fetched by the party's video service,
                // not of the selected provider.
                boolean isHubPage = sessionData.getVideoId().equals(Provider.fetchProvider(hub.party.videoService).getHubId());
                if(isHubPage) {
                    EventBus.getInstance().post(new ClearVideoPlayerEvent());
                }
                else {
                    try {
                        // thenRun syncs the state, last known time and its update time only after
                        // playViewable succeeds, and get() blocks until both finish; the last flag
                        // is true only for the playing state.
                        hub.playViewable(Provider.getSelectedProvider().getClientClass(), sessionData.getVideoId(), false, sessionData.getState() == PlaybackState.playing).thenRun(new PlaybackUpdateRunnable(hub, sessionData.getState(), sessionData.getLastKnownTime(), sessionData.getLastKnownTimeUpdatedAt(), 0)).get();
                    }
                    catch(InterruptedException | ExecutionException exception) {
                        // Failures are printed and sent to Sentry; nothing is rethrown and no
                        // ClearVideoPlayerEvent is posted.
                        Throwable throwable = exception;
                        throwable.printStackTrace();
                        io.sentry.Sentry.captureException(throwable);
                    }
                }
                return;
            }
            case 1: {
                SelectedProviderChangeEvent selectedProviderChangeEvent = (SelectedProviderChangeEvent)value;
                ProviderFragment providerFragment = (ProviderFragment)this.owner;
                // Provider ids are compared ignoring case, so abc to ABC counts as no change; then
                // only a change made from the UI tells the web client its view is ready.
                if(selectedProviderChangeEvent.getPreviousProviderId().equalsIgnoreCase(selectedProviderChangeEvent.getProviderId())) {
                    if(selectedProviderChangeEvent.isFromUi()) {
                        providerFragment.webClient.onViewReady();
                    }
                }
                else {
                    // createParty is called on the shared HubFragment instance when the event asks
                    // to leave the current party.
                    if(selectedProviderChangeEvent.shouldLeaveParty()) {
                        HubFragment.getInstance().createParty();
                    }
                    EventBus.getInstance().post(new SelectedProviderLoadingEvent(true));
                    providerFragment.setupWebView(((View)this.payload));
                    // The remote config fetch is skipped once the activity is destroyed, and its
                    // completion listener is bound to that activity.
                    if(!providerFragment.activity.isDestroyed()) {
                        Provider provider = Provider.getSelectedProvider();
                        ArrayList providers = Provider.loadProviders();
                        providerFragment.visible = true;
                        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(providerFragment.activity, new TaskCompleteHandler(providerFragment, providers, provider, 0));
                    }
                }
                return;
            }
            default: {
                // Adds an icon view for the given profile icon name
                String s = (String)value;
                IconListAdapter iconListAdapter = (IconListAdapter)this.owner;
                Context context = iconListAdapter.fragment.getContext();
                // For payload general and value cat this builds the asset path
                // profile_icons/general/cat.png under the images folder.
                StringBuilder stringBuilder = new StringBuilder("file:///android_asset/images/profile_icons/");
                String s1 = (String)this.payload;
                stringBuilder.append(s1);
                stringBuilder.append("/");
                stringBuilder.append(s);
                stringBuilder.append(".png");
                MemberIconView memberIcon = new MemberIconView(context, stringBuilder.toString(), R.dimen.memberIconSize);
                memberIcon.setOnTouchListener(new ConsumingTouchListener(2));
                // Clicking the icon hands its name to SaveClickListener; here the view is only
                // appended to the adapter's list.
                memberIcon.setOnClickListener(new SaveClickListener(iconListAdapter, s));
                iconListAdapter.icons.add(memberIcon);
            }
        }
    }
}

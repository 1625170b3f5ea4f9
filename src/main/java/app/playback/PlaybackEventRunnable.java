package app.playback;

import app.party.ui.ErrorReporter;
import app.party.ui.HubFragment;
import app.party.ui.ProviderLoginFragment;

import com.aldevel.android.util.intercom.event.ui.BackPressedEvent;

import events.EventBus;

import java.util.HashMap;

/**
 * A play request from a provider's login page (ViewableEventConsumer), run on the UI thread: the
 * login screen is closed and the hub plays the viewable, as a play request from the hub pager does.
 */
public final class PlaybackEventRunnable implements Runnable {
    public final int kind;
    public final ProviderLoginFragment host;
    public final String viewableId;
    public final Class providerClass;
    public final HashMap params;

    public PlaybackEventRunnable(ProviderLoginFragment host, String viewableId, Class providerClass, HashMap params, int kind) {
        this.kind = kind;
        this.host = host;
        this.viewableId = viewableId;
        this.providerClass = providerClass;
        this.params = params;
    }

    @Override
    public final void run() {
        // The back press is posted before playback starts, so the login screen is asked to close
        // first. Failures of playViewable are passed to an ErrorReporter of kind 1.
        EventBus.getInstance().post(new BackPressedEvent());
        HubFragment.getInstance().playViewable(providerClass, viewableId, true, true).handle(new ErrorReporter(1));
    }
}

/*
 * Adapts hub events to a ProviderFragment, with kind choosing whether a page change, a loading
 * change or a plain reload reaches the fragment. A page change to position 1 re-announces the
 * current provider. It then refreshes remote configuration and hands the provider list and
 * previous selection to TaskCompleteHandler.
 */
package app.party.ui;

import android.view.View;

import events.EventBus;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.aldevel.android.util.intercom.event.ui.HubFragmentPageChangeEvent;
import com.aldevel.android.util.intercom.event.ui.SelectedProviderLoadingEvent;
import provider.Provider;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class HubEventConsumer implements Consumer {

    public final int kind;
    public final ProviderFragment host;

    public HubEventConsumer(ProviderFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void accept(Object payload) {
        switch (this.kind) {
            case 0: {
                HubFragmentPageChangeEvent event = (HubFragmentPageChangeEvent) payload;
                ProviderFragment host = this.host;
                // Throws NullPointerException at once if host is null, before any event is posted.
                host.getClass();

                String selectedId = Provider.getSelectedProvider().getUpperCaseId();
                if (event.getPosition() == 1) {
                    // Old and new ids are the same, so this announces the current selection rather
                    // than changing it.
                    EventBus.getInstance().post(
                            new SelectedProviderChangeEvent(selectedId, selectedId, false, false)
                    );

                    // A destroyed activity gets no config fetch, since the completion listener is
                    // bound to that activity.
                    if (!host.activity.isDestroyed()) {
                        // The selection and provider list are captured now and handed to the
                        // completion handler.
                        Provider prev = Provider.getSelectedProvider();
                        ArrayList list = Provider.loadProviders();
                        host.visible = true;

                        // Registering with the activity scopes the completion listener to it, so
                        // the callback is removed when the activity stops.
                        FirebaseRemoteConfig.getInstance()
                                .fetchAndActivate()
                                .addOnCompleteListener(
                                        host.activity,
                                        new TaskCompleteHandler(host, list, prev, 0)
                                );
                    }
                }
                return;
            }

            case 1: {
                SelectedProviderLoadingEvent event = (SelectedProviderLoadingEvent) payload;
                ProviderFragment host = this.host;
                host.getClass();

                if (event.getIsLoading()) {
                    // INVISIBLE hides the web view but keeps its layout space, so the page does
                    // not shift when it comes back.
                    host.webView.setVisibility(View.INVISIBLE);
                }
                if (!event.getIsLoading()) {
                    host.webView.setVisibility(View.VISIBLE);
                }
                return;
            }

            default: {
                Void ignored = (Void) payload;
                // The payload is ignored, and the fragment reloads its provider state.
                this.host.loadProviderState();
                return;
            }
        }
    }
}

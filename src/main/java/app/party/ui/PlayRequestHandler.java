/*
 * Routes a play request by kind: kind 0 plays on a HubFragment unless the viewable is already
 * active, kind 1 plays through a pager adapter's owner, and other kinds forward to a
 * ProviderFragment's login callback.
 */
package app.party.ui;

import android.util.Log;

import com.aldevel.android.party.ActiveSessionHolder;

import provider.Provider;
import provider.ProviderInfo;

import java.util.function.BiConsumer;

public final class PlayRequestHandler implements BiConsumer {
    public final int kind;

    /**
     * Its runtime type must match kind, or the cast in accept throws ClassCastException.
     */
    public final Object target;

    public PlayRequestHandler(Object target, int v) {
        this.kind = v;
        this.target = target;
    }

    @Override  // java.util.function.BiConsumer
    public final void accept(Object first, Object second) {
        switch(this.kind) {
            case 0: {
                // Skip when the requested viewable is already the active one
                String s = (String)first;
                HubFragment hub = (HubFragment)this.target;
                ProviderInfo providerInfo = ActiveSessionHolder.currentViewable;
                if(providerInfo != null) {
                    // The active viewable's subtitle is compared when set, else its id; with
                    // subtitle "ep2" and a request for "ep2", nothing is replayed.
                    if((providerInfo.subtitle == null ? providerInfo.id : providerInfo.subtitle).equals(s)) {
                        return;
                    }
                }
                hub.playViewable(Provider.getSelectedProvider().getClientClass(), s, false, true);
                return;
            }
            case 1: {
                // Uses the given class instead of the selected provider's, passes true for both
                // flags, and hands the returned future to ErrorReporter.
                Class clz = (Class)first;
                String s1 = (String)second;
                ((HubPagerAdapter)this.target).owner.playViewable(clz, s1, true, true).handle(new ErrorReporter(1));
                return;
            }
            default: {
                String s2 = (String)second;
                ProviderFragment providerFragment = (ProviderFragment)this.target;
                Log.d("handlePlayViewable", s2);
                BiConsumer loginCallback = providerFragment.loginCallback;
                // Only the second argument is forwarded, and nothing happens when no login
                // callback is set.
                if(loginCallback != null) {
                    loginCallback.accept(Provider.getSelectedProvider().getClientClass(), s2);
                }
            }
        }
    }
}

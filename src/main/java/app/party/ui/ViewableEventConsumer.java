/*
 * Receives play requests from the provider web view client and logs the target URL. It then runs
 * PlaybackEventRunnable kind 2 on the UI thread with the login fragment, the URL, the provider
 * class and the parameters.
 */
package app.party.ui;

import android.util.Log;

import java.util.HashMap;
import java.util.function.BiConsumer;

import app.playback.PlaybackEventRunnable;

public final class ViewableEventConsumer implements BiConsumer {

    public final ProviderLoginFragment host;
    public final Class providerClass;

    public ViewableEventConsumer(ProviderLoginFragment host, Class providerClass) {
        this.host = host;
        this.providerClass = providerClass;
    }

    @Override
    public final void accept(Object data, Object url) {

        // The client passes a HashMap of parameters first and the URL string second. Other types
        // throw ClassCastException.
        HashMap params = (HashMap) data;
        String target = (String) url;

        ProviderLoginFragment host = this.host;
        host.getClass();

        Log.d("handlePlayViewable", target);

        // runOnUiThread runs at once when already on the main thread and otherwise posts, so the
        // client may call from any thread.
        host.activity.runOnUiThread(
                new PlaybackEventRunnable(host, target, providerClass, params, 2)
        );
    }
}

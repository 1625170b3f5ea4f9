/*
 * Exposes methods to page JavaScript: logHtml forwards markup to the remote logger, and logout
 * passes the request to the client.
 */
package provider;

import android.webkit.JavascriptInterface;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;

public final class ProviderJsInterface {

    public final ProviderWebViewClient client;

    public ProviderJsInterface(ProviderWebViewClient client) {
        this.client = client;
    }


    @JavascriptInterface
    public void logHtml(String html) {
        RemoteLogger.submitLog(LogLevel.TEMP, html);
    }


    @JavascriptInterface
    public void logout() {
        // A logged-out client passes null, which takes the generic logout path.
        if (client.loggedOut) {
            client.logout(null);
        } else {
            client.logout(Provider.getSelectedProvider());
        }
    }
}

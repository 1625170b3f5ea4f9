/*
 * Receives web page console messages and writes them to logcat only while the linked client has
 * debugLogging turned on.
 */
package provider;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public final class ConsoleLogChromeClient extends WebChromeClient {

    public final ProviderWebViewClient client;

    public ConsoleLogChromeClient(ProviderWebViewClient client) {
        this.client = client;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (client.debugLogging) {
            Log.d("ChromeWebViewConsoleDebugMessage", consoleMessage.message());
        }
        // Returning true marks every message as handled.
        return true;
    }
}

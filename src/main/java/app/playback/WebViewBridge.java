/*
 * Methods that JavaScript in a WebView can call through @JavascriptInterface, forwarding page
 * values to a HuluWebViewClient. The email is trimmed and stored. The play-viewable string goes to
 * onPlayViewable as the second argument. HTML text is logged at TEMP level.
 */
package app.playback;

import android.webkit.JavascriptInterface;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.hulu.HuluWebViewClient;

public final class WebViewBridge {

    public final HuluWebViewClient webViewClient;

    public WebViewBridge(HuluWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @JavascriptInterface
    public void setEmail(final String s) {
        // trim() throws NullPointerException if the page passes null.
        this.webViewClient.email = s.trim();
    }

    @JavascriptInterface
    public void setPassword(final String s) {
        s.length();
    }

    @JavascriptInterface
    public void handlePlayViewable(final String s) {
        // The first argument is always null.
        this.webViewClient.onPlayViewable.accept(null, s);
    }

    @JavascriptInterface
    public void logHtml(final String s) {
        RemoteLogger.submitLog(LogLevel.TEMP, s);
    }
}

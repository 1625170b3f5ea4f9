/*
 * Exposes methods to JavaScript in a web view and forwards what the page reports to the wrapped
 * AmazonWebViewClient. A viewable string goes to the client's onResult, log text goes to
 * RemoteLogger, and login sends built auth info to onProviderChanged. setEmail stores the trimmed
 * email in the client's lastUrl field, which login later reads, so the page must call setEmail
 * before login for the email to be used.
 */
package app.streaming;

import android.webkit.JavascriptInterface;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.provider.amazon.AmazonWebViewClient;

public final class AmazonJsBridge {
    public final AmazonWebViewClient webClient;

    public AmazonJsBridge(AmazonWebViewClient amazonWebViewClient) {
        this.webClient = amazonWebViewClient;
    }

    @JavascriptInterface
    public void handlePlayViewable(String viewable) {
        // The first argument is passed as null and the viewable text as the second.
        webClient.onResult.accept(null, viewable);
    }

    @JavascriptInterface
    public void logHtml(String shortdata) {
        RemoteLogger.submitLog(LogLevel.TEMP, shortdata);
    }

    @JavascriptInterface
    public void login() {

        AmazonWebViewClient amazonClient = this.webClient;

        // Uses "Unknown email" when setEmail has not stored a value yet.
        ProviderUserAuthInfo userData = new ProviderUserAuthInfo(
                (amazonClient.lastUrl != null) ? amazonClient.lastUrl : "Unknown email",
                null,
                null
        );
        userData.putMetadata("needsInitialReload", true);

        amazonClient.onProviderChanged.accept(userData);
    }

    @JavascriptInterface
    public void setEmail(final String email) {
        // A null email from the page makes trim throw NullPointerException.
        String obtained = email.trim();
        webClient.lastUrl = obtained;
    }
}

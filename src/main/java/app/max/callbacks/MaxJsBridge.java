/*
 * Exposes methods that JavaScript in a WebView page can call to report the sign-in state, the
 * chosen video, the ad plan and the user's email back to the app. Each call forwards to callbacks
 * or fields on the shared MaxWebViewClient, or to the AccountManager singleton.
 */
package app.max.callbacks;

import accounts.AccountManager;

import provider.Provider;

import android.webkit.JavascriptInterface;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.provider.max.MaxWebViewClient;

import java.util.Map;

public final class MaxJsBridge {

    public final MaxWebViewClient webViewClient;

    public MaxJsBridge(MaxWebViewClient maxWebViewClient) {
        this.webViewClient = maxWebViewClient;
    }

    @JavascriptInterface
    public void handleAuth() {
        // setEmail has to run before this for a real address to be reported; otherwise the
        // placeholder text is used.
        String email = webViewClient.userEmail;
        ProviderUserAuthInfo info = new ProviderUserAuthInfo(
                email == null ? "Unknown email" : email, null, null);
        info.putMetadata("needsInitialReload", Boolean.valueOf(true));
        webViewClient.onProviderChanged.accept(info);
    }

    @JavascriptInterface
    public void handleNoAuth() {
        // The logged-out event fires only when an account for this provider is already stored, so
        // a page that was never signed in does not trigger it.
        if (((Map) AccountManager.getInstance().accounts)
                .containsKey(Provider.fetchProvider("MAX").getUpperCaseId())) {

            int i = MaxWebViewClient.initialValue;
            webViewClient.onLoggedOutEvent.accept((Void) null);
        }
    }

    @JavascriptInterface
    public void handlePlayViewable(String episodeId) {

            int i = MaxWebViewClient.initialValue;
            // The episode id from the page goes through unchanged as the second argument of
            // onResult.
            webViewClient.onResult.accept((Void) null, episodeId);
    }


    @JavascriptInterface
    public void logHtml(String text) {
        RemoteLogger.submitLog(LogLevel.TEMP, text);
    }

    @JavascriptInterface
    public void setAdPlan(boolean isNoAdPlan) {
        Provider provider = Provider.fetchProvider("MAX");
        ProviderUserAuthInfo userAuthInfo = AccountManager.getInstance().getAuthInfo(provider);
        // Without stored auth info the flag is dropped, so a report that arrives before sign-in
        // has been saved has no effect.
        if(userAuthInfo == null) {
            return;
        }
        userAuthInfo.putMetadata("isNoAdPlan", isNoAdPlan);
        AccountManager.getInstance().saveAuthInfo(provider, userAuthInfo);
    }

    @JavascriptInterface
    public void setEmail(String rawEmail) {
        // A null argument throws NullPointerException from trim before the field is changed.
        String trimmedEmail = rawEmail.trim();
        webViewClient.userEmail = trimmedEmail;
        RemoteLogger.submitLog(LogLevel.INFO, webViewClient.userEmail);
    }
}

package support;

import android.webkit.JavascriptInterface;

import com.aldevel.android.AldevelApplication;
import com.aldevel.android.provider.crunchyroll.CrunchyrollWebViewClient;

/**
 * Crunchyroll page scripts call back into the app through this interface (aldevelAppInterface).
 */
public final class JsBridge {
    public final CrunchyrollWebViewClient webViewClient;

    public JsBridge(CrunchyrollWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @JavascriptInterface
    public void setUsername(String username) {
        webViewClient.username = username.trim();
    }

    @JavascriptInterface
    public void setPassword(String password) {
        // Stored as given, unlike the username, which is trimmed.
        webViewClient.password = password;
    }

    /** The page's API token, which the Crunchyroll requests send as their bearer. */
    @JavascriptInterface
    public void setAuthToken(String token) {
        // apply() writes in the background, and requests read the token when they are sent.
        AldevelApplication.preferences.edit().putString("crunchyrollAuthToken", token).apply();
    }
}

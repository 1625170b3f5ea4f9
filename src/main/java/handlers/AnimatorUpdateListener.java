package handlers;

import android.webkit.JavascriptInterface;

import com.aldevel.android.provider.paramount.ParamountWebViewClient;

/**
 * Paramount+ page scripts call back into the app through this interface (aldevelAppInterface).
 */
public final class AnimatorUpdateListener {
    public final ParamountWebViewClient webViewClient;

    public AnimatorUpdateListener(ParamountWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @JavascriptInterface
    public void setEmail(String email) {
        webViewClient.userName = email.trim();
    }
}

/*
 * Keeps link navigation inside the WebView by loading every requested URL into the same view.
 */
package app.party.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class InAppWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false;  // Let WebView handle the URL
    }
}

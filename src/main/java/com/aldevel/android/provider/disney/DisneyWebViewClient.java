package com.aldevel.android.provider.disney;

import provider.Provider;
import provider.ProviderWebViewClient;
import provider.disney.DisneyJsBridge;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.intercom.event.ui.SelectedProviderLoadingEvent;

import events.EventBus;

import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import assets.AssetReader;

/**
 * WebView client for the Disney+ site: its injected script reports the site's session to
 * DisneyJsBridge (sign-in, refresh token, service info, play).
 */
public class DisneyWebViewClient extends ProviderWebViewClient {
    public static int counter = 0;

    // Handed in by the page script through DisneyJsBridge.setLoginCredentials.
    public String userId;
    public String token;
    public String storageData;
    // Set once the view is left (about:blank), so late page reports are no failed sign-in.
    public boolean finished;

    public DisneyWebViewClient(WebView webView, BiConsumer<HashMap<String, String>, String> onResult,
                               Consumer<ProviderUserAuthInfo> onProviderChanged,
                               Consumer<Void> onLoggedOutEvent) {
        super(webView, onResult, onProviderChanged, onLoggedOutEvent);
        // Registering the bridge in the constructor, before onViewReady loads the site, matters
        // because a page only sees the interface on its next load. The injected scripts must call
        // it by the name aldevelAppInterface.
        webView.addJavascriptInterface(new DisneyJsBridge(this), "aldevelAppInterface");
    }

    @Override
    public final void clearSession() {
        // This clears the cookies of disneyplus.com and its subdomains, then the credentials the
        // bridge handed in.
        clearCookies(".disneyplus.com");
        userId = null;
        token = null;
    }

    @Override
    public final void onViewReady() {
        // The loading flag goes up before the load starts, and onPageCommitVisible lowers it each
        // time a page becomes visible.
        EventBus.getInstance().post(new SelectedProviderLoadingEvent(true));
        webView.loadUrl("https://www.disneyplus.com/home");
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The flag is recomputed on every page start: it is true only while about:blank loads and
        // false for any other URL.
        finished = "about:blank".equals(url);
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        EventBus.getInstance().post(new SelectedProviderLoadingEvent(false));
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // The site changes pages without full loads, so the session is read on each update.
        view.loadUrl("javascript: " + AssetReader.read("scripts/disney/isLoggedIn.js"));
    }

    @Override
    public final void loadProvider(Provider provider) {
        // The site's own stored session signs it in; the start page loads unless a Disney+ page
        // is already shown.
        if (webView != null && provider.getUpperCaseId().equalsIgnoreCase("DISNEY")
                && (webView.getUrl() == null || !webView.getUrl().contains("disney"))) {
            onViewReady();
        }
    }
}

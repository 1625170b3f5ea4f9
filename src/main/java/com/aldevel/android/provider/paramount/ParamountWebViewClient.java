/*
 * Drives the Paramount+ site inside a WebView. It opens the home page when needed, injects
 * setCredentials.js after every page load, and reports sticky loading and browse-type events. It
 * also watches navigation: a /video/ URL yields a content id through onResult and then goes back,
 * the site root triggers onLoggedOutEvent, and entering /home/ while logged out reports new auth
 * info. loadProvider acts only for the PARAMOUNT provider, and honours a one-shot
 * needsInitialReload flag stored in the account's metadata.
 */
package com.aldevel.android.provider.paramount;

import accounts.AccountManager;

import provider.Provider;
import provider.ProviderWebViewClient;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.intercom.event.party.JoinSessionDataEvent;
import com.aldevel.android.util.intercom.event.provider.ParamountBrowseEvent;
import com.aldevel.android.util.intercom.event.ui.SelectedProviderLoadingEvent;

import handlers.AnimatorUpdateListener;

import events.EventBus;

import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import assets.AssetReader;

public class ParamountWebViewClient extends ProviderWebViewClient {
    /**
     * This class never assigns userName and only reads it in onPageStarted to build auth info, so
     * it can be null there.
     */
    public String userName;
    public ParamountWebViewClient(WebView webView, BiConsumer<HashMap<String, String>, String> onResult,
                                  Consumer<ProviderUserAuthInfo> onProviderChanged,
                                  Consumer<Void> onLoggedOutEvent) {
        super(webView, onResult, onProviderChanged, onLoggedOutEvent);

        // Exposes this client to page scripts under the name "aldevelAppInterface"; the injected
        // setCredentials.js runs in the page.
        webView.addJavascriptInterface(new AnimatorUpdateListener(this),
                "aldevelAppInterface");
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);

        // The URL must equal the root exactly, ignoring case, so "/home" or a URL with a query
        // string does not count as logged out.
        if(url.equalsIgnoreCase("https://www.paramountplus.com/")) {
            onLoggedOutEvent.accept(null);
        }
    }

    @Override
    public void clearSession() {
        clearCookies("https://www.paramountplus.com/");
    }

    @Override
    public void loadProvider(Provider provider) {
        if (webView == null) {
            return;
        }

        ProviderUserAuthInfo authInfo = AccountManager.getInstance().getAuthInfo(provider);
        String providerId = provider.getUpperCaseId();
        if (providerId.equalsIgnoreCase("PARAMOUNT")) {
            // Force a reload if "needsInitialReload" is true
            if (authInfo != null && (boolean) authInfo.getMetadataOrDefault(
                    "needsInitialReload", false)) {

                webView.loadUrl("https://www.paramountplus.com/home");
                EventBus.getInstance().postSticky(
                        new SelectedProviderLoadingEvent(true));

                // Only reload once
                authInfo.putMetadata("needsInitialReload", false);
                AccountManager.getInstance().saveAuthInfo(provider, authInfo);
            } else if (webView.getUrl() == null ||
                    !webView.getUrl().contains("paramount")) {
               onViewReady();
            }
        }
    }

    @Override
    public void onViewReady() {
        // Loading is posted as true before navigating, and onPageFinished later posts false.
        EventBus.getInstance().postSticky(
                new SelectedProviderLoadingEvent(true));
        webView.loadUrl("https://www.paramountplus.com/home");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        EventBus.getInstance().postSticky(
                new SelectedProviderLoadingEvent(false));
        // The script is injected after every finished page, including pages reached through
        // goBack.
        view.loadUrl("javascript: " + AssetReader.read("scripts/paramount/setCredentials.js"));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The result of super is discarded. Returning true blocks plan-picking and account pages
        // from loading in this view.
        super.shouldOverrideUrlLoading(view, request);
        String newUrl = request.getUrl().toString();
        return newUrl.contains("signup/pickplan") || newUrl.contains("account");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // loggedOut is inherited. The check runs on every page start, so each /home/ URL seen
        // while it is true reports again.
        if (loggedOut && url.contains("/home/")) {
            ProviderUserAuthInfo authInfo = new ProviderUserAuthInfo(userName, null, null);
            onProviderChanged.accept(authInfo);
        }

        if (url.contains("/video/")) {
            // The lookbehind captures the path segment after /video/, so ".../video/abc123/title"
            // yields "abc123". The result goes out with a null map.
            Pattern pattern = Pattern.compile("(?<=/video/)[^/]+");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String contentId = matcher.group();
                onResult.accept(null, contentId);
            } else {
                RemoteLogger.submitLog(LogLevel.ERROR, "Paramount video url not found");
            }
            // The view goes back whether or not an id was found.
            view.goBack();
        }

        // These are plain substring checks, so a URL containing both words posts both events, and
        // the sticky browse event ends as "movies". Each check also replaces the sticky
        // join-session event with one carrying null data.
        if(url.contains("shows")) {
            EventBus.getInstance().postSticky(
                    new ParamountBrowseEvent("shows"));
            EventBus.getInstance().
                    postSticky(new JoinSessionDataEvent(null));
        }

        if(url.contains("movies")) {
            EventBus.getInstance().postSticky(
                    new ParamountBrowseEvent("movies"));
            EventBus.getInstance().
                    postSticky(new JoinSessionDataEvent(null));
        }
    }
}

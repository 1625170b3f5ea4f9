/*
 * WebView client that hosts the Max web player and follows its navigation to keep the app's
 * account and loading state in step. It exposes MaxJsBridge to page JavaScript, injects bundled
 * asset scripts, and on each history update watches for /watch/ URLs, logout and the profile
 * picker. These call the superclass's result, provider-changed and logged-out consumers. Logging
 * out takes two steps: clearSession wipes the site's cookies and sets pendingLogout, and the next
 * onPageStarted loads the logout page and clears the flag. Loading progress goes out as
 * SelectedProviderLoadingEvent on the event bus.
 */
package com.aldevel.android.provider.max;

import accounts.AccountManager;

import provider.Provider;
import provider.ProviderWebViewClient;

import app.max.callbacks.MaxJsBridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.intercom.event.ui.SelectedProviderLoadingEvent;

import events.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import assets.AssetReader;

public class MaxWebViewClient extends ProviderWebViewClient {
    /**
     * Last id taken from a /watch/ URL, compared on each update to detect a change. It is empty at
     * start and after a repeated id.
     */
    public String currentUserId;
    /**
     * Set by clearSession and consumed by the next onPageStarted.
     */
    public boolean pendingLogout;
    /**
     * Sent in ProviderUserAuthInfo; this class never assigns it, so "Unknown email" is sent while
     * it is null.
     */
    public String userEmail;
    final public static int initialValue = 0;

    public MaxWebViewClient(WebView webView, BiConsumer<HashMap<String, String>, String> ownerDataRequestHandler, Consumer<ProviderUserAuthInfo> onProviderChanged, Consumer<Void> onLoggedOutEvent) {
        super(webView, ownerDataRequestHandler, onProviderChanged, onLoggedOutEvent);
        new Gson();
        // Exposes MaxJsBridge to page scripts under the name "aldevelAppInterface"; injected
        // scripts must use that name.
        webView.addJavascriptInterface(new MaxJsBridge(this), "aldevelAppInterface");
        this.loggedOut = false;
        this.currentUserId = "";
        this.pendingLogout = false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Any URL containing /logout gets the redirect script injected as the page starts.
        if (url.contains("/logout")) {
            view.loadUrl("javascript: " +  AssetReader.read("scripts/hbomax/redirect.js"));
        }

        // Follows a clearSession call: the logout page is loaded once, and clearing the flag keeps
        // later page starts from repeating it.
        if (this.pendingLogout) {
            view.loadUrl("https://auth.max.com/logout");
            this.pendingLogout = false;
        }

    }

    @Override
    public final void onPageFinished(WebView webView, String s) {
    }

    /**
     * Marks the provider as loading, then opens the player home; onPageCommitVisible later posts
     * the matching false event.
     */
    @Override
    public final void onViewReady() {
        EventBus.getDefault().post(new SelectedProviderLoadingEvent(true));
        this.webView.loadUrl("https://play.max.com");
    }

    /**
     * Besides recording the flag, switches the WebView to a desktop browser user agent string.
     */
    @Override
    public final void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
        this.webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/113.0.0.0 Safari/537.36");
    }

    /**
     * Lets the superclass see the request but always returns false, so the WebView loads every URL
     * itself.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        super.shouldOverrideUrlLoading(webView, webResourceRequest);
        return false;
    }

    /**
     * Only cookies are cleared here; loading the logout page waits for the next onPageStarted
     * through pendingLogout.
     */
    @Override
    public final void clearSession() {
        clearCookies(".max.com");
        this.pendingLogout = true;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // The sign-up removal and plan scripts run on every history update, since the site changes
        // pages without full loads.
        view.loadUrl("javascript: " + AssetReader.read("scripts/hbomax/removeSignUpButton.js"));
        view.loadUrl("javascript: " + AssetReader.read("scripts/hbomax/findAdPlan.js"));
        if (url.contains("/watch/")) {
            // Takes the first UUID-shaped path segment that sits between two slashes; a URL with
            // none gives null. If two such segments appear, the earlier one wins.
            Matcher matcher = Pattern.compile("/([a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12})/").matcher(url);
            String watchId;
            if (matcher.find()) {
                watchId = matcher.group(1);
            } else {
                watchId = null;
            }

            // A new id goes to onResult when the account manager already holds MAX account info;
            // otherwise the provider is reported changed. Trace for id A: the first visit fires
            // and stores A, a second visit in a row fires nothing and stores "", and a third visit
            // fires again.
            if (!Objects.equals(this.currentUserId, watchId)) {
                AccountManager accountManager = AccountManager.getInstance();
                Provider provider = Provider.fetchProvider("MAX");
                Objects.requireNonNull(provider);
                boolean hasProviderInfo = ((Map) accountManager.accounts).containsKey(provider.getUpperCaseId());
                if (hasProviderInfo) {
                    onResult.accept(null, watchId);
                } else {
                    String email = this.userEmail;
                    if (email == null) {
                        email = "Unknown email";
                    }

                    onProviderChanged.accept(new ProviderUserAuthInfo(email, null, null));
                }
            }

            // the same id seen twice in a row resets the tracked id
            if (Objects.equals(this.currentUserId, watchId)) {
                watchId = "";
            }

            // After storing the new id or "", the player home is reloaded, which leaves the watch
            // page.
            this.currentUserId = watchId;
            view.loadUrl("https://play.max.com");
        }

        // While loggedOut, reaching the profile picker reports the provider changed with the
        // stored email or "Unknown email".
        if (this.loggedOut && url.contains("profile-picker")) {
            String email = this.userEmail;
            if (email == null) {
                email = "Unknown email";
            }

            onProviderChanged.accept(new ProviderUserAuthInfo(email, null, null));
        }

        // Logout URLs notify the logged-out consumer with null, after the watch and profile checks
        // above.
        if (url.contains("/logout")) {
            onLoggedOutEvent.accept(null);
        }

        // While logged out, every history update injects the email script again.
        if (this.loggedOut) {
            view.loadUrl("javascript: " + AssetReader.read("scripts/hbomax/setEmail.js"));
        }

    }

    /**
     * Acts only for the MAX provider and a non-null WebView. If saved auth info has
     * needsInitialReload true, it reloads the player, marks loading and saves the flag as false,
     * so this happens once. Otherwise it calls onViewReady only when the WebView has no URL or one
     * lacking "max".
     */
    @Override
    public final void loadProvider(Provider provider) {
        WebView webView = this.webView;
        if (webView != null) {
            ProviderUserAuthInfo authInfo = AccountManager.getInstance().getAuthInfo(provider);
            if (provider.getUpperCaseId().equalsIgnoreCase("MAX")) {
                if (authInfo != null && (Boolean) authInfo.getMetadataOrDefault("needsInitialReload", Boolean.FALSE)) {
                    webView.loadUrl("https://play.max.com");
                    EventBus.getDefault().post(new SelectedProviderLoadingEvent(true));
                    authInfo.putMetadata("needsInitialReload", Boolean.FALSE);
                    AccountManager.getInstance().saveAuthInfo(provider, authInfo);
                } else if (webView.getUrl() == null || !webView.getUrl().contains("max")) {
                    onViewReady();
                }
            }

        }
    }

    /**
     * Ends the loading state started by onViewReady or loadProvider once a page's content becomes
     * visible.
     */
    @Override
    public final void onPageCommitVisible(WebView webView, String url) {
        super.onPageCommitVisible(webView, url);
        EventBus.getDefault().post(new SelectedProviderLoadingEvent(false));
    }
}

/*
 * Drives the provider's website inside an Android WebView. It loads the site's pages, injects
 * bundled scripts at page start, commit and finish, and exposes AppInterface to page JavaScript as
 * aldevelAppInterface. Page scripts use it to report login tokens, email, ad plan, missing auth
 * and playback requests back to the app. A login request sets loginPending, and later page starts
 * clear localStorage and redirect to the account page until an account URL loads. Tokens reported
 * through setTokens become auth info flagged needsInitialReload, which onProviderSelected uses
 * once to reload the player page.
 */
package com.aldevel.android.provider.hbomax;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.intercom.event.ui.SelectedProviderLoadingEvent;

import events.EventBus;

import providers.AuthStore;
import providers.ProviderType;
import providers.ProviderWebViewClient;

import java.util.HashMap;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import assets.AssetReader;

public class HbomaxWebViewClient extends ProviderWebViewClient {
    public static final int NO_ARG_INDEX = 0;

    /**
     * Set by onLoginRequested and cleared in onPageStarted once a URL containing "account" starts
     * loading.
     */
    public boolean loginPending;

    /**
     * Last email reported by page script, trimmed; setTokens copies it into new auth info, so it
     * is still null if tokens arrive before any email.
     */
    public String email;

    public HbomaxWebViewClient(WebView webView, BiConsumer<HashMap<String, String>, String> playViewableConsumer, Consumer<ProviderUserAuthInfo> providerAuthConsumer, Consumer<Void> noAuthConsumer) {
        super(webView, playViewableConsumer, providerAuthConsumer, noAuthConsumer);

        new Gson();

        // Page scripts reach AppInterface through this name, and the pushState hook injected in
        // onPageStarted depends on it.
        webView.addJavascriptInterface(new HbomaxWebViewClient.AppInterface(), "aldevelAppInterface");
        // With the proxy off, onPageFinished injects the login query script on every page.
        proxyEnabled = false;
    }

    @Override
    public void onLoginRequested() {
        navigateTo("https://www.hbomax.com");
        // onPageStarted checks this flag for the navigation started above and for every later load
        // until an account page is reached.
        loginPending = true;
    }

    @Override
    public void onPlayerLoadRequested() {
        // The matching false event is posted from onPageCommitVisible once the page becomes
        // visible.
        EventBus.getInstance().post(new SelectedProviderLoadingEvent(true));
        webView.loadUrl("https://play.hbomax.com");
    }

    @Override
    public void onProviderSelected(ProviderType provider) {
        if (webView == null) {
            return;
        }
        AuthStore authStore = AuthStore.getInstance();
        ProviderUserAuthInfo authInfo = authStore.providers.get(provider.getId());
        // Only this provider's id is handled, compared without regard to case; selecting any other
        // provider leaves the WebView untouched.
        if (provider.getId().equalsIgnoreCase("HBOMAX")) {
            // needsInitialReload is set by setTokens after a fresh login; the player is reloaded
            // once, then the flag is saved as false so later selections skip this branch.
            if (authInfo != null && (Boolean) authInfo.getMetadataOrDefault("needsInitialReload", false)) {
                webView.loadUrl("https://play.hbomax.com");
                EventBus.getInstance().post(new SelectedProviderLoadingEvent(true));
                authInfo.putMetadata("needsInitialReload", false);
                authStore.providers.put(provider.getId(), authInfo);
                AldevelApplication.saveAuthInfo(authStore.providers);
            } else if (webView.getUrl() == null || !webView.getUrl().contains("hbomax")) {
                EventBus.getInstance().post(new SelectedProviderLoadingEvent(true));
                webView.loadUrl("https://play.hbomax.com");
            }
        }
    }

    @Override
    public void setProxyEnabled(boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
        // The desktop user agent is applied whether the proxy is being turned on or off.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/99.0.4844.84 Safari/537.36");
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }


    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        // scroll.js goes only into player pages, matched by "play." in the URL, while
        // findAdPlan.js is injected into every committed page.
        if (url.contains("play.")) {
            view.loadUrl("javascript: " + AssetReader.read("scripts/hbomax/scroll.js"));
        }
        view.loadUrl("javascript: " + AssetReader.read("scripts/hbomax/findAdPlan.js"));
        EventBus.getInstance().post(new SelectedProviderLoadingEvent(false));
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // When the proxy is on, the login query script is skipped.
        if (!proxyEnabled) {
            view.loadUrl("javascript: " + AssetReader.read("scripts/hbomax/queryForLogin.js"));
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Context context = AldevelApplication.context;
        // Each page start writes a new random session id, replacing the previous one in
        // preferences.
        String appSessionId = UUID.randomUUID().toString();
        AldevelApplication.preferences.edit().putString("hbomaxAppSessionId", appSessionId).apply();

        boolean isPlayerLoadRequest = url.contains("play.");
        // While login is pending, every page start clears localStorage; until the URL contains
        // "account" it also redirects there, and reaching it ends the pending state.
        if (loginPending) {
            if (url.contains("account")) {
                view.loadUrl("javascript: localStorage.clear();");
                loginPending = false;
            } else {
                view.loadUrl("javascript: localStorage.clear(); location.href = 'https://www.hbomax.com/account';");
            }
        }

        if (proxyEnabled) {
            view.loadUrl("javascript: " + AssetReader.read("scripts/hbomax/proxy.js"));
        }
        // Wraps history.pushState: when the parsed state's locationName is "Player", its modelId
        // is handed to handlePlayViewable and the page steps back one history entry, so the app
        // takes over playback; any other state goes to the original pushState. The first argument
        // is parsed with JSON.parse, so it must be a JSON string.
        view.loadUrl("javascript: var pushState = history.pushState; history.pushState = function () { if (JSON.parse(arguments[0]).locationName == 'Player') { aldevelAppInterface.handlePlayViewable(JSON.parse(arguments[0]).activationArgs.modelId); history.back(); } else {pushState.apply(history, arguments); } }; ");
    }

    /**
     * Its methods are called from page JavaScript, which the WebView runs on a background thread,
     * not the UI thread.
     */
    public class AppInterface {
        @JavascriptInterface
        public void setAdPlan(boolean isNoAdPlan) {
            ProviderType provider = ProviderType.of("HBOMAX");
            ProviderUserAuthInfo authInfo = AuthStore.getInstance().getAuthInfo(provider);
            // With no stored login, the ad plan is dropped, so it is only recorded once auth info
            // exists.
            if (authInfo == null) return;
            authInfo.putMetadata("isNoAdPlan", isNoAdPlan);
            AuthStore authStore = AuthStore.getInstance();
            authStore.providers.put(provider.getId(), authInfo);
            AldevelApplication.saveAuthInfo(authStore.providers);
        }

        @JavascriptInterface
        public void setEmail(String email) {
            // Stored on the outer client so a later setTokens call can attach it to new auth info.
            HbomaxWebViewClient.this.email = email.trim();
            String trimmedEmail = HbomaxWebViewClient.this.email;
            int logLevel = RemoteLogger.logLevel;
        }

        @JavascriptInterface
        public void setTokens(String token, String profileId) {
            ProviderType provider = ProviderType.of("HBOMAX");
            // A token equal to the stored password is ignored, so repeated reports from the page
            // neither resend auth nor set the reload flag again.
            if (AuthStore.getInstance().hasAuthInfo(provider)
                    && token.equals(AuthStore.getInstance().providers.get(provider.getId()).getEncryptedPassword())) {
                return;
            }
            ProviderUserAuthInfo authInfo = new ProviderUserAuthInfo(email, token, profileId);
            // Makes onProviderSelected reload the player page once for this new login.
            authInfo.putMetadata("needsInitialReload", true);
            HbomaxWebViewClient.this.providerAuthConsumer.accept(authInfo);
        }

        @JavascriptInterface
        public void handlePlayViewable(String viewableId) {
            // Only the viewable id is forwarded; the parameter map is passed as null.
            HbomaxWebViewClient.this.playViewableConsumer.accept(null, viewableId);
        }

        @JavascriptInterface
        public void handleNoAuth() {
            AuthStore authStore = AuthStore.getInstance();
            ProviderType provider = ProviderType.of("HBOMAX");
            // No-auth is reported only when auth info for this provider is stored, so a page
            // without a login does nothing for a user who never signed in.
            if (authStore.providers.containsKey(provider.getId())) {
                int logLevel = RemoteLogger.logLevel;
                HbomaxWebViewClient.this.noAuthConsumer.accept(null);
            }
        }
    }
}

/*
 * Drives the provider's website inside a WebView: it loads the browse page, injects bundled
 * scripts after page commits and history changes, and exposes AmazonJsBridge to pages as
 * aldevelAppInterface. The inherited loggedOut flag picks the scripts: while logged out it scales
 * the page, scrapes email and runs login checks; while logged in it watches for video play and
 * sends non-video pages back to browse. clearSession and doUpdateVisitedHistory share
 * reloadPending, so one login check is skipped after a clear. createFuture separately fetches the
 * startup configuration with a Volley request.
 */
package com.aldevel.android.provider.amazon;

import app.streaming.AmazonJsBridge;
import app.streaming.ResultCallback;

import api.AmazonApi;

import assets.AssetReader;

import accounts.AccountManager;

import events.EventBus;

import app.fragments.ResponseCompletionListener;

import com.android.volley.toolbox.StringRequest;

import provider.Provider;
import provider.ProviderWebViewClient;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.aldevel.android.AldevelApplication;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.intercom.event.ui.SelectedProviderLoadingEvent;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class AmazonWebViewClient extends ProviderWebViewClient {
    /** Setting aldevel.amazon.url: the startup configuration host. */
    public static final String STARTUP_URL = System.getProperty("aldevel.amazon.url", "https://atv-ps.amazon.com");

    public static final int DEFAULT_MODE = 0;

    public String lastUrl;
    /**
     * Set by clearSession and reset by the next logged-out history update, so exactly one
     * isLoggedIn.js run is skipped.
     */
    public boolean reloadPending;

    public AmazonWebViewClient(
            WebView webview,
            BiConsumer<HashMap<String, String>, String> onExecuteJS,
            Consumer<ProviderUserAuthInfo> onProviderReady,
            Consumer<Void> onLoggedOutEvent) {
        super(webview, onExecuteJS, onProviderReady, onLoggedOutEvent);
        // Registered in the constructor, so injected scripts can call back into this client
        // through window.aldevelAppInterface.
        webview.addJavascriptInterface(new AmazonJsBridge(this), "aldevelAppInterface");
    }

    @Override
    public final void clearSession() {
        // Cookies are cleared only when a baseUrl is configured; localStorage is cleared through
        // the current page's script context, so only that page's origin is affected.
        if (AldevelApplication.getAmazonUserConfig().get("baseUrl") != null) {
            ProviderWebViewClient.clearCookies((String) AldevelApplication.getAmazonUserConfig().get("baseUrl"));
            ProviderWebViewClient.clearCookies(".primevideo.com");
            ProviderWebViewClient.clearCookies(".amazon.co.ok");
            ProviderWebViewClient.clearCookies(".amazon.de");
            ProviderWebViewClient.clearCookies(".amazon.co.jp");
            ProviderWebViewClient.clearCookies(".amazon.com\'");
            webView.evaluateJavascript("localStorage.clear();", null);
        }
        // Set even when nothing was cleared, so the next logged-out history update still skips the
        // login check.
        reloadPending = true;
    }

    /** requests the app startup configuration */
    @Override
    public final CompletableFuture createFuture() {
        new AmazonApi(AldevelApplication.instance.getApplicationContext());
        CompletableFuture<Object> promise = new CompletableFuture<Object>();
        CompletableFuture futureReq2024 = new CompletableFuture<>();

        // Method 0 is Volley's GET; both the success and the error listener complete
        // futureReq2024, told apart by their second argument.
        StringRequest req2024 = new StringRequest(
                0,
                STARTUP_URL + "/cdp/usage/v2/GetAppStartupConfig?deviceTypeID=YOUR_STARTUP_DEVICE_TYPE_ID&deviceID=YOUR_DEVICE_ID&firmware=1&version=1&format=json",
                new ResponseCompletionListener(futureReq2024, 0),
                new ResponseCompletionListener(futureReq2024, 4));

        AmazonApi.requestQueue.add(req2024);

        // The caller only holds promise; it is passed to ResultCallback along with the outcome of
        // futureReq2024.
        futureReq2024.handle(new ResultCallback(promise, 1));

        return promise;
    }

    @Override
    public final void onViewReady() {
        // Turns on the loading indicator; onPageCommitVisible posts false once a page commits.
        EventBus.getDefault().post(new SelectedProviderLoadingEvent(true));
        String browseUrl = (String) AldevelApplication.getAmazonUserConfig().get("browseUrl");
        webView.loadUrl(browseUrl);
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        // Turns loading off for every committed page, whether it was started by onViewReady,
        // loadProvider or a redirect.
        EventBus.getDefault().post(new SelectedProviderLoadingEvent(false));

        // try to scrape email
        if (loggedOut) {
            // Scripts are injected as javascript: URLs and read from the app assets on each call.
            view.loadUrl("javascript: " + AssetReader.read("scripts/amazon/scrapeEmail.js"));
        }

        // listen for video play
        view.loadUrl("javascript: " + AssetReader.read("scripts/amazon/handlePlayVideo.js"));
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // enlarge the page while logged out
        if (loggedOut) {
            // setInitialScale takes a percentage, so logged-out pages open at 200 percent.
            view.setInitialScale(200);
        }

        if (url.startsWith("https://www.amazon.com/?ref_=nav_signin") || url.contains("storefront")) {
        }

        // A sign-in URL while loggedOut is false reports a logout through the callback; null is
        // passed because the consumer takes Void.
        if (url.contains("signin") && !loggedOut) {
            onLoggedOutEvent.accept(null);
        }
        
        // signed in: leave non-video pages for the browse page
        if (!url.contains("video") && !loggedOut) {
            // A signed-in visit to any URL without "video" is replaced by browseUrl, e.g. an
            // account page; URLs containing "video" load normally.
            view.loadUrl((String) AldevelApplication.getAmazonUserConfig().get("browseUrl"));
        }
    }

    /**
     * The empty body means the superclass's onPageFinished never runs for this client.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {

    }

    @Override
    public final void loadProvider(Provider p) {

        // Returns early when no WebView is attached, before any account lookup.
        if (webView == null)
            return;

        ProviderUserAuthInfo providerUserAuthInfo = AccountManager.getInstance().getAuthInfo(p);

        // Only a provider whose upper-case id matches AMAZON, ignoring case, is handled; any other
        // provider leaves the WebView untouched.
        if (p.getUpperCaseId().equalsIgnoreCase("AMAZON")) {
            if (providerUserAuthInfo != null
                    && (Boolean) providerUserAuthInfo.getMetadataOrDefault("needsInitialReload", false) == true) {
                webView.loadUrl((String) AldevelApplication.getAmazonUserConfig().get("browseUrl"));
                EventBus.getDefault().post(new SelectedProviderLoadingEvent(true));
                providerUserAuthInfo.putMetadata("needsInitialReload", false);
                AccountManager.getInstance().saveAuthInfo(
                        p,
                        providerUserAuthInfo);
            } else {
                String url = webView.getUrl();
                // Without that flag the browse page loads only when the WebView is blank or shows
                // a URL without "amazon", so a page already on the site is not reloaded.
                if (url == null || !url.contains("amazon")) {
                    onViewReady();
                }
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String path = request.getUrl().getPath();
        // Watch pages are blocked inside the WebView; playback is handled by the injected scripts
        // instead. URLs without a path are passed on to the default handling.
        if (path != null && path.startsWith("/watch")) {
            // Returning true stops the WebView from loading it, e.g. a path of /watch/x is dropped
            // while /detail/x goes to the superclass.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // The superclass runs first, then blockModal.js is injected on every history change,
        // whether logged in or out.
        super.doUpdateVisitedHistory(view, url, isReload);
        // block modals after each navigation
        view.loadUrl("javascript: " + AssetReader.read("scripts/amazon/blockModal.js"));

        if (loggedOut) {
            if (!reloadPending) {
                view.loadUrl("javascript: " + AssetReader.read("scripts/amazon/isLoggedIn.js"));
            } else {
                // skip the login check once after the session was cleared
                reloadPending = false;
            }
        } else {
            // listen for video play
            view.loadUrl("javascript: " + AssetReader.read("scripts/amazon/handlePlayVideo.js"));
        }
    }
}

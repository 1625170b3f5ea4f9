/*
 * Base web view client for a provider page. The constructor installs a console client and a
 * JavaScript bridge, and both call back into this object; logout either resets the web view or
 * tears it down. Subclasses supply loading, readiness and session clearing. The loggedOut flag,
 * set through setLoggedOut, chooses the logout path, and debugLogging decides whether page console
 * messages reach logcat. clearCookies is a static helper that blanks every cookie for a domain.
 */
package provider;

import accounts.AccountManager;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import events.EventBus;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.util.intercom.event.ui.BackPressedEvent;
import com.aldevel.android.util.intercom.event.ui.ShowGenericDialogEvent;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Base WebViewClient for provider WebViews
 */
public abstract class ProviderWebViewClient extends WebViewClient {

    public final WebView webView;

    /**
     * Callbacks supplied by the owner; of these, this class itself calls only onLoggedOutEvent,
     * with null, when a signed-in provider is logged out.
     */
    public final BiConsumer onResult;
    public final Consumer onProviderChanged;
    public final Consumer onLoggedOutEvent;
    public boolean loggedOut = false;

    public boolean debugLogging = false;

    public ProviderWebViewClient(
            final WebView webView,
            final BiConsumer onResult,
            final Consumer onProviderChanged,
            final Consumer onLoggedOutEvent
    ) {
        // The bridge is registered as providerClientInterface, so page scripts can call its logout
        // and logHtml methods; both helpers keep this client so they can read loggedOut and
        // debugLogging.
        webView.setWebChromeClient(new ConsoleLogChromeClient(this));
        webView.addJavascriptInterface(new ProviderJsInterface(this), "providerClientInterface");
        this.webView = webView;
        this.onResult = onResult;
        this.onProviderChanged = onProviderChanged;
        this.onLoggedOutEvent = onLoggedOutEvent;
    }

    /**
     * Loads the given provider into the web view
     *
     * @param provider provider to be loaded
     */
    public abstract void loadProvider(Provider provider);

    public abstract void onViewReady();

    /**
     * Reset user session
     */
    public abstract void clearSession();

    /**
     * Set whether the client should be in logged out mode or not
     *
     * @param flag logged out or not
     */
    public void setLoggedOut(boolean flag) {
        loggedOut = flag;
    }

    public CompletableFuture createFuture() {
        return null;
    }

    /**
     * Logs out of the given provider and resets the web view
     *
     * @param provider Provider to log out of
     */
    public final void logout(Provider provider) {

        // A logged-out client or a null provider clears the session, blanks the page, posts a back
        // press and shows the generic premium dialog; the web view is not destroyed on this path.
        if (loggedOut || provider == null) {
            clearSession();
            RemoteLogger.submitLog(LogLevel.INFO, "Logging out");
            webView.loadUrl("about:blank");
            EventBus.getInstance().post(new BackPressedEvent());

            EventBus.getInstance().post(new ShowGenericDialogEvent("Premium Required",
                    "In order to use this service with CoView you must have a premium account",
                    null));
        } else {
            // Nothing happens without stored auth info for the provider. Otherwise the provider
            // name fills the dialog texts, the owner is notified, and the web view is blanked and
            // then destroyed, so it must not be used afterwards.
            if (AccountManager.getInstance().getAuthInfo(provider) == null) {
                return;
            }
            RemoteLogger.submitLog(LogLevel.INFO, "Logging out of {PROVIDER_NAME}".replace("{PROVIDER_NAME}", provider.name));
            EventBus.getInstance().post(new ShowGenericDialogEvent("{PROVIDER_NAME} Premium Required".replace("{PROVIDER_NAME}", provider.name),
                    "In order to use {PROVIDER_NAME} with CoView you must have a premium account".replace("{PROVIDER_NAME}", provider.name),
                    null));
            onLoggedOutEvent.accept(null);
            webView.loadUrl("about:blank");
            RemoteLogger.submitLog(LogLevel.INFO, "destroying view");
            webView.destroy();
        }
    }

    public static void clearCookies(String domain) {

        CookieManager cookieManager = CookieManager.getInstance();

        String cookieString = cookieManager.getCookie(domain);
        RemoteLogger.submitLog(LogLevel.DEBUG, "Clearing cookies for " + domain);
        if (cookieString != null) {
            // Each name=value pair from the cookie header is rewritten with an empty value, so
            // a=1; b=2 becomes a= and b=, and flush then persists the change. A null header means
            // there are no cookies and only the log line runs.
            String[] cookies = cookieString.split(";");
            for (String cookie : cookies) {
                String[] cookieParts = cookie.split("=");
                String newCookieString = cookieParts[0].trim() + "=";
                cookieManager.setCookie(domain, newCookieString);
            }

            cookieManager.flush();
        }

    }
}

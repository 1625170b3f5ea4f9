package com.aldevel.android.provider.crunchyroll;

import tasks.PageFinishedTask;

import accounts.AccountManager;

import app.party.ui.HubFragment;

import network.RequestManager;

import provider.EncryptionException;
import provider.Provider;
import provider.ProviderWebViewClient;

import support.JsBridge;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;

import com.aldevel.android.RemoteLogger;
import com.aldevel.android.LogLevel;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.intercom.event.ui.SelectedProviderLoadingEvent;

import events.EventBus;

import assets.AssetReader;

import java.util.HashMap;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class CrunchyrollWebViewClient extends ProviderWebViewClient {
    public String username;
    public String password;
    public boolean needsLogout;
    public static final int INITIAL_STATE = 0;
    public boolean reloadPending = false;
    public String pendingEpisodeId = "";

    // Last handled /watch/ id, so the same episode is not handled twice in a row
    public String currentWatchId;

    public CrunchyrollWebViewClient(WebView webView,
                                    BiConsumer<HashMap<String, String>, String> urlUpdateConsumer,
                                    Consumer<ProviderUserAuthInfo> onProviderChanged,
                                    Consumer<Void> onLoggedOutEvent) {
        super(webView, urlUpdateConsumer, onProviderChanged, onLoggedOutEvent);

        JsBridge jsBridge = new JsBridge(this);
        webView.addJavascriptInterface(jsBridge, "aldevelAppInterface");
        loggedOut = false;
        currentWatchId = "";

        new RequestManager(webView.getContext());
    }


    @Override
    public final void clearSession() {
        username = null;
        password = null;
        needsLogout = true;
    }

    @Override
    public final void onViewReady() {
        EventBus.getDefault().post(new SelectedProviderLoadingEvent(true));
        webView.loadUrl("https://www.crunchyroll.com/");
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);

        if (url.contains("/watch/")) {
            // While logged out, a watch URL only reports the credentials and skips episode
            // handling; an encryption failure is rethrown unchecked.
            if(loggedOut) {
                try {
                    onProviderChanged.accept(ProviderUserAuthInfo.fromPlaintextCredentialsAndEncrypt(username, password, null));
                    return;
                } catch (EncryptionException e) {
                    throw new RuntimeException(e);
                }
            }
            // Takes the nine characters after "/watch/"; a shorter remainder makes substring
            // throw.
            String idSubstring = url.substring(url.indexOf("/watch/") + 7, url.indexOf("/watch/") + 16);
            // A new id marks a pending episode, opens the party page and reloads the view.
            if(!Objects.equals(currentWatchId, idSubstring)) {
                pendingEpisodeId = idSubstring;
                reloadPending = true;
                HubFragment.getInstance().showPartyPage();
                webView.reload();
            }
            // Toggles the stored id, so a second visit to the same id in a row clears it and
            // counts as new the next time.
            if(!currentWatchId.equals(idSubstring)){
                currentWatchId = idSubstring;
            }
            else{
                currentWatchId = "";
            }

            // Steps back from the watch page after each visit, so the party page handles playback
            // and not this view.
            view.goBack();
        }
        // Sends encrypted credentials only once both are set and the page is no longer a login
        // page; otherwise a logged out visit to the site (other than the logout page that
        // clearSession opens) once a username is set sends it with an empty password.
        if(loggedOut && !url.contains("login") && username != null && password != null) {
            try {
                onProviderChanged.accept(ProviderUserAuthInfo.fromPlaintextCredentialsAndEncrypt(username, password, null));
            } catch (EncryptionException e) {
                RemoteLogger.submitLog(LogLevel.ERROR, e);
                e.printStackTrace();
            }
        } else if(url.startsWith("https://www.crunchyroll.com/") && loggedOut && !url.contains("logout") && username != null) {
            onProviderChanged.accept(new ProviderUserAuthInfo(username, "", null));
        }


        // The premium check script runs only on sessions that are not logged out.
        if(!loggedOut){
            String premiumScript = AssetReader.read("scripts/crunchyroll/checkPremium.js");
            view.loadUrl("javascript: " + premiumScript);
        }
    }

    @Override
    public final void loadProvider(Provider provider) {
        WebView w = webView;
        if (w == null) return;

        ProviderUserAuthInfo providerUserAuthInfo = AccountManager.getInstance().getAuthInfo(provider);
        if (provider.getUpperCaseId().equalsIgnoreCase("CRUNCHYROLL")) {
            // The reload flag is cleared and saved right after the first load, so it forces a
            // reload only once per stored account.
            if(providerUserAuthInfo != null && (boolean) providerUserAuthInfo.getMetadataOrDefault("needsInitialReload", false)){
                w.loadUrl("https://www.crunchyroll.com/");
                EventBus.getDefault().post(new SelectedProviderLoadingEvent(true));
                providerUserAuthInfo.putMetadata("needsInitialReload", false);
                AccountManager.getInstance().saveAuthInfo(provider, providerUserAuthInfo);
            } else if(w.getUrl() == null || !w.getUrl().contains("crunchyroll")) {
                onViewReady();
            }
        }
    }


    @Override
    public final void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }

    @Override
    public final void onPageCommitVisible(WebView view, java.lang.String url) {
        super.onPageCommitVisible(view, url);
        EventBus.getDefault().post(new SelectedProviderLoadingEvent(false));
        if(loggedOut){
            String logoutPlayerScript = AssetReader.read("scripts/crunchyroll/setCredentials.js");
            view.loadUrl("javascript: " + logoutPlayerScript);
        }
    }


    @Override
    public final void onPageFinished(WebView view, String url) {
        if(url != null && url.contains("crunchyroll.com") && !url.contains("logout")) {

            Handler handler = new Handler();
            // Page finished work waits two seconds, and logout pages are skipped.
            handler.postDelayed(new PageFinishedTask(this, url, view, 3), 2000);

        }
    }


    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each new page load forgets the last watch id, so returning to the same episode is
        // handled again.
        currentWatchId = "";
        if (needsLogout) {
            // The flag is cleared right after the logout load starts, so only one logout request
            // is made per cleared session.
            view.loadUrl("https://www.crunchyroll.com/logout");
            needsLogout = false;
        }
        if (!loggedOut && url.contains("/login")) {
            onLoggedOutEvent.accept(null);
        }
    }

}

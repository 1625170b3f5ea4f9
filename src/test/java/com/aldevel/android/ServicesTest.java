package com.aldevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import accounts.AccountManager;
import app.core3.FragmentNav;
import app.max.callbacks.MaxJsBridge;
import app.party.ui.ProviderLoginFragment;
import app.streaming.AmazonJsBridge;
import com.aldevel.android.party.PartyTest;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import provider.Provider;
import provider.ProviderWebViewClient;
import provider.disney.DisneyJsBridge;
import support.JsBridge;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Choose a service and sign in from the first screen. Robolectric's WebView runs no page, so each
 * sign-in calls the login page's web view client callbacks and JS bridge methods as its page would.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    ActivityController<FullscreenActivity> controller;
    WebView page;
    ProviderWebViewClient client;

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Before
    public void start() {
        // a fresh install: the app's singletons outlive a test
        ((Map) AccountManager.getInstance().accounts).clear();
        controller = PartyTest.startFromSplash();
        idle();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int listId, String name) {
        ViewGroup list = controller.get().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PartyTest.texts(list.getChildAt(i)).startsWith(name + " · ")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the service's row and returns its login page's JS bridge. */
    Object openLogin(String name) {
        assertTrue(row(R.id.available_list, name).performClick());
        idle();
        page = ((ProviderLoginFragment) FragmentNav.topFragment()).webView;
        client = (ProviderWebViewClient) shadowOf(page).getWebViewClient();
        return shadowOf(page).getJavascriptInterface("aldevelAppInterface");
    }

    void assertSignedIn(String name, String user) {
        idle();
        assertTrue(FragmentNav.topFragment() instanceof app.party.ui.ServicesFragment);
        assertEquals(name + " · " + user + " · Signed in", PartyTest.texts(row(R.id.signed_in_list, name)));
    }

    @Test
    public void servicesOnOfferAreThoseTheBuildHolds() {
        assertEquals("Disney+ · Tap to sign in · Verify", PartyTest.texts(row(R.id.available_list, "Disney+")));
        for (String name : new String[] {"Max", "Prime Video", "Crunchyroll"}) {
            assertTrue(name, row(R.id.available_list, name) != null);
        }
        assertEquals(4, ((ViewGroup) controller.get().findViewById(R.id.available_list)).getChildCount());
        assertEquals(4, Provider.webViewClientClasses.size());
    }

    @Test
    public void disneySignInStoresTheAccountAndTheSessionDisneyClientReads() {
        DisneyJsBridge bridge = (DisneyJsBridge) openLogin("Disney+");
        assertEquals("https://www.disneyplus.com/login", shadowOf(page).getLastLoadedUrl());
        client.doUpdateVisitedHistory(page, "https://www.disneyplus.com/login", false);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("isLoggedIn("));
        // the login page before the user signs in: no session yet
        bridge.isLoggedIn(false);
        idle();
        assertNull(AccountManager.getInstance().getAuthInfo(Provider.fetchProvider("DISNEY")));
        assertTrue(FragmentNav.topFragment() instanceof ProviderLoginFragment);

        bridge.setLocalStorageServiceInfo("{\"location\":{\"countryCode\":\"US\"}}");
        bridge.setLoginCredentials("viewer@example.com", "access-1");
        bridge.updateRefreshToken("refresh-1");
        bridge.isLoggedIn(true);
        assertSignedIn("Disney+", "viewer@example.com");
        ProviderUserAuthInfo account = AccountManager.getInstance().getAuthInfo(Provider.fetchProvider("DISNEY"));
        assertEquals("access-1", account.getDecryptedPassword());
        assertEquals("refresh-1", AldevelApplication.preferences.getString("disneyRefreshToken", null));
        assertEquals("{\"location\":{\"countryCode\":\"US\"}}", AldevelApplication.preferences.getString("disneyLsServiceInfo", null));
    }

    @Test
    public void maxSignsInReportsItsPlanAndSignsOut() {
        MaxJsBridge bridge = (MaxJsBridge) openLogin("Max");
        client.onPageStarted(page, "https://auth.max.com/login", null);
        assertEquals("https://auth.max.com/logout", shadowOf(page).getLastLoadedUrl());
        bridge.setEmail(" viewer@example.com ");
        client.doUpdateVisitedHistory(page, "https://play.max.com/profile-picker", false);
        // the plan, as the script injected on each page reports it
        bridge.setAdPlan(true);
        assertSignedIn("Max", "viewer@example.com");
        assertEquals(true, AccountManager.getInstance().getAuthInfo(Provider.fetchProvider("MAX")).getMetadataOrDefault("isNoAdPlan", false));

        assertTrue(row(R.id.signed_in_list, "Max").performClick());
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to sign out of Max?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(((Map) AccountManager.getInstance().accounts).containsKey("MAX"));
        assertEquals("MAX", ((ProviderLoginFragment) FragmentNav.topFragment()).provider.getUpperCaseId());
    }

    @Test
    public void crunchyrollSignsInWithTheTypedCredentialsNotOnItsOwnLogoutPage() {
        JsBridge bridge = (JsBridge) openLogin("Crunchyroll");
        client.onPageStarted(page, "https://sso.crunchyroll.com/login", null);
        assertEquals("https://www.crunchyroll.com/logout", shadowOf(page).getLastLoadedUrl());
        client.doUpdateVisitedHistory(page, "https://www.crunchyroll.com/logout", false);
        // the site's home page, where the logout leads, before anything is typed
        client.doUpdateVisitedHistory(page, "https://www.crunchyroll.com/", false);
        idle();
        assertTrue(FragmentNav.topFragment() instanceof ProviderLoginFragment);
        assertFalse(((Map) AccountManager.getInstance().accounts).containsKey("CRUNCHYROLL"));

        bridge.setUsername(" viewer@example.com ");
        bridge.setPassword("secret");
        client.doUpdateVisitedHistory(page, "https://www.crunchyroll.com/discover", false);
        assertSignedIn("Crunchyroll", "viewer@example.com");
        assertEquals("secret", AccountManager.getInstance().getAuthInfo(Provider.fetchProvider("CRUNCHYROLL")).getDecryptedPassword());
    }

    @Test
    public void primeVideoSignsInWithTheEmailItsPageShows() {
        AmazonJsBridge bridge = (AmazonJsBridge) openLogin("Prime Video");
        bridge.setEmail(" viewer@example.com ");
        bridge.login();
        idle();
        assertEquals("viewer@example.com", AccountManager.getInstance().getAuthInfo(Provider.fetchProvider("AMAZON")).getUsername());
        // the sign-in's back press closed the testing sheet the row opened; the next leaves the page
        controller.get().onBackPressed();
        assertSignedIn("Prime Video", "viewer@example.com");
    }
}

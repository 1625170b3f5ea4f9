package com.aldevel.android.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import accounts.AccountManager;
import app.party.ui.ActionClickListener;
import app.party.ui.HubFragment;

import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.R;
import com.aldevel.android.StandIns;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.provider.max.MaxWebViewClient;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import provider.Provider;

/** Switching the service from the hub's left panel, alone in the party and with others in it. */
@RunWith(RobolectricTestRunner.class)
public class SwitchServiceTest {
    ActivityController<FullscreenActivity> controller;
    FullscreenActivity activity;
    WatchParty before;

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Before
    public void start() throws Exception {
        // a fresh process (the app's singletons outlive a test), signed in to two services earlier
        ((Map) AccountManager.getInstance().accounts).clear();
        PartyTest.freshStartSignedIn();
        // A second signed-in service gives the left panel the MAX icon to switch to.
        AccountManager.getInstance().saveAuthInfo(Provider.fetchProvider("MAX"), new ProviderUserAuthInfo("viewer", null, null));
        controller = PartyTest.startFromSplash();
        activity = controller.get();
        PartyTest.waitFor(() -> HubFragment.getInstance().party != null && HubFragment.getInstance().party.sessionId != null);
        // to the party page and back to Browse, whose left panel shows the services signed in to
        PartyTest.tapNav(activity, 2);
        PartyTest.tapNav(activity, 1);
        // The panel has at least one entry for each signed-in service.
        PartyTest.waitFor(() -> leftPanel().getChildCount() >= 2);
        before = HubFragment.getInstance().party;
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        // Cleared after destroy so that the next test's getInstance doesn't return this fragment.
        HubFragment.instance = null;
    }

    ViewGroup leftPanel() {
        return HubFragment.getInstance().pagerAdapter.hubPage.leftPanel;
    }

    void tapMaxIcon() {
        for (int i = 0; i < leftPanel().getChildCount(); i++) {
            // The first child of each panel entry is the icon that carries the click listener.
            View icon = ((ViewGroup) leftPanel().getChildAt(i)).getChildAt(0);
            View.OnClickListener listener = shadowOf(icon).getOnClickListener();
            if (listener instanceof ActionClickListener
                    && "MAX".equals(((Provider) ((ActionClickListener) listener).payload).getUpperCaseId())) {
                icon.performClick();
            }
        }
    }

    void assertSwitchedToMax() throws Exception {
        // A switch starts a new party that needs its own sessionId from the server.
        PartyTest.waitFor(() -> HubFragment.getInstance().party != before && HubFragment.getInstance().party.sessionId != null);
        assertEquals("MAX", Provider.getSelectedProvider().getUpperCaseId());
        assertTrue(HubFragment.getInstance().pagerAdapter.hubPage.webClient instanceof MaxWebViewClient);
        assertNotEquals(before.sessionId, HubFragment.getInstance().party.sessionId);
    }

    @Test
    public void aloneInThePartyTheServiceSwitchesAtOnce() throws Exception {
        tapMaxIcon();
        // A null first_button means no confirmation was asked for.
        assertNull(activity.findViewById(R.id.first_button));
        assertSwitchedToMax();
    }

    @Test
    public void withOthersInThePartyTheSwitchIsConfirmedFirst() throws Exception {
        PartyTest.otherJoins(before);

        tapMaxIcon();
        PartyTest.waitFor(() -> activity.findViewById(R.id.first_button) != null);
        // Until the switch is confirmed, the selected service stays the same.
        assertEquals("CRUNCHYROLL", Provider.getSelectedProvider().getUpperCaseId());
        // first_button confirms the switch.
        activity.findViewById(R.id.first_button).performClick();
        assertSwitchedToMax();
    }
}

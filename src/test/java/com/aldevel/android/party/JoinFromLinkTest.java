package com.aldevel.android.party;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import accounts.AccountManager;
import app.party.ui.HubFragment;
import app.util.IntentUtil;

import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.R;
import com.aldevel.android.StandIns;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.Provider;

/**
 * Joining a party from an invite link, as a member who opened it elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinFromLinkTest {
    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    static String hostsParty(OtherMember host, String service) throws Exception {
        JsonObject create = new JsonObject();
        create.addProperty("permId", "host-member");
        create.addProperty("videoId", "video-1");
        create.addProperty("videoService", service);
        return host.send("createSession", create).get("sessionId").getAsString();
    }

    static void says(OtherMember member, String body) throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("body", body);
        member.send("sendMessage", message);
    }

    @Test
    public void linkJoinsThePartyWithItsChatHistory() throws Exception {
        OtherMember host = new OtherMember(StandIns.party.getPartyUrl());
        String sessionId = hostsParty(host, "crunchyroll");
        // Sent before the app joins, so seeing it proves the chat history arrives on join.
        says(host, "welcome");

        PartyTest.freshStartSignedIn();
        // the invite link opened in another app: the manifest hands it to the activity that reads it
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(IntentUtil.INVITE_URL + sessionId)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolved through the manifest's intent filters; only an exported activity can be started
        // by another app.
        ActivityInfo opens = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        assertTrue(opens.exported);
        // Starts exactly the activity the system resolved, not one named by the test.
        FullscreenActivity app = Robolectric.buildActivity(FullscreenActivity.class, link.setClassName(opens.packageName, opens.name)).setup().get();

        // The hub must join the link's party, not start its own.
        PartyTest.waitFor(() -> HubFragment.getInstance().party != null && sessionId.equals(HubFragment.getInstance().party.sessionId));
        PartyTest.openPartyPage(app);
        PartyTest.waitFor(() -> PartyTest.rows(app, R.id.messageList).contains("welcome"));
    }

    @Test
    public void aServiceThatRefusesToStartShowsTheErrorAndThePartyGoesOn() throws Exception {
        OtherMember host = new OtherMember(StandIns.party.getPartyUrl());
        String sessionId = hostsParty(host, "disney");
        PartyTest.freshStartSignedIn();
        // signed in to Disney+ on an earlier day; its session is gone, so the service won't renew it
        AccountManager.getInstance().saveAuthInfo(Provider.fetchProvider("DISNEY"), new ProviderUserAuthInfo("viewer", "", ""));
        // Started directly, without the browsable category.
        FullscreenActivity app = Robolectric.buildActivity(FullscreenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(IntentUtil.INVITE_URL + sessionId))).setup().get();

        // The sign-in error is shown, yet the party goes on: a message sent after it still
        // arrives.
        PartyTest.waitFor(() -> PartyTest.texts(app.getWindow().getDecorView()).contains("Please try signing into this service again"));
        says(host, "still here");
        PartyTest.openPartyPage(app);
        PartyTest.waitFor(() -> PartyTest.rows(app, R.id.messageList).contains("still here"));
    }
}

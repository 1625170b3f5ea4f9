package com.aldevel.android.party;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import accounts.AccountManager;
import app.party.ui.HubFragment;

import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.StandIns;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.intercom.event.party.ChatMessageEvent;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.google.gson.JsonObject;

import events.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.Provider;

@RunWith(RobolectricTestRunner.class)
public class JoinFromLinkTest {
    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void linkJoinsThePartyWithItsChatHistory() throws Exception {
        OtherMember host = new OtherMember(StandIns.party.getPartyUrl());
        JsonObject create = new JsonObject();
        create.addProperty("permId", "host-member");
        create.addProperty("videoId", "video-1");
        create.addProperty("videoService", "crunchyroll");
        String sessionId = host.send("createSession", create).get("sessionId").getAsString();
        JsonObject hello = new JsonObject();
        hello.addProperty("body", "welcome");
        host.send("sendMessage", hello);

        // where the party page is already up, the chat shows the history at once instead of keeping it
        List<String> shown = new ArrayList<>();
        EventBus.getInstance().subscribe(ChatMessageEvent.class, e -> shown.add(((ChatMessageEvent) e).getChatMessage().body));
        Provider.registerProviderClasses();
        // signed in to a service earlier: the app starts on it
        AccountManager.getInstance().saveAuthInfo(Provider.fetchProvider("CRUNCHYROLL"), new ProviderUserAuthInfo("viewer", "", ""));
        EventBus.getInstance().post(new SelectedProviderChangeEvent("CRUNCHYROLL", "", false, false));
        Intent link = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class)
                .setData(Uri.parse("https://www.aldevel.example/join/" + sessionId));
        Robolectric.buildActivity(FullscreenActivity.class, link).setup();

        PartyTest.waitFor(() -> HubFragment.getInstance().party != null && (shown.contains("welcome")
                || HubFragment.getInstance().party.chatMessages.stream().anyMatch(m -> "welcome".equals(((ChatMessage) m).body))));
        assertEquals(sessionId, HubFragment.getInstance().party.userName);
    }
}

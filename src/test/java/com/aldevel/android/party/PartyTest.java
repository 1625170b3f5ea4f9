package com.aldevel.android.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import com.google.android.material.textfield.TextInputEditText;

import app.party.ui.PartyHubFragment;

import com.aldevel.android.AldevelApplication;
import com.aldevel.android.R;
import com.aldevel.android.StandIns;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.aldevel.android.party.message.SendMessageMessage;
import com.aldevel.android.party.message.SetUserListMessage;
import com.aldevel.android.party.message.SendReactionMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import events.EventBus;

import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The party jobs, from the app's WatchParty against the stand-in party server. */
@RunWith(RobolectricTestRunner.class)
public class PartyTest {
    WatchParty party;
    OtherMember other;

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Before
    public void createParty() throws Exception {
        // the service the user picked on the first screen
        EventBus.getInstance().post(new SelectedProviderChangeEvent("CRUNCHYROLL", "", true, false));
        party = new WatchParty(TrackManager.getOrCreatePlayer(RuntimeEnvironment.getApplication()), "video-1", true);
        CompletableFuture connected = party.connect();
        waitFor(connected::isDone);
        assertFalse(connected.isCompletedExceptionally());
        assertNotNull(party.userName);
    }

    @After
    public void leave() {
        party.release();
    }

    OtherMember join() throws Exception {
        other = new OtherMember(StandIns.party.getPartyUrl());
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", party.userName);
        data.addProperty("permId", "other-member");
        JsonObject settings = new JsonObject();
        settings.addProperty("userIcon", "General/Alien.svg");
        settings.addProperty("userNickname", "Other");
        data.add("userSettings", settings);
        other.reply = other.send("joinSession", data);
        waitFor(() -> party.userList.size() == 2);
        return other;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void joiningFromTheLinkListsBothMembersAndReplaysTheChat() throws Exception {
        party.state.sendCallbackRequest(new SendMessageMessage("before you came"));
        waitFor(() -> party.chatMessages.size() >= 2);
        join();
        JsonArray history = other.reply.getAsJsonArray("messages");
        assertEquals("before you came", history.get(history.size() - 1).getAsJsonObject().get("body").getAsString());
        assertTrue(party.userList.containsKey(AldevelApplication.getAppUserId()));
        SetUserListMessage.UserListData member = (SetUserListMessage.UserListData) party.userList.get("other-member");
        assertEquals("Other", member.getUserSettings().getUserNickname());
        assertEquals("General/Alien.svg", member.getUserSettings().getUserIcon());
    }

    @Test
    public void createdPartyIsFoundByItsLink() throws Exception {
        okhttp3.Response found = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(SessionResolver.LOOKUP_URL + party.userName).build()).execute();
        assertEquals(200, found.code());
        assertTrue(found.body().string().contains("\"videoId\":\"video-1\""));
    }

    @Test
    public void chatGoesBothWays() throws Exception {
        join();
        party.state.sendCallbackRequest(new SendMessageMessage("hello"));
        other.awaitFrame(f -> "sendMessage".equals(f.get("type").getAsString())
                && "hello".equals(f.getAsJsonObject("data").get("body").getAsString()));
        JsonObject hi = new JsonObject();
        hi.addProperty("body", "hi there");
        other.send("sendMessage", hi);
        waitFor(() -> party.chatMessages.stream().anyMatch(m -> "hi there".equals(((ChatMessage) m).body)));
    }

    @Test
    public void emptyChatMessageIsNotSent() throws Exception {
        join();
        PartyHubFragment chat = new PartyHubFragment();
        chat.party = party;
        chat.messageInput = new TextInputEditText(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AldevelPlus));
        chat.sendChatMessage();
        chat.messageInput.setText("after the empty one");
        chat.sendChatMessage();
        JsonObject first = other.awaitFrame(f -> "sendMessage".equals(f.get("type").getAsString())
                && !f.getAsJsonObject("data").get("isSystemMessage").getAsBoolean());
        assertEquals("after the empty one", first.getAsJsonObject("data").get("body").getAsString());
    }

    @Test
    public void othersTypingAndBufferingAreShownButNotOnesOwn() throws Exception {
        join();
        party.state.setPresence(PresenceType.TYPING, true);
        assertEquals(AldevelApplication.getAppUserId(), other.await("setTypingPresence").getAsJsonArray("usersTyping").get(0).getAsString());
        JsonObject typing = new JsonObject();
        typing.addProperty("typing", true);
        other.send("setTypingPresence", typing);
        waitFor(() -> party.typingUsers.contains("other-member"));
        assertFalse(party.typingUsers.contains(AldevelApplication.getAppUserId()));
        assertTrue(party.typing);
        JsonObject buffering = new JsonObject();
        buffering.addProperty("buffering", true);
        other.send("setBufferingPresence", buffering);
        waitFor(() -> party.bufferingUsers.contains("other-member"));
    }

    @Test
    public void reactionReachesTheOthers() throws Exception {
        join();
        party.state.sendCallbackRequest(new SendReactionMessage("userIcon", "userNickname", AldevelApplication.getAppUserId(), System.currentTimeMillis(), SendReactionMessage.ReactionTypes.FIRE));
        assertEquals("fire", other.await("sendReaction").get("reactionType").getAsString());
    }

    @Test
    public void playbackFromAnotherMemberIsApplied() throws Exception {
        join();
        party.queueing = false;
        JsonObject update = new JsonObject();
        update.addProperty("state", "playing");
        update.addProperty("lastKnownTime", 90000);
        update.addProperty("lastKnownTimeUpdatedAt", System.currentTimeMillis());
        other.send("updateSession", update);
        waitFor(() -> party.playbackState == PlaybackState.playing);
        assertTrue(party.seekPosition >= 90000);
    }

    @Test
    public void nextEpisodeMovesEveryone() throws Exception {
        join();
        String[] jumped = new String[1];
        party.statusListener = (videoId, type) -> jumped[0] = (String) videoId;
        JsonObject next = new JsonObject();
        next.addProperty("nextEpisode", "episode-2");
        other.send("nextEpisode", next);
        waitFor(() -> "episode-2".equals(jumped[0]));
    }

    @Test
    public void leavingUpdatesTheMemberList() throws Exception {
        join();
        other.socket.close(1000, "bye");
        waitFor(() -> party.userList.size() == 1);
    }
}

package com.aldevel.android.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import accounts.AccountManager;
import app.party.ui.HubFragment;
import app.party.ui.PartyHubFragment;

import com.aldevel.android.AldevelApplication;
import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.R;
import com.aldevel.android.SplashActivity;
import com.aldevel.android.StandIns;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.gson.JsonObject;

import events.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import provider.EpisodeEntry;
import provider.Provider;

/**
 * The party jobs through the app's own controls, from the start (SplashActivity), with another
 * member on the stand-in party server.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyTest {
    ActivityController<FullscreenActivity> started;
    FullscreenActivity app;
    WatchParty party;
    OtherMember other;

    @BeforeClass
    public static void startServers() throws Exception {
        // The servers the app and OtherMember talk to, started before any test in the class.
        StandIns.start();
    }

    /** A new start of the app (its singletons empty), signed in to a service earlier. */
    static void freshStartSignedIn() {
        // The singletons outlive a test in this JVM, so they are cleared here to make the app
        // build new hub fragments.
        HubFragment.instance = null;
        PartyHubFragment.instance = null;
        // Providers are registered before fetchProvider looks one up by id.
        Provider.registerProviderClasses();
        AccountManager.getInstance().saveAuthInfo(Provider.fetchProvider("CRUNCHYROLL"), new ProviderUserAuthInfo("viewer", "", ""));
        // Selects the same service whose sign-in was just saved, before the app starts.
        EventBus.getInstance().post(new SelectedProviderChangeEvent("CRUNCHYROLL", "", false, false));
    }

    /** Starts the app as the launcher does: SplashActivity, then the activity that it starts. */
    public static ActivityController<FullscreenActivity> startFromSplash() {
        // The intent the splash fired is handed to FullscreenActivity, so it starts with the same
        // extras a launch would give it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return Robolectric.buildActivity(FullscreenActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Another member joins the party. */
    static OtherMember otherJoins(WatchParty party) throws Exception {
        // This joins the same way as the @Before method, but without userSettings, so this member
        // has no nickname.
        OtherMember other = new OtherMember(StandIns.party.getPartyUrl());
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", party.sessionId);
        data.addProperty("permId", "other-member");
        other.send("joinSession", data);
        // Two users means the app's user plus the one who just joined.
        waitFor(() -> party.userList.size() == 2);
        return other;
    }

    @Before
    public void startTheAppAndLetTheOtherMemberJoin() throws Exception {
        freshStartSignedIn();
        started = startFromSplash();
        app = started.get();
        // joinSession needs the sessionId, so the test waits until the server has given the app's
        // party one.
        waitFor(() -> HubFragment.getInstance().party != null && HubFragment.getInstance().party.sessionId != null);
        party = HubFragment.getInstance().party;
        other = new OtherMember(StandIns.party.getPartyUrl());
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", party.sessionId);
        data.addProperty("permId", "other-member");
        JsonObject settings = new JsonObject();
        settings.addProperty("userIcon", "General/Alien.svg");
        // The nickname "Other" is what the chat rows and the typing label show for this member.
        settings.addProperty("userNickname", "Other");
        data.add("userSettings", settings);
        other.send("joinSession", data);
        waitFor(() -> party.userList.size() == 2);
    }

    @After
    public void leave() {
        // These holders are static, so they are reset to keep one test's title from showing up in
        // the next.
        ActiveSessionHolder.currentViewable = null;
        ActiveSessionHolder.currentProvider = null;
        // 1000 is the WebSocket normal-closure code.
        other.socket.close(1000, "bye");
        HubFragment.getInstance().party.release();
        started.pause().stop().destroy();
    }

    /**
     * What the app does once a title plays (PlaybackResultHandler, MediaSourceCallback), done by
     * hand for want of a streaming-service stand-in: the episode (next GRX1002, credits at 1 s)
     * and a silent media source on the app's player.
     */
    void playTitle() {
        ActiveSessionHolder.currentViewable = new EpisodeEntry("GRX1001", "Episode 1", 0, 0, "Show", 1, 1, "GRX1002", 1, new HashMap<>());
        ActiveSessionHolder.currentProvider = Provider.getSelectedProvider();
        ExoPlayer player = HubFragment.getInstance().getPlayer();
        // The duration is in microseconds: 600 000 000 µs is 600 s, which leaves room for the seek
        // to 245 s.
        player.setMediaSource(new SilenceMediaSource(600_000_000L));
        player.prepare();
    }

    /** Taps the hub's nav button for the page and waits till the hub shows that page. */
    static void tapNav(Activity app, int page) throws Exception {
        ((ViewGroup) app.findViewById(R.id.containerNavCluster)).getChildAt(page).performClick();
        // Children of containerNavCluster are in page order; index 2 is the party page.
        waitFor(() -> HubFragment.getInstance().viewPager.getCurrentItem() == page);
    }

    static void openPartyPage(Activity app) throws Exception {
        tapNav(app, 2);
        // The party page's views exist only after the pager has moved to it.
        waitFor(() -> app.findViewById(R.id.messageEditText) != null);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked before each step, so one that already holds returns at once.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the paused main looper by 20 ms and sleeps 20 ms of real time,
            // so socket threads can deliver as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The texts of the text views under view, joined by " · ". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup gives "". An empty first piece adds no
        // separator; for example, "Other" and "Got my tea" give "Other · Got my tea".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(all.length() > 0 ? " · " : "").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The texts of the rows that the list at id makes for its items, a line each. */
    static String rows(Activity app, int id) {
        ListView list = app.findViewById(id);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a new row for each item, and each
            // row ends in '\n', so endsWith checks the last row.
            rows.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void chatGoesBothWays() throws Exception {
        openPartyPage(app);
        TextView input = app.findViewById(R.id.messageEditText);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND); // empty: nothing is sent
        input.setText("Popcorn is ready");
        // The typed text goes out on the click of searchExpandButton.
        app.findViewById(R.id.searchExpandButton).performClick();
        // System messages are skipped. If the empty send above had gone out, its frame would match
        // first and the body check would fail.
        JsonObject first = other.awaitFrame(f -> "sendMessage".equals(f.get("type").getAsString())
                && !f.getAsJsonObject("data").get("isSystemMessage").getAsBoolean());
        assertEquals("Popcorn is ready", first.getAsJsonObject("data").get("body").getAsString());
        // The input is cleared once the message is sent.
        assertEquals("", input.getText().toString());
        JsonObject hi = new JsonObject();
        hi.addProperty("body", "Got my tea");
        other.send("sendMessage", hi);
        // Another member's message shows as nickname, then body.
        waitFor(() -> rows(app, R.id.messageList).endsWith("Other · Got my tea\n"));
    }

    @Test
    public void typingAndBufferingAreShownToTheOthersAndTheirsToTheUser() throws Exception {
        openPartyPage(app);
        ((TextView) app.findViewById(R.id.messageEditText)).setText("P");
        // The push lists the ids of the users who are typing, and the app's user is first.
        assertEquals(AldevelApplication.getAppUserId(), other.await("setTypingPresence").getAsJsonArray("usersTyping").get(0).getAsString());
        JsonObject typing = new JsonObject();
        typing.addProperty("typing", true);
        other.send("setTypingPresence", typing);
        TextView label = app.findViewById(R.id.sendLabel); // the user's own typing is left out
        waitFor(() -> label.getText().toString().equals("Other is typing..."));
        JsonObject buffering = new JsonObject();
        buffering.addProperty("buffering", true);
        other.send("setBufferingPresence", buffering);
        // When a member is both typing and buffering, both show in one label.
        waitFor(() -> label.getText().toString().equals("Other is typing, and buffering..."));
    }

    @Test
    public void reactionsGoBothWays() throws Exception {
        playTitle();
        openPartyPage(app);
        List<View> drawn = new ArrayList<>();
        ((ViewGroup) app.findViewById(R.id.reaction_container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                drawn.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The reaction buttons are awaited as shown only after this click.
        app.findViewById(R.id.muteChatButton).performClick();
        waitFor(() -> app.findViewById(R.id.reactionButton5).isShown());
        app.findViewById(R.id.reactionButton5).performClick();
        // reactionButton5 sends the reaction type "fire".
        assertEquals("fire", other.await("sendReaction").get("reactionType").getAsString());
        JsonObject laugh = new JsonObject();
        laugh.addProperty("reactionType", "laugh");
        other.send("sendReaction", laugh);
        // The listener was set before any reaction, so it counts every view added to
        // reaction_container.
        waitFor(() -> drawn.size() == 1);
    }

    @Test
    public void playPauseAndSeekAreSynced() throws Exception {
        playTitle();
        openPartyPage(app);
        app.findViewById(R.id.playButton).performClick();
        assertEquals("playing", other.await("updateSession").get("state").getAsString());
        app.findViewById(R.id.previousButton).performClick(); // 15 s on
        // Times are in ms, so 15000 is 15 s.
        assertTrue(other.await("updateSession").get("lastKnownTime").getAsLong() >= 15000);
        JsonObject update = new JsonObject();
        update.addProperty("state", "paused");
        update.addProperty("lastKnownTime", 245000);
        // The paused time of 245000 ms (4 min 5 s) is stated as of now.
        update.addProperty("lastKnownTimeUpdatedAt", System.currentTimeMillis());
        other.send("updateSession", update);
        ExoPlayer player = HubFragment.getInstance().getPlayer();
        // The check uses >= because the player may report a position past 245 s.
        waitFor(() -> !player.getPlayWhenReady() && player.getCurrentPosition() >= 245000);
    }

    @Test
    public void membersSheetListsTheOthersInvitesAndLeaves() throws Exception {
        openPartyPage(app);
        app.findViewById(R.id.memberCountLayout).performClick();
        waitFor(() -> app.findViewById(R.id.members_list) != null);
        // The two users are the app's user and Other.
        assertEquals("2 users in the room", ((TextView) app.findViewById(R.id.members_count_label)).getText().toString());
        assertTrue(rows(app, R.id.members_list).contains("Other"));
        app.findViewById(R.id.member_option_one).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT. The two-argument getParcelableExtra
        // exists from API 33.
        String text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text ends in the join link for this session.
        assertTrue(text, text.endsWith("/join/" + party.sessionId));
        app.findViewById(R.id.member_option_two).performClick();
        waitFor(() -> app.findViewById(R.id.confirm_leave_party_button) != null);
        app.findViewById(R.id.confirm_leave_party_button).performClick();
        // Leaving swaps the hub's party for another object.
        waitFor(() -> HubFragment.getInstance().party != party);
        // Leaving is told to the others as a chat message with the body "left the party".
        other.awaitFrame(f -> "sendMessage".equals(f.get("type").getAsString())
                && "left the party".equals(f.getAsJsonObject("data").get("body").getAsString()));
    }

    @Test
    public void nextEpisodeMovesEveryone() throws Exception {
        playTitle();
        openPartyPage(app);
        app.findViewById(R.id.playButton).performClick(); // played to the credits
        // skipLayout shows once playback reaches the credits, which are at 1 s.
        waitFor(() -> app.findViewById(R.id.skipLayout).isShown());
        app.findViewById(R.id.skipLayout).performClick();
        // The push carries the next episode id that playTitle set.
        assertEquals("GRX1002", other.await("jumpToNextEpisode").get("videoId").getAsString());
        // The user's app loads it too (it reports the load, which fails without a streaming-service stand-in).
        waitFor(() -> StandIns.telemetry.getItems().stream().anyMatch(item -> item.has("content")
                && "GRX1002".equals(item.getAsJsonObject("content").get("id").getAsString())));
    }
}

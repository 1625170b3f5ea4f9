package com.aldevel.android.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import app.party.ui.HubFragment;
import app.party.ui.PartyHubFragment;
import app.party.ui.SingletonHostFragment;

import com.aldevel.android.AldevelApplication;
import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.R;
import com.aldevel.android.StandIns;
import com.aldevel.android.util.intercom.event.party.ShowReactionEvent;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.aldevel.android.util.intercom.event.ui.LocalUserSettingsUpdateEvent;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import events.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import provider.Provider;
import provider.ProviderInfo;

/** The hub's pages, each from the start (a service signed in earlier) through the controls a user touches. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    ActivityController<FullscreenActivity> app;
    HubFragment hub;
    OtherMember other;

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @After
    public void closeApp() {
        if (app != null) {
            app.close();
            hub.player.release();
        }
    }

    /** What a new process starts without: the hub's pages and a playing title. */
    @Before
    @After
    public void freshProcess() {
        HubFragment.instance = null;
        PartyHubFragment.instance = null;
        SingletonHostFragment.instance = null;
        TrackManager.playing = false;
        ActiveSessionHolder.currentViewable = null;
        ActiveSessionHolder.currentProvider = null;
    }

    /** Starts the app as the launcher does, and waits for the hub's party. */
    void start() throws Exception {
        PartyTest.freshStartSignedIn();
        app = PartyTest.startFromSplash();
        PartyTest.waitFor(() -> HubFragment.instance != null && HubFragment.instance.party != null && HubFragment.instance.party.ready);
        hub = HubFragment.instance;
    }

    /** The view with this id, once it is on screen. */
    View view(int id) throws Exception {
        PartyTest.waitFor(() -> app.get().findViewById(id) != null);
        return app.get().findViewById(id);
    }

    void tapRow(String label) throws Exception {
        tapRow(app.get(), label);
    }

    /** Taps the row that shows this label. */
    public static void tapRow(Activity activity, String label) throws Exception {
        PartyTest.waitFor(() -> labelled(activity.getWindow().getDecorView(), label) != null);
        View row = (View) labelled(activity.getWindow().getDecorView(), label).getParent();
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
    }

    static View labelled(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void nicknameAndIconReachTheOtherMember() throws Exception {
        start();
        other = PartyTest.otherJoins(hub.party);
        PartyTest.tapNav(app.get(), 0);
        EditText nickname = (EditText) view(R.id.profile_nickname);
        nickname.setText("Zed");
        nickname.onEditorAction(EditorInfo.IME_ACTION_DONE);
        JsonObject settings = other.await("updateSettings").getAsJsonObject("userSettings");
        assertEquals("Zed", settings.get("userNickname").getAsString());

        view(R.id.profile_avatar).performClick();
        ViewGroup icons = (ViewGroup) view(R.id.profile_icon_grid);
        PartyTest.waitFor(() -> icons.getChildCount() > 0);
        icons.getChildAt(1).performClick();
        settings = other.await("updateSettings").getAsJsonObject("userSettings");
        assertEquals("General/Batman.svg", settings.get("userIcon").getAsString());
        // the hub's own avatar is told too
        assertEquals("General/Batman.svg", EventBus.getInstance().getSticky(LocalUserSettingsUpdateEvent.class).getUserSettings().getUserIcon());
        assertEquals("Zed", settings.get("userNickname").getAsString());
    }

    @Test
    public void gifPickerShowsTrendingThenSearchesAndSends() throws Exception {
        start();
        other = PartyTest.otherJoins(hub.party);
        PartyTest.tapNav(app.get(), 2);
        view(R.id.resizeButton).performClick();
        ViewGroup gifs = (ViewGroup) view(R.id.gif_container);
        PartyTest.waitFor(() -> gifs.getChildCount() == 20);
        ((EditText) view(R.id.gif_search_input)).setText("cat");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the typing pause
        PartyTest.waitFor(() -> gifs.getChildCount() == 1);
        gifs.getChildAt(0).performClick();
        JsonObject gif = other.await("sendGIF").getAsJsonObject("gifObject");
        assertEquals("crying cat", gif.get("title").getAsString());
        PartyTest.waitFor(() -> app.get().getTopFragment() == null);
    }

    @Test
    public void feedbackIsMailedOnlyWithAMessageAndBackReturnsToTheProfile() throws Exception {
        start();
        PartyTest.tapNav(app.get(), 0);
        tapRow("Send Feedback");
        view(R.id.sendBtn).performClick();
        assertNull(shadowOf(app.get()).getNextStartedActivity());
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "Compose";
        shadowOf(app.get().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        ((EditText) view(R.id.message)).setText("Great app");
        view(R.id.sendBtn).performClick();
        Intent mail = shadowOf(app.get()).getNextStartedActivity();
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Great app"));
        app.get().onBackPressed();
        view(R.id.profile_nickname);
    }

    @Test
    public void whatsNewShowsItsPageAndBackReturnsToTheHub() throws Exception {
        start();
        PartyTest.openPartyPage(app.get());
        List<Integer> before = subscriptions();
        PartyTest.tapNav(app.get(), 0);
        tapRow("What's New");
        WebView page = (WebView) view(R.id.whatsnewwebview);
        // leaving the profile keeps an empty nickname empty, not its "Anonymous" placeholder
        assertEquals("", AldevelApplication.preferences.getString("userNickname", null));
        assertEquals("file:///android_asset/html/whatsnew.html", shadowOf(page).getLastLoadedUrl());
        app.get().getAssets().open("html/whatsnew.html").close();
        app.get().onBackPressed();
        PartyTest.waitFor(() -> hub.isResumed());
        // the hub's pages, made again, replace their subscriptions rather than add to them
        PartyTest.waitFor(() -> hub.viewPager.getCurrentItem() == 1);
        PartyTest.openPartyPage(app.get());
        assertEquals(before, subscriptions());
    }

    /** How many consumers the bus has for a change of service and for a reaction. */
    static List<Integer> subscriptions() {
        return List.of(((List<?>) EventBus.getInstance().subscribers.get(SelectedProviderChangeEvent.class)).size(),
                ((List<?>) EventBus.getInstance().subscribers.get(ShowReactionEvent.class)).size());
    }

    @Test
    public void backgroundChatAndGifAreNotifiedAndClearedOnReturn() throws Exception {
        start();
        NotificationManager notifications = otherSaysWhileAway("are you there?");
        JsonObject gif = new JsonObject();
        gif.add("gifObject", new JsonObject());
        other.send("sendGIF", gif);
        PartyTest.waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .map(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))
                .collect(Collectors.toSet()).containsAll(List.of("are you there?", "Sent a GIF")));
        app.restart().resume();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void anAppOpenedAgainNotifiesEachBackgroundMessageOnce() throws Exception {
        start();
        app.pause().stop().destroy();
        app = PartyTest.startFromSplash();
        PartyTest.waitFor(() -> hub.party != null && hub.party.ready);
        NotificationManager notifications = otherSaysWhileAway("are you there?");
        PartyTest.waitFor(() -> notified(notifications, "are you there?") > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, notified(notifications, "are you there?"));
    }

    /** Another member joins, the user opens the chat and leaves the app, and the member says this. */
    NotificationManager otherSaysWhileAway(String body) throws Exception {
        other = PartyTest.otherJoins(hub.party);
        PartyTest.tapNav(app.get(), 2);
        view(R.id.messageList); // the chat shows
        app.pause().stop();
        JsonObject message = new JsonObject();
        message.addProperty("body", body);
        other.send("sendMessage", message);
        return app.get().getSystemService(NotificationManager.class);
    }

    static long notified(NotificationManager notifications, String text) {
        return shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))).count();
    }

    @Test
    public void lostNetworkIsToldAndItsReturnStartsANewParty() throws Exception {
        start();
        WatchParty before = hub.party;
        ConnectivityManager network = app.get().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Your device is not connected to the internet.", ((TextView) view(R.id.confirm_dialog_message)).getText().toString());
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        PartyTest.waitFor(() -> hub.party != before && hub.party.ready);
    }

    @Test
    public void rotatingKeepsThePartyPageAndHidesItsControls() throws Exception {
        start();
        PartyTest.tapNav(app.get(), 2);
        view(R.id.messageList);
        FullscreenActivity shown = app.get();
        RuntimeEnvironment.setQualifiers("+land");
        app.configurationChange();
        assertSame(shown, app.get());
        assertEquals(2, hub.viewPager.getCurrentItem());
        assertFalse(hub.viewPager.isUserInputEnabled());
    }

    @Test
    public void leavingWhilePlayingShrinksIntoPictureInPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        start();
        TrackManager.playing = true; // a title plays, as the player's listener records it
        app.userLeaving();
        assertTrue(app.get().isInPictureInPictureMode());
        app.pause();
        // the user expands the window again, then later leaves the app and comes back
        ReflectionHelpers.setField(shadowOf(app.get()), "isInPictureInPictureMode", false);
        app.resume();
        NotificationManager notifications = otherSaysWhileAway("still there?");
        PartyTest.waitFor(() -> shadowOf(notifications).size() > 0);
        app.restart().resume();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void backClosesASheetThenStepsThroughThePages() throws Exception {
        start();
        PartyTest.tapNav(app.get(), 2);
        view(R.id.resizeButton).performClick();
        view(R.id.gif_container);
        app.get().onBackPressed();
        PartyTest.waitFor(() -> app.get().getTopFragment() == null);
        assertEquals(2, hub.viewPager.getCurrentItem());
        app.get().onBackPressed();
        assertEquals(1, hub.viewPager.getCurrentItem());
        app.get().onBackPressed();
        assertEquals(1, hub.viewPager.getCurrentItem());
        PartyTest.tapNav(app.get(), 0);
        app.get().onBackPressed();
        assertEquals(1, hub.viewPager.getCurrentItem());
    }

    @Test
    public void subtitleChosenInTheControlsReachesThePlayer() throws Exception {
        start();
        // a title with English subtitles plays, as the host sets one up
        ActiveSessionHolder.currentProvider = Provider.fetchProvider("CRUNCHYROLL");
        ActiveSessionHolder.currentViewable = new ProviderInfo("CRUNCHYROLL", "A title");
        MediaItem.SubtitleConfiguration english = new MediaItem.SubtitleConfiguration.Builder(Uri.parse("en.vtt"))
                .setMimeType(MimeTypes.TEXT_VTT).setLanguage("en").setId("en").build();
        hub.player.setMediaSource(new MergingMediaSource(new SilenceMediaSource(60_000_000),
                new SingleSampleMediaSource.Factory(() -> new ByteArrayDataSource("WEBVTT\n".getBytes())).createMediaSource(english, C.TIME_UNSET)));
        hub.player.prepare();
        PartyTest.tapNav(app.get(), 2);
        view(R.id.forwardButton).performClick();
        view(R.id.forwardButton).performClick();
        tapRow("English");
        PartyTest.waitFor(() -> hub.player.getTrackSelectionParameters().preferredTextLanguages.contains("en"));
    }
}

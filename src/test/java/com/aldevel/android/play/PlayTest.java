package com.aldevel.android.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import accounts.AccountManager;
import app.fragments.ResponseCompletionListener;
import app.party.ui.HubFragment;
import app.party.ui.HubPagerAdapter;
import app.party.ui.PartyHubFragment;
import app.party.ui.SingletonHostFragment;
import app.streaming.AmazonJsBridge;
import app.streaming.DrmLicenseCallback;

import com.aldevel.android.AldevelApplication;
import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.MediaHost;
import com.aldevel.android.R;
import com.aldevel.android.SplashActivity;
import com.aldevel.android.StandIns;
import com.aldevel.android.party.ActiveSessionHolder;
import com.aldevel.android.party.HubTest;
import com.aldevel.android.party.TrackManager;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.provider.amazon.AmazonWebViewClient;
import com.aldevel.android.provider.disney.DisneyClient;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.aldevel.stub.service.ServiceServer;
import com.android.volley.NoConnectionError;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import androidx.appcompat.app.AlertDialog;

import events.EventBus;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import provider.EpisodeEntry;
import provider.Provider;
import provider.ProviderWebViewClient;
import provider.disney.DisneyJsBridge;
import provider.disney.DisneyLicenseCallback;
import support.JsBridge;

/** Playing a title on each offered service, picked on the service's page, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    ActivityController<FullscreenActivity> started;
    FullscreenActivity activity;
    ProviderWebViewClient page;

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Before
    public void decoders() {
        // Runs before freshProcess in every test.
        MediaHost.registerDecoders();
        // State left by earlier tests in this JVM is cleared before open builds anything.
        freshProcess();
    }

    @After
    public void close() {
        started.pause().stop().destroy();
        freshProcess();
    }

    void freshProcess() {
        // what a new process starts without (the test JVM keeps static fields from test to test)
        TrackManager.players.values().forEach(player -> ((ExoPlayer) player).release());
        TrackManager.players.clear();
        HubFragment.instance = null;
        PartyHubFragment.instance = null;
        SingletonHostFragment.instance = null;
        ActiveSessionHolder.currentViewable = null;
        ActiveSessionHolder.currentProvider = null;
        TrackManager.playing = false;
        ((java.util.Map) AccountManager.getInstance().accounts).clear();
    }

    /** From the start, signed in to the service earlier: the hub shows the service's page. */
    void open(String service) {
        Provider.registerProviderClasses();
        AccountManager.getInstance().saveAuthInfo(Provider.fetchProvider(service), new ProviderUserAuthInfo("viewer@example.com", "", ""));
        // the service's site left its sign-in cookie in the web view
        CookieManager.getInstance().setCookie(StandIns.services.getUrl(), "session=signed-in");
        // The service is selected only after its sign-in and cookie are in place.
        EventBus.getInstance().post(new SelectedProviderChangeEvent(service, "", false, false));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        started = Robolectric.buildActivity(FullscreenActivity.class, next).setup();
        activity = started.get();
        // Runs the main-looper tasks posted during setup, so the hub page and its webClient exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The hub page's webClient is the service's page that the tests drive.
        page = ((HubPagerAdapter) HubFragment.getInstance().viewPager.getAdapter()).hubPage.webClient;
    }

    /**
     * After the page's pick: the party page plays the title from the service's media, with its
     * tracks, video telemetry, the resume position sent to the service (unless null) and the next
     * episode.
     */
    void plays(String titleId, Long resumeSeconds, String nextEpisode) throws Exception {
        HubFragment hub = HubFragment.getInstance();
        // An earlier title, or one not yet READY, keeps the wait going.
        MediaHost.runUntil(() -> ActiveSessionHolder.currentViewable != null && titleId.equals(ActiveSessionHolder.currentViewable.id)
                && hub.player.getPlaybackState() == Player.STATE_READY);
        ExoPlayer player = hub.player;
        // Page 2 is the party page.
        assertEquals(2, hub.viewPager.getCurrentItem());
        StyledPlayerView view = activity.findViewById(R.id.playerView);
        assertTrue(view.isShown());
        assertEquals(player, view.getPlayer());
        long at = player.getCurrentPosition();
        // A position more than 500 ms past the reading shows that playback is really running.
        MediaHost.runUntil(() -> player.getCurrentPosition() > at + 500);
        assertEquals(1, ((Set) TrackManager.audioTracks.get(activity.getApplicationContext())).size());
        // "Off" and the French subtitles
        assertEquals(2, ((Set) TrackManager.textTracks.get(activity.getApplicationContext())).size());
        MediaHost.runUntil(() -> StandIns.telemetry.getItems().stream().anyMatch(
                item -> item.get("name").getAsString().equals("video_start") && item.toString().contains(titleId)));
        if (resumeSeconds != null) {
            // A null resumeSeconds skips this wait for clients that send no position.
            MediaHost.runUntil(() -> resumeSeconds.equals(StandIns.services.getPosition(titleId)));
        }
        // nextEpisode is null when the service gives no next episode.
        assertEquals(nextEpisode, ((EpisodeEntry) ActiveSessionHolder.currentViewable).nextEpisodeId);
    }

    void openCrunchyroll() {
        open("CRUNCHYROLL");
        // the signed-in page's API calls carry its token
        ((JsBridge) shadowOf(page.webView).getJavascriptInterface("aldevelAppInterface")).setAuthToken("page-token");
    }

    /** The page's Crunchyroll watch URL, as the web view reports it: history update, then the reload's end. */
    void pickOnCrunchyroll(String episode) {
        String url = "https://www.crunchyroll.com/watch/" + episode + "/episode";
        // The history update comes before onPageFinished, in the order the web view reports a
        // reload.
        page.doUpdateVisitedHistory(page.webView, url, false);
        page.onPageFinished(page.webView, url);
    }

    @Test
    public void crunchyrollPlaysTheEpisodePickedOnItsPage() throws Exception {
        openCrunchyroll();
        pickOnCrunchyroll("GRNT00001");
        // the client sends no resume position (isLoggedIn is false)
        plays("GRNT00001", null, "GRNT00002");
    }

    @Test
    public void primeVideoPlaysTheTitlePickedOnItsPage() throws Exception {
        open("AMAZON");
        // the startup config the sign-in fetched, as the login URL is "dynamic"
        CompletableFuture config = ((AmazonWebViewClient) page).createFuture();
        // The bridge call below waits until the config has loaded.
        MediaHost.runUntil(config::isDone);
        ((AmazonJsBridge) shadowOf(page.webView).getJavascriptInterface("aldevelAppInterface")).handlePlayViewable("B0GRDN0001");
        // the service gives no next episode
        plays("B0GRDN0001", 2L, null);
        // timeText shows the show, season, episode and title for Prime Video.
        assertEquals("Night Garden S1:E1 Episode 1", ((TextView) activity.findViewById(R.id.timeText)).getText().toString());
    }

    @Test
    public void maxPlaysTheEpisodePickedOnItsPage() throws Exception {
        open("MAX");
        // The title id is the UUID segment, and the last path segment is not part of it.
        page.doUpdateVisitedHistory(page.webView, "https://play.max.com/video/watch/7f3c1a52-0000-4c1e-9a51-1b2c3d4e5f01/edit-1", false);
        plays("7f3c1a52-0000-4c1e-9a51-1b2c3d4e5f01", 2L, "7f3c1a52-0000-4c1e-9a51-1b2c3d4e5f02");
    }

    @Test
    public void disneyPlaysTheTitlePickedOnItsPage() throws Exception {
        open("DISNEY");
        DisneyJsBridge site = (DisneyJsBridge) shadowOf(page.webView).getJavascriptInterface("aldevelAppInterface");
        // the signed-in page's script reports the site's session and service info, then the pick
        site.updateRefreshToken("page-refresh-token");
        site.setLocalStorageServiceInfo("{\"location\":{\"countryCode\":\"US\"}}");
        // For Disney+ the played id is the whole URL, while the next episode is the bare id.
        site.play("https://www.disneyplus.com/video/gardenvideo1");
        // the client sends no resume position (its bookmark completes at once)
        plays("https://www.disneyplus.com/video/gardenvideo1", null, "gardenvideo2");
    }

    @Test
    public void audioChosenInTheControlsReachesThePlayer() throws Exception {
        open("MAX");
        // the stand-in's episode with English and Japanese audio
        page.doUpdateVisitedHistory(page.webView, "https://play.max.com/video/watch/" + ServiceServer.DUBBED + "/edit-2", false);
        ExoPlayer player = HubFragment.getInstance().player;
        MediaHost.runUntil(() -> player.getPlaybackState() == Player.STATE_READY && audioPlays(player, "en"));
        // Two taps on forwardButton bring up the rows that tapRow then taps, the same as in the
        // Crunchyroll test below.
        activity.findViewById(R.id.forwardButton).performClick();
        activity.findViewById(R.id.forwardButton).performClick();
        HubTest.tapRow(activity, "Japanese");
        MediaHost.runUntil(() -> audioPlays(player, "ja"));
    }

    @Test
    public void crunchyrollAudioChosenInTheControlsPlaysThatLanguagesEpisodeFromThePosition() throws Exception {
        openCrunchyroll();
        pickOnCrunchyroll(ServiceServer.ENGLISH);
        ExoPlayer player = HubFragment.getInstance().player;
        // Waiting past 1500 ms makes the later check that the position is >= at mean something.
        MediaHost.runUntil(() -> player.getPlaybackState() == Player.STATE_READY && player.getCurrentPosition() > 1500);
        activity.findViewById(R.id.forwardButton).performClick();
        activity.findViewById(R.id.forwardButton).performClick();
        View sheet = activity.getWindow().getDecorView();
        MediaHost.runUntil(() -> shownText(sheet, "English") && shownText(sheet, "Japanese"));
        // Pausing keeps the position from moving between this reading and the switch.
        player.pause();
        long at = player.getCurrentPosition();
        HubTest.tapRow(activity, "Japanese");
        MediaHost.runUntil(() -> player.getPlaybackState() == Player.STATE_READY && audioPlays(player, "ja"));
        // A Crunchyroll language switch loads another episode's media, under the Japanese
        // episode's path.
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.getPath().startsWith("/media/" + ServiceServer.JAPANESE + "/"));
        assertTrue(player.getCurrentPosition() >= at);
    }

    static boolean audioPlays(ExoPlayer player, String language) {
        // Each group is judged by the language of its first format.
        return player.getCurrentTracks().getGroups().stream().anyMatch(group -> group.getType() == C.TRACK_TYPE_AUDIO
                && group.isSelected() && language.equals(group.getMediaTrackGroup().getFormat(0).language));
    }

    @Test
    public void secondPlayAsksForARatingAndItsNoLeadsToFeedback() throws Exception {
        openCrunchyroll();
        pickOnCrunchyroll("GRNT00001");
        plays("GRNT00001", null, "GRNT00002");
        // The first play asks for no rating.
        assertEquals(null, ShadowDialog.getLatestDialog());
        pickOnCrunchyroll("GRNT00002");
        // The second play brings up the rating dialog.
        MediaHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The feedback dialog appears only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) feedback.findViewById(android.R.id.message)).getText().toString().contains("feedback"));
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing to give feedback shows the send button.
        assertTrue(activity.findViewById(R.id.sendBtn).isShown());
    }

    @Test
    public void aTitleTheServiceDoesNotHaveShowsNotAvailable() throws Exception {
        open("MAX");
        page.doUpdateVisitedHistory(page.webView, "https://play.max.com/video/watch/00000000-dead-4c1e-9a51-1b2c3d4e5f01/x", false);
        MediaHost.runUntil(() -> shownText(activity.getWindow().getDecorView(), "not available"));
        // Max's requests that get no answer at all (no connection) fail the same way: the session,
        // the manifest's session and the playback info
        for (int kind : new int[]{21, 25, 27}) {
            CompletableFuture future = new CompletableFuture();
            new ResponseCompletionListener(future, kind).onErrorResponse(new NoConnectionError());
            // With no answer at all, each kind must still complete its future with an exception.
            assertTrue(future.isCompletedExceptionally());
        }
    }

    @Test
    public void licenceCallsAreAnsweredFromTheServiceKeyStore() throws Exception {
        open("AMAZON");
        CompletableFuture config = ((AmazonWebViewClient) page).createFuture();
        MediaHost.runUntil(config::isDone);
        byte[] challenge = {8, 1, 18, 16};
        // One challenge goes to every service, and each answer is checked against the key held for
        // that title.
        assertArrayEquals(StandIns.services.getKey("B0GRDN0001"),
                keyRequest(new DrmLicenseCallback(activity, "B0GRDN0001", 0), challenge));
        String maxLicence = StandIns.services.getUrl() + "/license/7f3c1a52-0000-4c1e-9a51-1b2c3d4e5f01";
        assertArrayEquals(StandIns.services.getKey("7f3c1a52-0000-4c1e-9a51-1b2c3d4e5f01"),
                keyRequest(new DrmLicenseCallback(activity, maxLicence, 2), challenge));
        // Disney+: its client as a play leaves it, after a sign-in stored the page's refresh token and service info
        AldevelApplication.preferences.edit().putString("disneyRefreshToken", "page-refresh-token")
                .putString("disneyLsServiceInfo", "{\"location\":{\"countryCode\":\"US\"}}").apply();
        DisneyClient disney = new DisneyClient(activity);
        // The session is fetched only once the default request has finished.
        CompletableFuture loaded = disney.sendDefaultRequest(new HashMap()).thenCompose(ready -> disney.fetchSession("gardenvideo1"));
        MediaHost.runUntil(loaded::isDone);
        assertArrayEquals(StandIns.services.getKey("gardenvideo1"), keyRequest(new DisneyLicenseCallback(disney), challenge));
    }

    /** As ExoPlayer's DRM session calls it: on its own thread, while the main looper runs. */
    static byte[] keyRequest(MediaDrmCallback callback, byte[] challenge) throws Exception {
        // The request runs on the common pool while runUntil pumps the main looper, so callbacks
        // that post to the main thread can finish. Blocking on the main thread instead would never
        // let them run.
        CompletableFuture<byte[]> licence = CompletableFuture.supplyAsync(() -> {
            try {
                return callback.executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest(challenge, ""));
            } catch (Exception e) {
                // Checked exceptions are wrapped here, and licence.get rethrows them as an
                // ExecutionException.
                throw new RuntimeException(e);
            }
        });
        MediaHost.runUntil(licence::isDone);
        // Called after isDone, so get does not block.
        return licence.get();
    }

    static boolean shownText(View view, String text) {
        // Only a shown TextView counts, and its text need only contain the string.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

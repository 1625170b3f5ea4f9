package com.aldevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import accounts.AccountManager;
import app.party.ui.HubFragment;
import app.party.ui.PartyHubFragment;

import com.aldevel.android.party.PartyTest;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.util.cachedLogs.LogDatabase;
import com.aldevel.android.util.intercom.event.provider.SelectedProviderChangeEvent;
import com.aldevel.stub.log.LogServer;

import events.EventBus;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import provider.Provider;

/** The debug tools from the start: debug mode and the remote log, the logs sheet, device info. */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {
    static ActivityController<FullscreenActivity> run;
    static FullscreenActivity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    /** Signed in to a service earlier, the user opens the app and taps Settings: the profile shows. */
    static void start() {
        newRun();
        Provider.registerProviderClasses();
        AccountManager.getInstance().saveAuthInfo(Provider.fetchProvider("CRUNCHYROLL"), new ProviderUserAuthInfo("viewer", "", ""));
        EventBus.getInstance().post(new SelectedProviderChangeEvent("CRUNCHYROLL", "", false, false));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        run = Robolectric.buildActivity(FullscreenActivity.class, next).setup();
        activity = run.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) activity.findViewById(R.id.containerNavCluster)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each test is a new run of the app: the last one's party and activity end, and the hub and
     * pages are new.
     */
    static void newRun() {
        if (HubFragment.instance != null && HubFragment.instance.party != null) {
            HubFragment.instance.party.release();
        }
        if (run != null) {
            run.pause().stop().destroy();
            run = null;
        }
        HubFragment.instance = null;
        PartyHubFragment.instance = null;
    }

    @After
    public void endRun() {
        newRun();
    }

    static void tapUserIdFiveTimesAndSayYes() {
        View userId = activity.findViewById(R.id.profile_copy_id_row);
        for (int i = 0; i < 5; i++) {
            userId.performClick();
        }
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to enable debug mode?", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Rows of the log cache (Room) that hold the text; Room reads off the main thread. A read that
     * overlaps the app's own deletes fails when its cursor refills past 2 MB, and is made again.
     */
    static long cached(String text) {
        try {
            return CompletableFuture.supplyAsync(() -> LogDatabase.instance.getLogDao().getAllLogs()).join()
                    .stream().filter(e -> e.message.contains(text)).count();
        } catch (CompletionException refilledWhileDeleting) {
            return -1;
        }
    }

    static boolean received(String text) {
        return StandIns.log.getLines().stream().anyMatch(line -> line.endsWith(": " + text));
    }

    @Test
    public void debugModeSendsTheLogAndWhatWasCachedWhileItWasDown() throws Exception {
        start();
        RemoteLogger.submitLog(LogLevel.INFO, "before debug mode");
        PartyTest.waitFor(() -> cached("before debug mode") == 1);
        tapUserIdFiveTimesAndSayYes();
        PartyTest.waitFor(() -> received("before debug mode") && cached("before debug mode") == 0);
        RemoteLogger.submitLog(LogLevel.INFO, "while connected");
        PartyTest.waitFor(() -> received("while connected"));

        int port = StandIns.log.getPort();
        StandIns.log.stop();
        Thread.sleep(300);
        RemoteLogger.submitLog(LogLevel.INFO, "while down");
        PartyTest.waitFor(() -> cached("while down") == 1);
        StandIns.log = new LogServer(port);
        StandIns.log.start();
        tapUserIdFiveTimesAndSayYes();
        PartyTest.waitFor(() -> received("while down") && cached("while down") == 0);
    }

    @Test
    public void entryLoggedAfterTheLogSocketFailedIsSentOnceItReconnects() throws Exception {
        start();
        tapUserIdFiveTimesAndSayYes();
        RemoteLogger.submitLog(LogLevel.INFO, "before the failure");
        PartyTest.waitFor(() -> received("before the failure"));
        StandIns.log.dropConnections();
        Thread.sleep(300);
        RemoteLogger.submitLog(LogLevel.INFO, "after the failure");
        tapUserIdFiveTimesAndSayYes();
        PartyTest.waitFor(() -> received("after the failure"));
    }

    @Test
    public void logsSheetListsTelemetryAndShowsAnItemsJson() throws Exception {
        start();
        activity.findViewById(R.id.profile_notify_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.listView);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("APP_LAUNCH", ((TextView) first.findViewById(R.id.nameView)).getText().toString());
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String json = ((TextView) activity.findViewById(R.id.jsonView)).getText().toString();
        assertTrue(json, json.contains("\"name\": \"app_launch\""));
    }

    @Test
    public void deviceInfoShowsTheVersion() {
        start();
        activity.findViewById(R.id.profile_theme_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Version Code: 470", ((TextView) activity.findViewById(R.id.about_versioncode)).getText().toString());
    }
}

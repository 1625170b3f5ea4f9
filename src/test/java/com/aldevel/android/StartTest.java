package com.aldevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryReporter;
import com.aldevel.android.telemetry.model.TelemetryItem;

import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import provider.Provider;

/**
 * From launch to the main screen: what application start leaves set up, then the splash handing
 * over.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void launcherStartsTheAppIntoFullscreenActivity() {
        AldevelApplication app = (AldevelApplication) RuntimeEnvironment.getApplication();
        // fromString throws when the id is not a UUID, so this call is the assertion.
        UUID.fromString(AldevelApplication.getAppUserId());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Application start creates exactly two notification channels.
        assertEquals(2, notifications.getNotificationChannels().size());
        boolean launched = false;
        for (Object item : TelemetryReporter.getInstance().history) {
            // Compared with ==, so the item's name must be that very constant.
            launched |= ((TelemetryItem) item).getName() == TelemetryEventType.APP_LAUNCH;
        }
        assertTrue(launched);
        assertFalse(Provider.clientClasses.isEmpty());

        // Robolectric does not launch the splash's next activity; it only records the intent,
        // which is read next.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Started with the splash's own intent, so it sees what the splash passed along.
        org.robolectric.android.controller.ActivityController<FullscreenActivity> started = Robolectric.buildActivity(FullscreenActivity.class, next).setup();
        // Runs the main looper's posted work, such as fragment transactions, before the container
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(started.get().findViewById(R.id.fragment_container));
        // ends its event subscriptions, which would otherwise reach the next test's activity
        started.pause().stop().destroy();
    }
}

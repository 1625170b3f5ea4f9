package com.aldevel.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the host does it: starts the stand-in servers and points the app's settings at
 * them, lets Robolectric create AldevelApplication from the manifest, runs the launcher activity
 * (SplashActivity) and the FullscreenActivity it starts, and prints what the screen shows.
 * Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @BeforeClass
    public static void startServers() throws Exception {
        StandIns.start();
    }

    @Test
    public void start() {
        MediaHost.registerDecoders();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AldevelApplication started; user id " + AldevelApplication.getAppUserId());
        System.out.println("Notification channels: " + activity.getSystemService(android.app.NotificationManager.class).getNotificationChannels().size());
        System.out.println("Services registered: " + provider.Provider.clientClasses.keySet());
        System.out.println("Telemetry received by the stand-in: " + StandIns.telemetry.getItems().size() + " items");
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException noName) {
            // an id made in code
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

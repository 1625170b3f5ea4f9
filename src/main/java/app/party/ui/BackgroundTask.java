/*
 * Runs one of several short background jobs, picked by the kind given at construction. Kind 0 does
 * nothing and kind 1 pauses the calling thread for 10 ms. Kind 3 releases the hub's party and logs
 * an idle disconnect. Kind 6 reports a heartbeat and reposts itself, and any other kind falls
 * through the switch without effect.
 */
package app.party.ui;

import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.party.TrackManager;

/**
 * Small task dispatcher selected by kind.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;

    public BackgroundTask(int kind) {
        this.kind = kind;
    }


    private final void doNothing() {
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                return;

            case 1:
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return;

            case 3:
                int defaultState = FullscreenActivity.defaultState;
                // If the hub instance or its party is null, the resulting NullPointerException is
                // swallowed, so the idle-disconnect log below is still submitted.
                try {
                    HubFragment instance = HubFragment.getInstance();
                    instance.party.release();
                } catch (NullPointerException ignored) {
                }
                RemoteLogger.submitLog(LogLevel.INFO, "Idle disconnect");
                return;

            case 6:
                TrackManager.reportHeartbeat();
                // A fresh kind-6 task is posted 60000 ms (one minute) out, so the heartbeat
                // repeats once a minute for as long as each run reaches this post.
                TrackManager.handler.postDelayed(
                        new BackgroundTask(6),
                        60000L
                );
                return;

        }
    }
}

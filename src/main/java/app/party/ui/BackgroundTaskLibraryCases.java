package app.party.ui;

import app.netflix.NetflixLogTag;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.netflix.NetflixClient;

/**
 * Small task dispatcher selected by kind; unknown kinds read a field and do nothing else.
 */
// Bodies that R8 had merged into BackgroundTask and that nothing of the app creates (2, 4, 5, default). Left out of the build.
final class BackgroundTaskLibraryCases implements Runnable {
    /**
     * Only 2, 4 and 5 do work; any other kind only reads a static field.
     */
    public final int kind;

    public BackgroundTaskLibraryCases(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // Reading the static field makes sure NetflixClient is initialised before the
                // pause.
                NetflixLogTag rateLimiter = NetflixClient.rateLimiter;
                try {
                    // The calling thread is held for 10 ms; an interrupt only ends the wait early.
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {
                }
                return;

            case 4:
                RemoteLogger.cleanOldLogsTask();
                return;

            case 5:
                RemoteLogger.syncCachedLogsTask();
                return;

            default:
                int receiverState = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
        }
    }
}

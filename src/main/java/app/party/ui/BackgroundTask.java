package app.party.ui;

import app.netflix.NetflixLogTag;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.aldevel.android.FullscreenActivity;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.party.TrackManager;
import com.aldevel.android.provider.netflix.NetflixClient;

/**
 * Small task dispatcher selected by kind; unknown kinds read a field and do nothing else.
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
                    // Interruption is only logged; the interrupt flag is not restored, so callers
                    // cannot see it.
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return;

            case 2:
                NetflixLogTag rateLimiter = NetflixClient.rateLimiter;
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {
                }
                return;

            case 3:
                // The read value is unused; the branch's real work is releasing the party.
                int defaultState = FullscreenActivity.defaultState;
                try {
                    // No active party instance shows up as a NullPointerException, which is
                    // swallowed so the idle log is still sent.
                    PartyActivity instance = PartyActivity.getInstance();
                    instance.party.release();
                } catch (NullPointerException ignored) {
                }
                RemoteLogger.submitLog(LogLevel.INFO, "Idle disconnect");
                return;

            case 4:
                RemoteLogger.cleanOldLogsTask();
                return;

            case 5:
                RemoteLogger.syncCachedLogsTask();
                return;

            case 6:
                // Reschedules itself every 60 s, so once started the heartbeat repeats until the
                // handler's callbacks are removed.
                TrackManager.reportHeartbeat();
                TrackManager.handler.postDelayed(
                        new BackgroundTask(6),
                        60000L
                );
                return;

            default:
                int receiverState = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
        }
    }
}

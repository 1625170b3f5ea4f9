/*
 * Responds to a finished Google Play services task, with kind choosing the response. Kind 0 does
 * nothing, and kind 2 logs a debug line when the heartbeat topic subscription fails. Kind 1 and
 * every other kind work with the task's result as a push token, and the default case also reports
 * an APP_HEARTBEAT telemetry item.
 */
package app.party.ui;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.telemetry.model.TelemetryItem;
import com.aldevel.android.util.AldevelFirebaseMessagingService;

import app.telemetry.TelemetryEventType;
import app.telemetry.TelemetryReporter;

/**
 * A listener to respond upon task completion
 */
public final class TaskCompleteListener2 implements OnCompleteListener {
    /**
     * Picks the branch in onComplete; any value other than 0, 1 or 2 uses the default case.
     */
    public final int kind;

    public TaskCompleteListener2(int kind) {
        this.kind = kind;
    }

    /**
     * Both kind 1 and the default case store the token in AldevelApplication.unsetValue and pass
     * it to Freshchat only when the task succeeds.
     */
    @Override
    public void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                if (task.isSuccessful()) {
                    // The result is cast to String and stored in the static field before being
                    // handed to Freshchat, so other code reading unsetValue sees the same token.
                    AldevelApplication.unsetValue = (String) task.getResult();
                    Freshchat.getInstance(AldevelApplication.instance.getApplicationContext()).setPushRegistrationToken(AldevelApplication.unsetValue);
                }
                break;
            case 2:
                if (!task.isSuccessful()) {
                    RemoteLogger.submitLog(LogLevel.DEBUG, "Failed to subscribe to heartbeat topic");
                }
                return;
            default:
                int i = AldevelFirebaseMessagingService.DEFAULT_ID;
                if (task.isSuccessful()) {
                    AldevelApplication.unsetValue = (String) task.getResult();
                    Freshchat.getInstance(AldevelApplication.instance.getApplicationContext()).setPushRegistrationToken(AldevelApplication.unsetValue);
                }
                // The heartbeat is reported whether or not the task succeeded.
                TelemetryItem item = TelemetryReporter.createItem(TelemetryEventType.APP_HEARTBEAT).build();
                TelemetryReporter.getInstance().report(item);
                return;

        }
    }
}

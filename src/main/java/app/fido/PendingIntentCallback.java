/*
 * Bridges a zzq callback to a Tasks TaskCompletionSource. The source is captured at construction
 * and then handed, together with each status and pending intent that arrives in zzb, to a static
 * helper.
 */
package app.fido;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.fido.zzq;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class PendingIntentCallback extends zzq {

    public final TaskCompletionSource taskSource;

    public PendingIntentCallback(TaskCompletionSource source) {
        taskSource = source;
    }

    @Override
    public final void zzb(Status status, PendingIntent pendingIntent) {
        // Settles the task from the returned status and pending intent.
        io.sentry.config.a_2.A(status, pendingIntent, taskSource);
    }
}

/*
 * Task completion callback whose mode is picked by type. Mode 0 expects a
 * RemoteConfigUpdateListener target and calls initRemoteLogger on its app only when the task
 * succeeded. Any other mode expects a CountDownLatch and counts it down.
 */
package com.aldevel.android;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class TaskCompleteListener implements OnCompleteListener {
    public final Object target;
    public final int type;

    public TaskCompleteListener(Object object, int type) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final void onComplete(Task task) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                if (task.isSuccessful()) {
                    AldevelApplication application = ((RemoteConfigUpdateListener) target).app;
                    AldevelApplication aldevelApplication = AldevelApplication.instance;
                    application.initRemoteLogger();
                    return;
                }
                return;
            default:
                ((CountDownLatch) target).countDown();
                return;
        }
    }
}

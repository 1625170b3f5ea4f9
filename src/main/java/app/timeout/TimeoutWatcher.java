/*
 * Whoever finishes the guarded work must count down the latch before timeoutMillis passes.
 * Otherwise, or if this thread is interrupted, expire runs on the watcher thread, not the
 * caller's. The owner is held weakly so the watcher does not keep it alive.
 */
package app.timeout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Expires the owner when the latch is not released in time or the wait is interrupted
public final class TimeoutWatcher extends Thread {
    public final WeakReference owner;
    public final long timeoutMillis;
    public final CountDownLatch latch;
    public boolean expired;

    public TimeoutWatcher(TimeoutTarget owner, long timeoutMillis) {
        this.owner = new WeakReference(owner);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.expired = false;
        // Starting inside the constructor means the wait begins as soon as the watcher is created,
        // so callers must not call start again.
        this.start();
    }

    @Override
    public void run() {
        Reference self = this.owner;
        try {
            if (!this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                // If the owner has been garbage collected, nothing expires and expired stays
                // false.
                TimeoutTarget activity = (TimeoutTarget) self.get();
                if (activity != null) {
                    activity.expire();
                    this.expired = true;
                }
            }
        } catch (InterruptedException e) {
            TimeoutTarget activity = (TimeoutTarget) self.get();
            if (activity != null) {
                activity.expire();
                this.expired = true;
            }
        }
    }
}

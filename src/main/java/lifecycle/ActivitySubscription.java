/*
 * Pairs an activity, a key and the runnable that undoes a subscription, so that registries can
 * store it and later match it.
 */
package lifecycle;

import android.app.Activity;

import app.runner.TaskRunnable;

public final class ActivitySubscription {
    public final Activity activity;
    public final Object key;
    public final Runnable unsubscriber;

    public ActivitySubscription(TaskRunnable unsubscriber, Activity activity, Object obj) {
        this.activity = activity;
        this.unsubscriber = unsubscriber;
        this.key = obj;
    }

    /**
     * Compares the key by value but the runnable and activity by identity; hashCode uses only the
     * key, which stays consistent with this. A null key throws here.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ActivitySubscription) {
            ActivitySubscription as = (ActivitySubscription) obj;
            return as.key.equals(this.key) && as.unsubscriber == this.unsubscriber && as.activity == this.activity;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}

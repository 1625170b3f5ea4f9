/*
 * Process-wide registry that ties keyed subscriptions to an activity's stop event. subscribe
 * stores the subscription by key and adds it to that activity's StorageOnStopCallback, creating
 * the callback when the fragment has none. unsubscribe looks up the subscription by key and
 * removes it from the same callback's list. Both take the registry lock first and the list lock
 * second; onStop releases the list lock before calling back, so the two never wait on each other.
 */
package lifecycle;

import android.app.Activity;

import app.runner.TaskRunnable;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.k_2;
import com.google.android.gms.common.api.internal.l_2;

import java.util.HashMap;

public final class SubscriptionRegistry {
    public static final SubscriptionRegistry INSTANCE = new SubscriptionRegistry();
    public final Object lock = new Object();
    /**
     * Maps key to ActivitySubscription; subscribing twice with one key replaces the map entry,
     * while the earlier subscription remains in its callback's list.
     */
    public final HashMap subscriptionsByKey = new HashMap();

    public final void unsubscribe(Object key) {
        synchronized (this.lock) {
            ActivitySubscription subscription = (ActivitySubscription) this.subscriptionsByKey.get(key);
            if (subscription != null) {
                k_2 helper = new k_2(subscription.activity);
                l_2 fragment = LifecycleCallback.getFragment(helper);
                StorageOnStopCallback callback = (StorageOnStopCallback) fragment.b("StorageOnStopCallback", StorageOnStopCallback.class);
                // A newly built callback has no entries, so the remove below leaves it empty.
                if (callback == null) {
                    callback = new StorageOnStopCallback(fragment);
                }
                synchronized (callback.subscriptions) {
                    // Uses ActivitySubscription.equals, so it matches only the same runnable and
                    // activity with an equal key.
                    callback.subscriptions.remove(subscription);
                }
            }
        }
    }

    public final void subscribe(TaskRunnable unsubscriber, Activity activity, Object key) {
        synchronized (this.lock) {
            ActivitySubscription subscription = new ActivitySubscription(unsubscriber, activity, key);
            k_2 helper = new k_2(activity);
            l_2 fragment = LifecycleCallback.getFragment(helper);
            StorageOnStopCallback callback = (StorageOnStopCallback) fragment.b("StorageOnStopCallback", StorageOnStopCallback.class);
            if (callback == null) {
                callback = new StorageOnStopCallback(fragment);
            }
            synchronized (callback.subscriptions) {
                callback.subscriptions.add(subscription);
            }
            this.subscriptionsByKey.put(key, subscription);
        }
    }
}

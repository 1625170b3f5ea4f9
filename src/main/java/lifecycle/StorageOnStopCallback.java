/*
 * Lifecycle callback held by an activity's lifecycle fragment under the tag
 * "StorageOnStopCallback". It keeps a list of subscriptions and, when the activity stops, runs
 * each one's unsubscriber and passes its key to SubscriptionRegistry.
 */
package lifecycle;

import android.util.Log;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.l_2;

import java.util.ArrayList;
import java.util.Iterator;

public final class StorageOnStopCallback extends LifecycleCallback {
    public final ArrayList subscriptions;

    public StorageOnStopCallback(l_2 fragment) {
        super(fragment);
        this.subscriptions = new ArrayList();
        // Passes itself to the fragment with the same tag string that SubscriptionRegistry later
        // uses to look it up.
        this.mLifecycleFragment.a("StorageOnStopCallback", this);
    }

    @Override // com.google.android.gms.common.api.internal.LifecycleCallback
    public final void onStop() {
        ArrayList copy;
        // Copies and clears the list under its lock, so unsubscribers run without holding it and
        // the registry can take this lock again without deadlocking.
        synchronized (this.subscriptions) {
            copy = new ArrayList(this.subscriptions);
            this.subscriptions.clear();
        }
        Iterator it = copy.iterator();
        while (it.hasNext()) {
            ActivitySubscription subscription = (ActivitySubscription) it.next();
            if (subscription != null) {
                Log.d("StorageOnStopCallback", "removing subscription from activity.");
                subscription.unsubscriber.run();
                SubscriptionRegistry.INSTANCE.unsubscribe(subscription.key);
            }
        }
    }
}

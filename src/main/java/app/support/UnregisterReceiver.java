/*
 * A broadcast receiver that, on a broadcast, runs initializeComponents on every registered
 * AppInstance while holding AppInstance.LOCK, then unregisters itself.
 */
package app.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class UnregisterReceiver extends BroadcastReceiver {
  public static final AtomicReference receiverRef = new AtomicReference();
  public final Context appContext;

  public UnregisterReceiver(Context context) {
    this.appContext = context;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    synchronized (AppInstance.LOCK) {
      Iterator<AppInstance> it = AppInstance.INSTANCES.values().iterator();
      while (it.hasNext()) {
        it.next().initializeComponents();
      }
    }
    // Unregistering goes through the context stored at construction, not the one passed to
    // onReceive, so it must be the context the receiver was registered with.
    this.appContext.unregisterReceiver(this);
  }
}

/*
 * Relays a background-state change to apps: while holding AppInstance.LOCK it walks a copy of
 * every registered AppInstance. For each active one it walks its backgroundListeners, each an
 * AppHolder, and calls the wrapped app's foreground listener only when the change is to
 * foreground.
 */
package app.support;

import android.util.Log;

import app.lifecycle.ForegroundListener;

import com.google.android.gms.common.api.internal.b_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundStateNotifier implements b_2 {
  public static final AtomicReference appRef = new AtomicReference();

  @Override
  public final void onBackgroundStateChanged(boolean background) {
    synchronized (AppInstance.LOCK) {
      // The loop runs over an ArrayList copy of the map's values rather than the live map view.
      Iterator it = new ArrayList(AppInstance.INSTANCES.values()).iterator();
      while (it.hasNext()) {
        AppInstance internalApp = (AppInstance) it.next();
        if (internalApp.active.get()) {
          Log.d("FirebaseApp", "Notifying background state change listeners.");
          Iterator it2 = internalApp.backgroundListeners.iterator();
          while (it2.hasNext()) {
            AppInstance appHolder = ((AppHolder) it2.next()).app;
            if (!background) {
              ((ForegroundListener) appHolder.foregroundListenerProvider.get()).onForeground();
              continue;
            }
            // When going to background, nothing is called; getClass only throws
            // NullPointerException if the holder's app is null.
            appHolder.getClass();
          }
        }
      }
    }
  }
}

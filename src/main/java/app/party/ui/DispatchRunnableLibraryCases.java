package app.party.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.WeakHashMap;

import audio.AudioEventRelay;
import com.aldevel.android.party.PlayerEventListener;
import com.aldevel.android.party.PresenceType;
import compat.InsetsHelperApi30;
import compat.ViewCompatHelper;
import compat.WindowInsetsHelper;
import content.ContextHelper;
import core.AppInstance;
import installations.InstallationErrorCode;
import installations.InstallationException;
import installations.InstallationIdTask;
import locking.ProcessLock;
import media.MediaUtil;
import persistence.InstallationEntry;
import util.ActivityUtil;

/**
 * Runs one of several unrelated actions on the UI thread or a worker, chosen by type; target must
 * be the class that type casts it to.
 */
// Library bodies that R8 had merged into DispatchRunnable; nothing of the app reaches them. Left out of the build.
class DispatchRunnableLibraryCases implements Runnable {
   /**
    * Besides cases 1 and 3, every type reaches the audio case, so target must then be an
    * AudioEventRelay.
    */
   public final int type;
   public final Object target;
   public final boolean flag;

   public DispatchRunnableLibraryCases(int type, Object target, boolean flag) {
      this.type = type;
      this.target = target;
      this.flag = flag;
   }

   public DispatchRunnableLibraryCases(Object target, int type) {
      this.type = type;
      this.target = target;
      // With flag false, case 1 skips a token that is still valid, and case 3 goes straight to
      // InputMethodManager.
      this.flag = false;
   }

   @Override
   public final void run() {
      WindowInsetsHelper insetsHelper = null;
      switch(this.type) {
      // The entry is read and later written under both the in-process lock and a cross-process
      // lock, but the network call between them holds neither, so a slow request does not block
      // other readers.
      case 1: {
         InstallationIdTask task = (InstallationIdTask)this.target;
         boolean forceRefresh = this.flag;
         Object lock = InstallationIdTask.lock;
         InstallationEntry entry;
         synchronized(lock) {
            AppInstance app = task.app;
            app.ensureActive();
            // When no cross-process lock is returned, only the in-process monitor guards the read.
            ProcessLock processLock = ProcessLock.acquire(app.context);
            try {
               entry = task.store.readEntry();
            } finally {
               if(processLock != null) {
                  processLock.release();
               }
            }
         }

         InstallationEntry updated;
         try {
            int status = entry.status;
            // Statuses 3 and 5 need a fresh registration; any other status only refreshes the
            // token, and not at all when it is still valid and no refresh was forced.
            if(status != 5 && status != 3) {
               if(!forceRefresh && !task.tokenUtils.isAuthTokenExpired(entry)) {
                  return;
               }
               updated = task.fetchAuthToken(entry);
            } else {
               updated = task.registerInstallation(entry);
            }
         } catch (InstallationException e) {
            // A failure in the network step is reported through notifyError, and the stored entry
            // is left as it was.
            task.notifyError(e);
            return;
         }

         synchronized(lock) {
            AppInstance app = task.app;
            app.ensureActive();
            ProcessLock processLock = ProcessLock.acquire(app.context);
            try {
               task.store.writeEntry(updated);
            } finally {
               if(processLock != null) {
                  processLock.release();
               }
            }
         }

         // Listeners are consulted only when the installation id changed between the read and the
         // update.
         synchronized(task) {
            if(task.listeners.size() != 0 && !TextUtils.equals(entry.id, updated.id)) {
               Iterator iterator = task.listeners.iterator();
               if(iterator.hasNext()) {
                  com.google.android.recaptcha.internal.a_2.m(iterator.next());
                  throw null;
               }
            }
         }

         // Only status 4 publishes the id to the cache read by other callers.
         if(updated.status == 4) {
            String id = updated.id;
            synchronized(task) {
               // cachedId is written under the task monitor, the same one that guards the
               // listeners.
               task.cachedId = id;
            }
         }

         // Status 5 is reported as a configuration error, 1 and 2 as an invalid id that must be
         // recreated, and every other status as success.
         int newStatus = updated.status;
         if(newStatus == 5) {
            task.notifyError(new InstallationException(InstallationErrorCode.BAD_CONFIG));
         } else if(newStatus != 2 && newStatus != 1) {
            task.notifyResult(updated);
         } else {
            task.notifyError(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
         }
         return;
      }
      // With flag set, the keyboard is shown through the window insets controller when one can be
      // found; otherwise, and always when flag is clear, it falls back to InputMethodManager.
      case 3: {
         View view = (View)this.target;
         if(this.flag) {
            // reading the static map makes sure the helper class is initialised
            WeakHashMap viewMap = ViewCompatHelper.viewMap;
            if(Build.VERSION.SDK_INT < 30) {
               // Below API 30 the hosting Activity is found by unwrapping ContextWrappers; the
               // loop stops at the first Activity even when it has no window.
               for(Context context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper)context).getBaseContext()) {
                  if(context instanceof Activity) {
                     Window window = ((Activity)context).getWindow();
                     if(window != null) {
                        insetsHelper = new WindowInsetsHelper(window, view);
                     }
                     break;
                  }
               }
            } else {
               // From API 30 the controller comes from the view; it may be null, which falls
               // through to InputMethodManager.
               insetsHelper = InsetsHelperApi30.getController(view);
            }

            if(insetsHelper != null) {
               insetsHelper.impl.showKeyboard();
               return;
            }
         }

         // Flag 1 is SHOW_IMPLICIT.
         ContextHelper.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
         return;
      }
      default: {
         AudioEventRelay relay = (AudioEventRelay)this.target;
         int sdkInt = MediaUtil.sdkInt;
         com.google.android.exoplayer2.G_2 player = relay.listener.player;
         // flag is the enabled state to apply.
         boolean enabled = this.flag;
         // The event is sent only when the value actually changes, so repeated calls with the same
         // flag send nothing.
         if(player.Z != enabled) {
            player.Z = enabled;
            com.google.android.exoplayer2.u_2 event = new com.google.android.exoplayer2.u_2(1, enabled);
            player.l.g(23, event);
         }
         return;
      }
      }
   }
}

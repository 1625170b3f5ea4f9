package app.messaging2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.exoplayer2.Q_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.aldevel.android.RemoteLogger;

import analytics.AnalyticsCallback;
import analytics.EventContext;
import async.ValueContinuation;
import builder.CompositeBuilder;
import components.ComponentLookup;
import app.core.ErrorListener;
import app.core.NetworkException;
import app.core.RawNetworkResponse;
import app.core.ResponseListener;
import decoding.DecodeStats;
import hooks.ActionHook;
import inject.ComponentFactory;
import app.inject.QualifiedKey;
import io.sentry.E0_2;
import io.sentry.K_2;
import io.sentry.android.core.L_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.j0_2;
import io.sentry.k0_2;
import listeners.EventFlags;
import listeners.ListenerBatchEvent;
import listeners.ListenerEvent;
import priority.PriorityValues;
import provider.ValueProvider;
import store.StoreFunction;
import transport.TransportInfo;
import library.version.LibraryVersion;
import library.version.LibraryVersionSet;
import library.version.VersatileAdapter;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

/**
 * The bodies of ActionHandler that no code of the app creates or calls: error kinds 2 and 3, Firebase datatransport
 * queries, the Firebase library-version factory, ExoPlayer analytics no-ops, the Sentry options
 * hook and the DNS result continuation; kept unchanged and left out of the build. ActionHandler
 * keeps the telemetry request's listeners (kinds 6 and 7 from TelemetryReporter).
 */
final class ActionHandlerLibraryCases
implements Continuation,
           ValueProvider,
           K_2,
           j0_2,
           ComponentFactory,
           ValueContinuation,
           StoreFunction,
           ActionHook,
           ListenerEvent,
           ListenerBatchEvent
{
   /**
    * This value picks which branch runs in each multi-case method. Only the constructors set it,
    * and the first constructor always sets 21.
    */
   public int kind;

   // onError, kinds 2 and 3 (Kinds 2 and 3 only submit the error remotely.)
   void onError(NetworkException error)
   {
      // Any kind other than 2 or 3 returns without logging.
      switch (kind) {
         case 2:
            RemoteLogger.submitLog(com.aldevel.android.LogLevel.ERROR, error);
            return;

         case 3:
            RemoteLogger.submitLog(com.aldevel.android.LogLevel.ERROR, error);
            return;
      }
   }

   @Override
   public
   Object apply(Object input)
   {
      switch (kind) {
         case 10:
         {
            // Lists each transport context that still has at least one stored event. DISTINCT
            // keeps one row per context instead of one per event.
            SQLiteDatabase db = (SQLiteDatabase) input;
            // The join keeps only contexts referenced by at least one event, so contexts with no
            // stored events never appear. The query has no placeholders, so the selection array is
            // empty.
            String query = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
            String[] selections = {};
            // The cursor opens before the try block, so if rawQuery throws there is nothing to
            // close.
            Cursor cursor = db.rawQuery(query, selections);
            try {
               ArrayList<Object> contexts = new ArrayList<>();
               while (cursor.moveToNext()) {
                  CompositeBuilder tb = TransportInfo.builder();
                  tb.setBackendName(cursor.getString(1));
                  // Column indexes follow the SELECT order: 0 _id, 1 backend_name, 2 priority, 3
                  // extras.
                  tb.priority = PriorityValues.fromValue(cursor.getInt(2));
                  String encodedBytes = cursor.getString(3);
                  // Extras are stored as Base64 text and decoded with flags 0 (DEFAULT); a NULL
                  // column stays null.
                  tb.extras = encodedBytes != null ? Base64.decode(encodedBytes, 0) : null;
                  Object ctx = tb.build();
                  contexts.add(ctx);
               }
               return contexts;
            }
            finally {
               // Runs even when building a context throws, so the cursor is never left open.
               cursor.close();
            }
         }

         default:
         {
            // Every kind other than 10 lands here, so the input must be a Cursor or the cast
            // throws ClassCastException.
            Cursor cursor = (Cursor) input;
            // True when the cursor has at least one row.
            return cursor.getCount() > 0;
         }
      }
   }

   @Override
   public
   void onEventsDone(Object input, EventFlags flags)
   {
      AnalyticsCallback listener = (AnalyticsCallback) input;
   }

   @Override
   public
   void d(E0_2 options)
   {
      SentryAndroidOptions androidOptions = (SentryAndroidOptions) options;
      Date date = L_2.a;
   }

   @Override
   public
   Object f()
   {
      // This always returns null.
      return null;
   }

   @Override
   public
   Object create(ComponentLookup container)
   {
      // Collects every LibraryVersion bound in the container.
      Set<LibraryVersion> versions = container.setOf(QualifiedKey.of(LibraryVersion.class));
      // Lazily created shared instance, guarded by double-checked locking
      VersatileAdapter adapter = VersatileAdapter.instance;
      if (adapter == null) {
         synchronized (VersatileAdapter.class) {
            // Re-read under the lock so a thread that lost the race reuses the adapter stored by
            // the winner.
            adapter = VersatileAdapter.instance;
            if (adapter == null) {
               adapter = new VersatileAdapter(0);
               VersatileAdapter.instance = adapter;
            }
         }
      }
      // Each call builds a new LibraryVersionSet, but all sets share the one adapter.
      return new LibraryVersionSet(versions, adapter);
   }

   @Override
   public
   void invoke(Object input)
   {
      int kind = this.kind;

      // The cast runs before the switch, so an input that is not an AnalyticsCallback throws
      // ClassCastException for every kind.
      AnalyticsCallback handler = (AnalyticsCallback) input;
      switch (kind) {
         case 13:
         {
            return;
         }

         case 14:
         {
            return;
         }

         case 15:
         {
            return;
         }

         case 16:
         {
            return;
         }

         case 17:
         {
            return;
         }

         case 18:
         {
            return;
         }

         case 19:
         {
            return;
         }

         case 20:
         {
            return;
         }

         case 21:
         {
            return;
         }

         case 22:
         {
            return;
         }

         case 23:
         {
            return;
         }

         case 24:
         {
            return;
         }

         case 25:
         {
            return;
         }

         case 27:
         {
            return;
         }

         case 28:
         {
            return;
         }

         default:
         {
            return;
         }
      }
   }

   @Override
   public
   Object then(Task task) {
      // The task's result is never read, and every completion maps to the boxed Integer -1.
      return -1;
   }

   public ActionHandlerLibraryCases(EventContext context, Q_2 format, DecodeStats stats) {
      // The arguments are ignored. Kind 21 makes invoke return at once.
      kind = 21;
   }

   @Override
   public
   Object then(Object input) {
      // Only the first resolved address is used; an empty array throws
      // ArrayIndexOutOfBoundsException.
      return ((InetAddress[]) input)[0];
   }

   public ActionHandlerLibraryCases(EventContext context, Object value, int i) {
      // Only the kind comes from the arguments; the context and value are ignored.
      kind = i;
   }

   public ActionHandlerLibraryCases(EventContext context, String name, long first, long second, int i) {
      // Only the kind comes from the arguments; the name and both longs are ignored.
      kind = i;
   }
}

package app.messaging2;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldevel.android.RemoteLogger;

import io.sentry.Sentry;

/**
 * The telemetry request's listeners (TelemetryReporter): kind 6 takes the response, kind 7 the
 * error. R8 had merged more callbacks into this class; those bodies are in
 * ActionHandlerLibraryCases.
 */
public final
class ActionHandler
implements Response.ErrorListener,
           Response.Listener
{
   public final int kind;

   public ActionHandler(int i) {
      kind = i;
   }

   @Override
   public
   void onErrorResponse(VolleyError error)
   {
      // Kinds 2 and 3 only submit the error remotely. Any other kind passes it to Sentry, then
      // also logs the response body when one exists.
      switch (kind) {
         case 2:
            RemoteLogger.submitLog(com.aldevel.android.LogLevel.ERROR, error);
            return;

         case 3:
            RemoteLogger.submitLog(com.aldevel.android.LogLevel.ERROR, error);
            return;

         default:
            Sentry.captureException(error);

            NetworkResponse rsp = error.networkResponse;
            if (rsp != null) {
               byte[] contents = rsp.data;
               if (contents != null) {
                  // Decodes with the platform default charset; nothing is logged when there is no
                  // response or no body.
                  RemoteLogger.submitLog(com.aldevel.android.LogLevel.WARNING, "Telemetry Logger Error " + new String(contents));
                  return;
               }
            }
            return;
      }
   }

   @Override
   public
   void onResponse(Object input)
   {
      String name = (String) input;
   }
}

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
      // The error goes to Sentry, and the response body is logged when one exists. (Kinds 2 and
      // 3, which nothing creates, are in ActionHandlerLibraryCases.)
      switch (kind) {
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

package app.netflix.callbacks;

import app.auth.NetflixSession;
import com.android.volley.VolleyError;
import app.handlers.ProvisionResponseHandler;
import app.tasks.ErrorLogTask;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.provider.netflix.NetflixClient;
import io.sentry.B_2;
import io.sentry.P0_2;
import io.sentry.k0_2;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import msl.MslResponse;
import msl.WidevineSession;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One callback serves two login steps, selected by mode. Both branches settle the shared future
 * and always return null.
 */
public final class LoginCallback implements BiFunction {
    // 0: stores the MSL session, otherwise: handles the login response
    public final int mode;
    public final NetflixClient client;
    public final CompletableFuture future;
    public LoginCallback(NetflixClient instance, CompletableFuture future, int mode) {
        this.mode = mode;
       this.client = instance;
       this.future = future;
    }

    @Override
    public final Object apply(Object arg1, Object arg2) {
        NetflixClient client = this.client;
        CompletableFuture future;
        switch (mode) {
        case 0:
        	// In mode 0, arg1 is the new session and arg2 is the failure. Exactly one of them is
        	// expected to be set.
        	WidevineSession mMSLSession = (WidevineSession) arg1;
        	Throwable error = (Throwable) arg2;
        	future = this.future;
        	if (error != null) {
        		future.completeExceptionally(error);
        	} else {
        		// The session is stored before the future completes, so code chained on the future
        		// already sees it.
        		client.session = mMSLSession;
        		future.complete(null);
        	}
            return null;
        default:
	        MslResponse response = (MslResponse) arg1;
	        Throwable throwable = (Throwable) arg2;
	        future = this.future;

	        // Sentry
	        B_2 sentryTransaction = k0_2.k(
	                "NetflixClient.getMediaSource()");
	        
	        RemoteLogger.submitLog(LogLevel.PROVIDER, response, "netflix login response");
	        
	        // On failure the transaction is marked and finished before the future fails. Waiters
	        // therefore resume only after logging is done.
	        if (throwable != null) {
	            if (throwable instanceof VolleyError) {
	                VolleyError ex = (VolleyError) throwable;
	                k0_2.d(new ErrorLogTask(ex, 4));
	            }
	            RemoteLogger.submitLog(LogLevel.ERROR, throwable, "netflix login error");
	            RemoteLogger.forceLog(LogLevel.ERROR, throwable, "netflix login error");
	            // Sentry
	            k0_2.b(throwable);
	            sentryTransaction.j(throwable);
	            sentryTransaction.a(P0_2.INTERNAL_ERROR);
	            k0_2.d(new ProvisionResponseHandler(
	                   throwable, response, 2));
	            sentryTransaction.q();
	            future.completeExceptionally(throwable);
	        } else {
	            
	            try {
					JSONObject body = new JSONObject(response.payload);
					// Both headers are required. If either is missing, the JSONException catch
					// below handles it.
					String netflixId = body.getJSONObject("headers").getString("NetflixId");
					String secureNetflixId = body.getJSONObject("headers").getString("SecureNetflixId");
					NetflixSession authData = new NetflixSession(netflixId, secureNetflixId);
					// Stored before future.complete below, so anything waiting on the future reads
					// the new auth data.
					client.authData = authData;
				} catch (JSONException e) {
					RemoteLogger.submitLog(LogLevel.ERROR, e);
					RemoteLogger.submitLog(LogLevel.ERROR, "Login response: " + response.payload);
					RemoteLogger.forceLog(LogLevel.ERROR, response, "netflix login response");
					k0_2.d(new KeyExchangeAttachment(response, 2));
		            sentryTransaction.a(P0_2.INTERNAL_ERROR);
		            sentryTransaction.q();
					// The future is failed first so waiters get the JSON error. The
					// RuntimeException then also propagates out of this callback.
					future.completeExceptionally(e);
					throw new RuntimeException(e);
				}
	            
	            future.complete(null);
	        }
	        return null;
        }
    }
}

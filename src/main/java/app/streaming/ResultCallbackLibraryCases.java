package app.streaming;

import msl.MslResponse;
import com.aldevel.android.provider.netflix.NetflixClient;
import com.aldevel.android.util.intercom.event.ui.ShowNetflixLoginModal;
import logging.NetflixLogTag;

/**
 * Cases 4, 5 and 6 of ResultCallback.apply (Netflix MSL login), which no code of the app creates:
 * their only creator would be the Netflix client, which the tree does not have; kept unchanged and
 * left out of the build.
 */
final class ResultCallbackLibraryCases {
    static Object cases(int kind, Object obj, Object obj2, Object target) {
    switch (kind) {
      case 4:
        MslResponse mslResponse = (MslResponse) obj;
        Throwable th4 = (Throwable) obj2;
        NetflixLogTag netflixLogTag = NetflixClient.rateLimiter;
        CompletableFuture completableFuture3 = (CompletableFuture) target;
        // Failures go to the stack trace and Sentry before the future fails.
        if (th4 != null) {
          th4.printStackTrace();
          Sentry.captureException(th4);
          completableFuture3.completeExceptionally(th4);
        } else {
          try {
            // An exception here, such as from a null mslResponse, fails the future instead of
            // escaping the handler.
            RemoteLogger.submitLog(LogLevel.DEBUG, mslResponse.payload);
            completableFuture3.complete(null);
          } catch (Exception e) {
            RemoteLogger.submitLog(LogLevel.ERROR, e);
            e.printStackTrace();
            Sentry.captureException(e);
            completableFuture3.completeExceptionally(e);
          }
        }
        return null;
      case 5:
        Void voidR = (Void) obj;
        Throwable th5 = (Throwable) obj2;
        NetflixLogTag netflixLogTag2 = NetflixClient.rateLimiter;
        CompletableFuture completableFuture4 = (CompletableFuture) target;
        if (th5 != null) {
          // On failure the Netflix login modal is posted, and then the future fails.
          EventBus.getInstance().post(new ShowNetflixLoginModal());
          completableFuture4.completeExceptionally(th5);
        } else {
          completableFuture4.complete(null);
        }
        return null;
      case 6:
        Void voidR2 = (Void) obj;
        Throwable th6 = (Throwable) obj2;
        NetflixLogTag netflixLogTag3 = NetflixClient.rateLimiter;
        // A token caching error is only logged. The future completes normally either way.
        if (th6 != null) {
          RemoteLogger.submitLog(LogLevel.ERROR, "Error caching Netflix auth tokens" + th6);
        }
        Sentry.a("MslSession user auth complete.");
        ((CompletableFuture) target).complete(null);
        return null;
    }
    return null;
    }
}

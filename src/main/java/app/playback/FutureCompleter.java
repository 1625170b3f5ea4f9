/*
 * Completion callback that sends a future's outcome into two other futures. The first argument is
 * ignored. Any non-null second argument is cast to Throwable and fails errorFuture. Mode 0
 * completes resultFuture with null only when there is no error. Every other mode completes it with
 * null in both cases.
 */
package app.playback;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class FutureCompleter implements BiFunction {

    public final CompletableFuture resultFuture;
    public final CompletableFuture errorFuture;

    public final int mode;

    public FutureCompleter(CompletableFuture errorFuture, CompletableFuture resultFuture, int mode) {
        this.mode = mode;
        this.errorFuture = errorFuture;
        this.resultFuture = resultFuture;
    }

    @Override
    public Object apply(Object o, Object o2) {
        switch (this.mode) {
            case 0:
                // Mode 0: success and failure are exclusive, so resultFuture stays pending when an
                // error arrives.
                if (o2 != null) {
                    this.errorFuture.completeExceptionally((Throwable) o2);
                } else {
                    this.resultFuture.complete(null);
                }

                return null;

            case 1:
                // Mode 1: resultFuture is completed even after errorFuture was failed.
                if (o2 != null) {
                    this.errorFuture.completeExceptionally((Throwable) o2);
                }

                this.resultFuture.complete(null);
                return null;

            default:
                if (o2 != null) {
                    this.errorFuture.completeExceptionally((Throwable) o2);
                }

                this.resultFuture.complete(null);
                return null;
        }
    }
}

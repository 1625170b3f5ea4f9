package support;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Completes the caller's future exceptionally with a failure from the chain.
 */
public final class FailureHandler implements Function {
    public final CompletableFuture future;

    public FailureHandler(CompletableFuture future) {
        this.future = future;
    }

    @Override
    public final Object apply(Object throwable) {
        // Returns null to the next stage. A value that is not a Throwable throws
        // ClassCastException.
        this.future.completeExceptionally((Throwable) throwable);
        return null;
    }
}

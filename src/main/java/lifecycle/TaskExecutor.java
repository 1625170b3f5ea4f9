package lifecycle;

import java.util.concurrent.Executor;

import assets.AssetReader;

public final class TaskExecutor {
    public final Executor executor;

    public TaskExecutor(Executor executor) {
        // Fall back to the shared default executor when none is given.
        if (executor == null) {
            executor = AssetReader.DEFAULT_EXECUTOR;
        }
        this.executor = executor;
    }
}

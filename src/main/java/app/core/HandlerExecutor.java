/*
 * Adapts an Android Handler to Executor by posting each command to the handler's queue. Mode 1 is
 * strict: it rejects a null command and throws when the post is refused. Every other mode posts
 * and ignores the result.
 */
package app.core;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final int mode;
    public final Handler handler;

    public HandlerExecutor(Handler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        switch (this.mode) {
            case 0:
                this.handler.post(command);
                return;
            case 1:
                if (command == null) {
                    throw new NullPointerException();
                }

                if (this.handler.post(command)) {
                    return;
                }
                // Handler.post returns false when the handler's looper is exiting.
                throw new RejectedExecutionException(this.handler + " is shutting down");
            default:
                this.handler.post(command);
        }
    }
}

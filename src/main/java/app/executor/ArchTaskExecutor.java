/*
 * Process-wide singleton that owns a DefaultTaskExecutor and posts work to the main thread through
 * a handler that it creates lazily.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import base.TaskExecutorBase;

public final class ArchTaskExecutor extends TaskExecutorBase {
    /**
     * volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    public static volatile ArchTaskExecutor instance;

    public final DefaultTaskExecutor taskExecutor;
    public static final TaskExecutor mainThreadExecutor = new TaskExecutor(2);

    public ArchTaskExecutor() {
        super(0);
        DefaultTaskExecutor executor = new DefaultTaskExecutor();
        taskExecutor = executor;
    }

    /**
     * Double-checked locking on the class: once set, the fast path skips the lock, and the check
     * inside the lock keeps two racing threads from both constructing one.
     */
    public static ArchTaskExecutor getInstance() {
        ArchTaskExecutor executor = null;
        if (instance != null) {
            return instance;
        } else {
            synchronized (ArchTaskExecutor.class) {
                if (instance == null) {
                    ArchTaskExecutor newInstance = new ArchTaskExecutor();
                    instance = newInstance;
                }
                executor = instance;
            }
            return executor;
        }
    }

    public void postToMainThread(Runnable runnable) {
        DefaultTaskExecutor executor = this.taskExecutor;
        Handler mainHandler = executor.mainHandler;
        // the main-thread handler is created lazily under the executor's lock
        if (mainHandler == null) {
            Object lock = executor.lock;
            synchronized (lock) {
                executor = this.taskExecutor;
                // Re-read under the lock, since another thread may have created the handler
                // between the first check and taking the lock.
                mainHandler = executor.mainHandler;
                if (mainHandler == null) {
                    Looper mainLooper = Looper.getMainLooper();
                    Handler handler2 = DefaultTaskExecutor.createHandler(mainLooper);
                    executor.mainHandler = handler2;
                }
            }
        }
        Handler handler3 = executor.mainHandler;
        handler3.post(runnable);
    }
}

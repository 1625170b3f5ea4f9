/*
 * Holds a fixed pool of four worker threads for background tasks and the state for a lazily built
 * main-thread handler, plus a helper that builds an asynchronous Handler where the platform allows
 * it.
 */
package app.executor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.loader.content.f_2;

import base.TaskExecutorBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DefaultTaskExecutor extends TaskExecutorBase {
    /**
     * Guards creation of mainHandler; ArchTaskExecutor.postToMainThread synchronizes on it.
     */
    public final Object lock = new Object();
    public final ExecutorService workerPool;

    /**
     * volatile so the lock-free read in postToMainThread sees a handler published under the lock.
     */
    public volatile Handler mainHandler;

    public DefaultTaskExecutor() {
        super(0);
        ExecutorService executor = Executors.newFixedThreadPool(4, new f_2(1));
        this.workerPool = executor;
    }

    // creates an async handler; before API 28 the hidden async constructor is used via reflection
    public static Handler createHandler(Looper looper) {
        int version = Build.VERSION.SDK_INT;
        // From API 28 the work is handed to Api28Impl.createAsync and no reflection is used.
        if (version >= 28) {
            return Api28Impl.createAsync(looper);
        }
        try {
            Class[] parameterTypes = new Class[3];
            Class classOfLooper = Looper.class;
            parameterTypes[0] = classOfLooper;
            Class classOfHandlerCallback = Handler.Callback.class;
            parameterTypes[1] = classOfHandlerCallback;
            Class primitiveBoolean = Boolean.TYPE;
            parameterTypes[2] = primitiveBoolean;
            Constructor constructor = Handler.class.getDeclaredConstructor(parameterTypes);
            Object[] args = new Object[3];
            args[0] = looper;
            // Looper, no callback, and true for the async flag, matching the parameter types built
            // above.
            args[1] = null;
            Boolean booleanTrue = Boolean.TRUE;
            args[2] = booleanTrue;
            Object instance = constructor.newInstance(args);
            Handler handler = (Handler) instance;
            return handler;
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException e) {
            Handler handler2 = new Handler(looper);
            return handler2;
        } catch (InvocationTargetException e2) {
            Handler handler3 = new Handler(looper);
            return handler3;
        }
    }
}

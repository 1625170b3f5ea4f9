package com.aldevel.android;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Keyed debouncer: a task sent under a key runs on the main thread once no newer task has come
 * under the same key for DELAY units; a newer task replaces the waiting one.
 */
public final class Debouncer {
    /**
     * The number is read in the unit given to debounce: MILLISECONDS gives 300 ms, SECONDS gives
     * 300 s.
     */
    public static final long DELAY = 300;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HashMap<String, Runnable> pending = new HashMap<>();

    public final void debounce(String key, Runnable task, TimeUnit unit) {
        // put returns the task still waiting under this key, if any, and removing it leaves only
        // the newest one to run.
        Runnable previous = pending.put(key, task);
        if (previous != null) {
            handler.removeCallbacks(previous);
        }
        handler.postDelayed(task, unit.toMillis(DELAY));
    }
}

package app.fragments;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Keyed debouncer shared by the GIF picker (typing, scrolling) and the orientation listener: a task
 * sent under a key replaces the one still waiting under that key, and runs on the main thread once
 * no newer task has come for DELAY units.
 */
public final class Debouncer {
    // Callers give only the unit; the delay is the same for every key.
    public static final long DELAY = 500L;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final void debounce(String key, Runnable task, TimeUnit unit) {
        // Keys are string constants, so the same key is the same token here.
        handler.removeCallbacksAndMessages(key);
        handler.postAtTime(task, key, SystemClock.uptimeMillis() + unit.toMillis(DELAY));
    }
}

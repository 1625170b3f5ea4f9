/*
 * Exposes playback control of an ExoPlayer to a WebView page. WebView runs @JavascriptInterface
 * methods on its own background thread, so every call is posted to a Handler on the player's
 * application looper. Only getDuration waits for the answer.
 */
package app.webplayer;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.google.android.exoplayer2.ExoPlayer;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class VideoBridge {

    public ExoPlayer player;

    @JavascriptInterface
    public long getDuration() {
        // The FutureTask lets the caller block until the player thread has read the duration.
        // Interruption is re-flagged before rethrowing, and a failure inside the task is rethrown
        // as its cause.
        FutureTask<Long> task = new FutureTask<>(() -> player.getDuration());
        runOnPlayerThread(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    private void runOnPlayerThread(Runnable r) {
        new Handler(player.getApplicationLooper()).post(r);
    }

    @JavascriptInterface
    public void pause() {
        runOnPlayerThread(() -> player.setPlayWhenReady(false));
    }

    @JavascriptInterface
    public void play() {
        runOnPlayerThread(() -> player.setPlayWhenReady(true));
    }

    @JavascriptInterface
    public void seek(double seconds, boolean autoplay) {
        // Seconds become rounded milliseconds; for example, 1.2345 s gives Math.round(1234.5),
        // which is 1235 ms.
        long millis = Math.round(seconds * 1000);
        runOnPlayerThread(() -> {
            player.seekTo(millis);
            player.setPlayWhenReady(autoplay);
        });
    }
}

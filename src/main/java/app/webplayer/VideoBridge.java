package app.webplayer;

import android.webkit.JavascriptInterface;

import com.google.android.exoplayer2.M0_2;

/**
 * These methods are callable from page JavaScript. player must be set before the first call,
 * because none of them checks for null.
 */
public final class VideoBridge {

    public M0_2 player;

    @JavascriptInterface
    public long getDuration() {
        return player.G();
    }

    @JavascriptInterface
    public void pause() {
        player.e(false);
    }

    @JavascriptInterface
    public void play() {
        player.e(true);
    }

    @JavascriptInterface
    public void seek(double seconds, boolean autoplay) {
        long millis = Math.round(seconds);
        player.W(5, millis);
        // After a seek, the play state comes from autoplay, so a seek can also pause playback.
        player.e(autoplay);
    }
}

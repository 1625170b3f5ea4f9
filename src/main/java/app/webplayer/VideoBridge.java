package app.webplayer;

import android.webkit.JavascriptInterface;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * These methods are callable from page JavaScript. player must be set before the first call,
 * because none of them checks for null.
 */
public final class VideoBridge {

    public ExoPlayer player;

    @JavascriptInterface
    public long getDuration() {
        return player.getDuration();
    }

    @JavascriptInterface
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @JavascriptInterface
    public void play() {
        player.setPlayWhenReady(true);
    }

    @JavascriptInterface
    public void seek(double seconds, boolean autoplay) {
        long millis = Math.round(seconds);
        player.seekTo(millis);
        // After a seek, the play state comes from autoplay, so a seek can also pause playback.
        player.setPlayWhenReady(autoplay);
    }
}

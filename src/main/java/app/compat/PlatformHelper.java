/*
 * Static one-call wrappers for platform features: the notification delegate, the audio capture
 * policy, TLS session tickets and the direct-playback check.
 */
package app.compat;


import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public abstract class PlatformHelper {
    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        // Passing null removes any delegate set earlier, such as the one set by
        // setGmsNotificationDelegate.
        notificationManager.setNotificationDelegate(null);
    }

    public static void setGmsNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void setCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }

    /**
     * Checks the format against ExoPlayer's default audio attributes, converted to their platform
     * AudioAttributes form, so the answer reflects those defaults rather than any caller-chosen
     * attributes.
     */
    public static boolean isDirectPlaybackSupported(AudioFormat audioFormat) {
        return AudioTrack.isDirectPlaybackSupported(audioFormat, com.google.android.exoplayer2.audio.AudioAttributes.DEFAULT.getAudioAttributesV21().audioAttributes);
    }
}

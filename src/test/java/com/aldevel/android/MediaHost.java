package com.aldevel.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The host's part of playing media under Robolectric, which has no codecs and a clock that moves
 * only when told: an AAC decoder registered the way ExoPlayer's own Robolectric tests do it (it
 * hands the samples on as PCM), and a main looper run with its clock advancing.
 */
public final class MediaHost {
    /** Call before the app's player is built (Robolectric resets the codec list for each test). */
    public static void registerDecoders() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaCodecInfo.CodecProfileLevel lc = new MediaCodecInfo.CodecProfileLevel();
        lc.profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{lc}).build())
                .build());
        ShadowMediaCodec.addDecoder("host.aac.decoder",
                new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
    }

    /** Runs the main looper, its clock moving 20 ms a step, until done; fails after 20 s. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }
}

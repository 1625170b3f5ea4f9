package provider.disney;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.measurement.tasks.TaskRunner;
import app.streaming.DrmSessionProvider;


import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.provider.disney.DisneyClient;

import http.HttpResponse;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledExecutorService;

import http.HttpRequest;

import org.json.JSONObject;

/**
 * One Runnable for two jobs, chosen by mode. 0 loads the service configuration and restores the
 * session; any other value builds an HLS source for the client's stream URL. Both report the
 * outcome through future.
 */
public final class DisneyInitTask implements Runnable {
    /** Setting aldevel.disney.url: the service configuration host. */
    public static final String CONFIG_URL = System.getProperty("aldevel.disney.url", "https://bam-sdk-configs.bamgrid.com");

    public final int mode;
    public final DisneyClient client;
    public final CompletableFuture future;

    public DisneyInitTask(DisneyClient client, CompletableFuture future, int mode) {
        this.mode = mode;
        this.client = client;
        this.future = future;
    }

    @Override
    public final void run() {
        DisneyClient that;
        CompletableFuture completableFuture2 = this.future;
        switch (this.mode) {
            case 0:
                ScheduledExecutorService executor = DisneyClient.executor;
                that = client;
                Log.v("disney", "getServicesInformation");
                // Leaving this block through break over means the configuration fetch failed. The
                // code after the block then logs remotely and fails the future.
                over:
                {
                    try {
                        HttpRequest http = new HttpRequest(2);
                        HttpResponse rq = http.get(CONFIG_URL + "/bam-sdk/v4.0/disney-svod-3d9324fc/android/v7.6.0/google/handset/prod.json");
                        // Any 2xx status counts as success: 204 / 100 is 2, while 302 gives 3.
                        if (2 != rq.code / 100) {
                            Log.e("disney", "rq failed code:" + rq.code + " data:" + rq.text());
                            break over;
                        }
                        that.serviceConfig = rq.body();
                    } catch (Throwable e) {
                        Log.e("disney", "Exception", e);
                        break over;
                    }
                    try {
                        // The device id lives in the stored cfg JSON, which reads as {} when
                        // nothing is saved. A missing or empty uuid is replaced by a random one
                        // and saved, so later runs reuse it.
                        String jdata = AldevelApplication.instance.getApplicationContext().getSharedPreferences("disney", 0).getString("cfg", "{}");
                        JSONObject config = new JSONObject(jdata);
                        that.deviceId = config.optString("uuid", "");
                        if (that.deviceId.length() == 0) {
                            String newuuid = UUID.randomUUID().toString();
                            that.deviceId = newuuid;
                            that.saveConfig();
                        }
                        // A token whose expiry is still ahead is reused without a refresh. This
                        // break leaves the whole switch.
                        if (that.accessToken != null && that.tokenExpiry >= System.currentTimeMillis()) {
                            completableFuture2.complete(null);
                            break;
                        }
                        // The future completes normally only if the session refresh reports
                        // success.
                        if (DisneyClient.refreshAccountSession(that)) {
                            completableFuture2.complete(null);
                        } else {
                            RemoteLogger.submitLog(LogLevel.ERROR, "exchangeRefreshForAccountAccessToken failed");
                            completableFuture2.completeExceptionally(new java.lang.Throwable("exchangeRefreshForAccountAccessToken failed"));
                        }
                    } catch (Throwable e) {
                        RemoteLogger.submitLog(LogLevel.ERROR, "initialize failed: " + e);
                        completableFuture2.completeExceptionally(new java.lang.Throwable("initialize failed"));
                    }
                    // Every path that reaches here has already completed the future, so the
                    // failure handling below must be skipped.
                    return;
                }
                RemoteLogger.submitLog(LogLevel.ERROR, "getServicesInformation failed, does happen, maybe needs retry?");
                completableFuture2.completeExceptionally(new java.lang.Throwable("getServicesInformation failed"));
                break;
            default:
                try {
                    DisneyLicenseCallback callback = new DisneyLicenseCallback(client);
                    UUID uuid = C.WIDEVINE_UUID;
                    DefaultDrmSessionManager drmManager = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER).setMultiSession(true).build(callback);

                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(new DefaultDataSource.Factory(AldevelApplication.instance.getApplicationContext()));
                    factory.setDrmSessionManagerProvider(new DrmSessionProvider(drmManager, 0));

                    MediaSource mediaSource = factory.createMediaSource(MediaItem.fromUri(client.streamUrl));

                    // The built source goes to a runnable posted on the main looper. Only failures
                    // while building it reach the catch below.
                    Handler handler = new Handler(Looper.getMainLooper());
                    boolean flag = false;
                    handler.post(new TaskRunner(this, mediaSource, 25, flag));
                } catch (Throwable e) {
                    RemoteLogger.submitLog(LogLevel.ERROR, e);
                    completableFuture2.completeExceptionally(e);
                }
                break;
        }
    }
}

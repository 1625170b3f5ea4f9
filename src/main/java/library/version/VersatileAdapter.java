/*
 * Plays many unrelated roles, chosen by kind and by which constructor ran, with value holding that
 * role's state: composite loading over an array of progress updaters, a content-info builder, a
 * single-segment index, DRM provisioning and key requests over HTTP, consent-origin maps, loader
 * and fetcher factories, a stream-to-file encoder and task continuations. Each method casts value
 * to the type its role needs, so calling a method meant for another role fails with
 * ClassCastException. perform, createLoader, then and toString also switch on kind; the other
 * methods ignore it.
 */
package library.version;

import http.HttpRequest;
import http.ResourceSpec;

import sinks.MessageSink;

import compat.ContentInfoApi;
import compat.HttpResponse;

import resources.ResourceHandle;

import party.PartyActivity;

import nullsafety.NullChecks;

import media.ControlClickListener;
import media.ProgressUpdater;
import media.StreamGroup;
import media.StreamGroupList;

import viewcompat.ContentBuilder;
import viewcompat.ContentPayload;
import viewcompat.ViewCompatHelper;

import loaders.AssetFetcherFactory;
import loaders.AssetLoader;
import loaders.BoundedCache;
import loaders.CachingLoader;
import loaders.DataLoader;
import loaders.DirectLoader;
import loaders.LoaderCache;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.UriFetcherFactory;

import accessibility.ViewCommand;

import segments.SegmentIndex;

import analytics.ConsentOrigin;
import analytics.MeasurementHost;
import analytics.ReactionsFragment;
import analytics.TextWatcherOne;

import authcore.AuthComponent;
import authcore.BackgroundListener;
import authcore.IdpState;

import manifest.SegmentUri;

import playback.NamedBase;
import playback.SourcePeriod;

import fragments.FragmentListener;
import fragments.HostedFragment;

import providers.InstanceProvider;

import encoding.DataEncoder;
import encoding.EncodeOptions;

import buffers.BufferPool;

import fidoapi.ApiClient;
import fidoapi.ResultCallback;

import tokens.TokenResult;

import appcore.AppInstance;
import appcore.ServiceError;

import drm.LicenseSession;

import drmcallback.DrmRequestHandler;
import drmcallback.KeyRequest;
import drmcallback.ProvisionRequest;

import logging.LogConfig;

import pager.PagerAccessibility;

import pooling.PoolSettings;

import services.ServiceConfig;

import ui.DeferredRunnable;

import android.app.Application;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.api.internal.s_2;
import com.google.android.gms.common.internal.I_2;
import com.google.android.gms.internal.fido.zzp;
import com.google.android.gms.internal.fido.zzs;
import com.google.android.gms.internal.measurement.zzv;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.auth.internal.GenericIdpActivity;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.LogLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONObject;

import app.core2.ValueHolder;

/**
 * Multi-purpose implementation; {@link #kind} selects which of the implemented roles an instance plays.
 */
public class VersatileAdapter implements
        ViewCommand,
        MessageSink,
        InstanceProvider,
        s_2,
        ProgressUpdater,
        ContentBuilder, LoaderFactory, AssetFetcherFactory, DataEncoder, UriFetcherFactory, zzv, Continuation,
        SegmentIndex,
        ControlClickListener,
        DrmRequestHandler,
        FragmentListener {

    /**
     * Volatile, so a reference written by one thread is seen by reads on other threads.
     */
    public static volatile VersatileAdapter instance;

    /**
     * Fixed at construction; the int-only constructor also uses it to choose the initial value.
     */
    public final int kind;

    // Role-specific state; its type depends on kind.
    public Object value;

    /**
     * Leaves value null; only methods that cope with a null value, such as requestFocusIfPossible
     * or the default toString, work on such an instance.
     */
    public VersatileAdapter(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * With firstSegmentIndex, segmentCount, segmentStartTime, segmentDuration and segmentUri this
     * describes one segment at index 0, starting at 0, lasting until endPositionUs, whose URI is
     * value.
     */
    @Override
    public boolean hasFixedSegments() {
        return true;
    }

    @Override
    public long firstSegmentIndex() {
        return 0L;
    }

    /**
     * Takes the minimum over updaters, skipping any that report Long.MIN_VALUE; e.g. 500,
     * MIN_VALUE and 300 give 300. If all skip, or the array is empty, MAX_VALUE remains and
     * Long.MIN_VALUE is returned.
     */
    @Override
    public long getBufferedPositionUs() {
        long bufferedPositionUs = Long.MAX_VALUE;
        for (ProgressUpdater provider : (ProgressUpdater[]) this.value) {
            long rendererBufferedPositionUs = provider.getBufferedPositionUs();
            if (rendererBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, rendererBufferedPositionUs);
            }
        }
        return bufferedPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : bufferedPositionUs;
    }

    /**
     * value must be the builder made by the ClipData constructor; setFlags and setExtras change
     * the same builder, so build should follow them.
     */
    @Override
    public void setLinkUri(Uri uri) {
        ContentInfoApi.setLinkUri((ContentInfo.Builder) this.value, uri);
    }

    @Override
    public long segmentCount(long positionUs) {
        return 1L;
    }

    @Override
    public long availableSegmentCount(long positionUs, long endPositionUs) {
        return 1L;
    }

    /**
     * The message is checked first, whatever the enabled flag of the LogConfig in value says.
     */
    @Override
    public void log(String message) {
        NullChecks.checkParameter(message, "message");
        if (((LogConfig) value).enabled) {
            System.out.println((Object) message);
        }
    }

    /**
     * Runs rounds until none starts loading: each round finds the earliest next-load position and
     * asks each updater at that position, or at or before positionUs, to continue. E.g. updaters
     * at 100 and 200 with positionUs 50: only the first is asked. Returns true if any round
     * started something.
     */
    @Override
    public boolean continueLoading(long positionUs) {
        boolean startedRenderers;
        boolean didSomething = false;
        do {
            startedRenderers = false;
            long rendererEndTimeUs = getNextLoadPositionUs();
            // getNextLoadPositionUs yields Long.MIN_VALUE when every updater reports it or the
            // array is empty.
            if (rendererEndTimeUs == Long.MIN_VALUE) {
                break;
            }

            for (ProgressUpdater provider : (ProgressUpdater[]) this.value) {
                long rendererTimeUs = provider.getNextLoadPositionUs();
                if (rendererTimeUs == rendererEndTimeUs || (rendererTimeUs != Long.MIN_VALUE && rendererTimeUs <= positionUs)) {
                    startedRenderers |= provider.continueLoading(positionUs);
                }
            }
            didSomething |= startedRenderers;
        } while (startedRenderers);
        return didSomething;
    }

    /**
     * Passes the same position to every updater in array order.
     */
    @Override
    public void reevaluateBuffer(long positionUs) {
        for (ProgressUpdater provider : (ProgressUpdater[]) this.value) {
            provider.reevaluateBuffer(positionUs);
        }
    }

    @Override
    public void setFlags(int id) {
        ContentInfoApi.setFlags((ContentInfo.Builder) this.value, id);
    }

    // Once every period is prepared, collects all their track groups and reports preparation.
    public void flushPending() {
        // Each call counts pendingCount down; calls that leave it above zero return without doing
        // anything.
        NamedBase requestHelper= (NamedBase) this.value;
        requestHelper.pendingCount--;
        if (requestHelper.pendingCount > 0) {
            return;
        }

        SourcePeriod[] periods = requestHelper.periods;
        int len = periods.length;
        int capacity = 0;

        int offset;

        // First pass sizes the combined array as the sum of each period's track-group count,
        // asserting each period is prepared before its tracks are read.
        for(offset = 0; offset < len; ++offset) {
            SourcePeriod item = periods[offset];
            item.assertPrepared();
            capacity += item.tracks.length;
        }

        StreamGroup[] groups = new StreamGroup[capacity];
        periods = requestHelper.periods;
        len = periods.length;
        offset = 0;
        int indx = 0;

        // Second pass copies each period's groups into consecutive slots, with offset carried
        // across periods; e.g. periods with 2 and 3 groups fill slots 0-1 and 2-4. Once indx
        // passes the last period, the list is stored and the callback is notified.
        while(true) {
            int groupCount;
            do {
                if(indx >= len) {
                    requestHelper.trackGroups = new StreamGroupList(groups);
                    requestHelper.callback.onPrepared(requestHelper);
                    return;
                }

                SourcePeriod item = periods[indx];
                item.assertPrepared();
                groupCount = item.tracks.length;
                int index = 0;

                while(index < groupCount) {
                    item.assertPrepared();
                    int nextOffset = offset + 1;
                    groups[offset] = item.tracks.get(index);
                    ++index;
                    offset = nextOffset;
                }

                ++indx;
            } while(groupCount <= 0);
        }
    }

    /**
     * value is a View that may be null, in which case nothing happens.
     */
    public void requestFocusIfPossible() {
        View contentView = (View) this.value;
        if(contentView != null) {
            View view;
            // An edit-mode or text-editor view takes focus itself; otherwise the focused view in
            // its hierarchy is used, with a lookup by a fixed id from the root as fallback.
            if(contentView.isInEditMode() || contentView.onCheckIsTextEditor()) {
                contentView.requestFocus();
                view = contentView;
            } else {
                view = contentView.getRootView().findFocus();
            }

            if(view == null) {
                view = contentView.getRootView().findViewById(16908290);
            }

            // The runnable is posted to the chosen view only while its window has focus, so it
            // runs later on that view's message queue.
            if(view != null && view.hasWindowFocus()) {
                view.post(new DeferredRunnable(view, 7));
            }

        }
    }

    /**
     * Codes -30, -20 and 0, -10 and 30 map to TCF, API, MANIFEST and INITIALIZATION; any other
     * code, e.g. 5, stores UNSET. The entry goes into the EnumMap in value, replacing any earlier
     * one for that setting.
     */
    public void setConsentFromCode(ReactionsFragment settingId, int errorCode) {
        ConsentOrigin hasConsentSetter = ConsentOrigin.UNSET;
        switch (errorCode) {
            case -30:
                hasConsentSetter = ConsentOrigin.TCF;
                break;
            case -20:
            case 0:
                hasConsentSetter = ConsentOrigin.API;
                break;
            case -10:
                hasConsentSetter = ConsentOrigin.MANIFEST;
                break;
            case 30:
                hasConsentSetter = ConsentOrigin.INITIALIZATION;
                break;
        }

        ((EnumMap) this.value).put(settingId, hasConsentSetter);
    }
    /**
     * Stores the given origin directly, without code mapping.
     */
    public void putStatus(ReactionsFragment p, ConsentOrigin v) {
        ((EnumMap) this.value).put(p, v);
    }

    @Override
    public long segmentStartTime(long positionUs) {
        return 0L;
    }

    /**
     * t is the service client and u the task source; the source is wrapped in a ResultCallback and
     * handed, with the PartyActivity from value, to the service's zzc call.
     */
    @Override
    public void accept(Object t, Object u) {
        try {
            zzp client = (zzp) t;
            TaskCompletionSource taskCompletionSource = (TaskCompletionSource) u;
            ResultCallback offlinePartyStateCallbackImpl = new ResultCallback(taskCompletionSource);
            ((zzs) client.getService()).zzc(offlinePartyStateCallbackImpl, (PartyActivity) this.value);
        } catch (Throwable undeclared) {
            // sneakyThrow rethrows the same throwable, so callers see it unwrapped, checked or
            // not.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public long firstAvailableSegment(long positionUs, long endPositionUs) {
        return 0L;
    }

    /**
     * True as soon as one updater is loading; false for an empty array.
     */
    @Override
    public boolean isLoading() {
        for (ProgressUpdater provider : (ProgressUpdater[]) this.value) {
            if (provider.isLoading()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A request from any child is reported to the callback as the whole NamedBase in value asking
     * to continue loading.
     */
    @Override
    public void onLoadRequested(ProgressUpdater sourceListener) {
        SourcePeriod period = (SourcePeriod) sourceListener;
        NamedBase requestHelper = ((NamedBase) this.value);
        requestHelper.callback.onContinueLoading(requestHelper);
    }

    /**
     * Builds the ContentInfo from the builder in value and wraps it in a ValueHolder inside a
     * ContentPayload.
     */
    @Override
    public ContentPayload build() {
        return new ContentPayload(new ValueHolder(((ContentInfo.Builder) this.value).build()));
    }

    /**
     * The request data is turned into a string with the platform default charset and appended as
     * the signedRequest query parameter; the POST passes a null body argument.
     */
    @Override
    public byte[] executeProvisionRequest(ProvisionRequest request) {
        String url = request.url + "&signedRequest=" + new String(request.data);
        HttpResponse httpResponse = new HttpRequest(2).request("POST", url, null);
        // Integer division keeps any 2xx status; e.g. 204 / 100 is 2 and passes, while 302 gives 3
        // and returns null.
        if (2 != httpResponse.status / 100)
            return null;
        return (byte[]) httpResponse.body;
    }

    /**
     * Kind 2 computes the item before the child's current one and hands it to the pager only when
     * r is true, yet reports handled either way.
     */
    @Override
    public boolean perform(View child) {
        boolean handled = false;
        switch (kind) {
            case 2: {
                int prevItem = ((ViewPager2) child).getCurrentItem() - 1;
                ViewPager2 mViewPager = (ViewPager2) ((PagerAccessibility) this.value).viewPager;
                if (mViewPager.r) {
                    mViewPager.c(prevItem, true);
                }

                handled = true;
                break;
            }
            // The child is moved one full width off-screen and made transparent when v accepts it.
            // It moves left when d is 0 in right-to-left layout or 1 in left-to-right, otherwise
            // right; e.g. d 0 in left-to-right shifts it right by its width.
            default:
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.value;
                if (behavior.v(child)) {
                    WeakHashMap weakHashMap = ViewCompatHelper.viewMap;
                    boolean isRtl = child.getLayoutDirection() == 1;
                    int swipeDirection = behavior.d;
                    int towardsStart = 0;
                    if ((swipeDirection == 0 && isRtl) || (swipeDirection == 1 && !isRtl)) {
                        towardsStart = 1;
                    }
                    child.offsetLeftAndRight(towardsStart != 0 ? -child.getWidth() : child.getWidth());
                    child.setAlpha(0.0f);
                    handled = true;
                }
        }
        return handled;
    }

    /**
     * Returns endPositionUs unchanged, so the single segment spans the whole requested range.
     */
    @Override
    public long segmentDuration(long positionUs, long endPositionUs) {
        return endPositionUs;
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoApi.setExtras((ContentInfo.Builder) this.value, extras);
    }

    /**
     * Uses the ContentResolver held in value to open the URI.
     */
    @Override
    public com.bumptech.glide.load.data.e_2 createUriFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.a_2(
                (ContentResolver) this.value,
                uri,
                1);
    }


    @Override
    public long segmentAt(long positionUs, long endPositionUs) {
        return 0L;
    }

    /**
     * The URL comes from href and each header is copied from the license server JSON; only
     * Authorization has its first {accessToken} placeholder replaced by the session token.
     */
    @Override
    public byte[] executeKeyRequest(UUID uuid, KeyRequest request) {
        LicenseSession session = (LicenseSession) this.value;
        try {
            String licenseUrl = session.config.licenseServer.getString("href");
            HttpRequest http = new HttpRequest(2);
            HashMap headerMap = (HashMap) http.headers;
            JSONObject headers = session.config.licenseServer.getJSONObject("headers");
            for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.equals("Authorization")) {
                    headerMap.put(key, headers.getString(key).replaceFirst("\\{accessToken\\}", session.config.accessToken));
                } else {
                    headerMap.put(key, headers.getString(key));
                }
            }
            HttpResponse httpResponse = http.request("POST", licenseUrl, request.data);
            // This failure, like a missing JSON key or a network error, lands in the catch, which
            // logs remotely, completes the session result exceptionally and returns null instead
            // of throwing.
            if (2 != httpResponse.status / 100)
                throw new Exception("executeKeyRequest failed");
            return (byte[]) httpResponse.body;
        } catch (Throwable ex) {
            RemoteLogger.submitLog(LogLevel.ERROR, ex);
            session.result.completeExceptionally(ex);
            return null;
        }
    }

    /**
     * Same minimum-with-sentinel rule as getBufferedPositionUs: Long.MIN_VALUE when no updater has
     * a next position.
     */
    @Override
    public long getNextLoadPositionUs() {
        long nextLoadPositionUs = Long.MAX_VALUE;
        for (ProgressUpdater provider : (ProgressUpdater[]) this.value) {
            long rendererNextLoadPositionUs = provider.getNextLoadPositionUs();
            if (rendererNextLoadPositionUs != Long.MIN_VALUE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, rendererNextLoadPositionUs);
            }
        }

        return nextLoadPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : nextLoadPositionUs;
    }

    /**
     * Kind 11 loads from the AssetManager in value, kind 12 through the LoaderCache that the
     * int-only constructor creates, and every other kind gets a DirectLoader around this adapter.
     */
    @Override
    public DataLoader createLoader(LoaderRegistry multiFactory) {
        switch (kind) {
            case 11:
                return new AssetLoader(
                        (AssetManager) this.value,
                        this,
                        0);
            case 12:
                return new CachingLoader((LoaderCache) this.value, 1);
            default:
                return new DirectLoader(this);
        }
    }

    /**
     * Each call creates a new ResourceHandle from the pool settings and service config in the
     * ResourceSpec held by value.
     */
    @Override
    public Object provide() {
        ResourceSpec poolInitializer = (ResourceSpec) this.value;
        return new ResourceHandle((PoolSettings) poolInitializer.poolSettings, (ServiceConfig) poolInitializer.serviceConfig);
    }

    /**
     * Kind 19: value is a URI. On success its fragment becomes fac= followed by the token, even
     * when the result carries an error, which is only logged as a warning; on failure the URI is
     * returned unchanged after an error log.
     */
    @Override
    public Object then(Task task) {
        Object then1;
        switch (kind) {
            case 19:
                IdpState idpState = GenericIdpActivity.c;
                Uri.Builder builder = ((Uri) value).buildUpon();
                if (task.isSuccessful()) {
                    TokenResult tokenResult = (TokenResult) task.getResult();
                    ServiceError tokenError = tokenResult.error;
                    if (tokenError != null) {
                        Log.w("GenericIdpActivity", "Error getting App Check token; using placeholder token instead. Error: ".concat(String.valueOf(tokenError)));
                    }
                    builder.fragment("fac=" + tokenResult.token);
                } else {
                    Log.e("GenericIdpActivity", "Unexpected error getting App Check token: " + task.getException().getMessage());
                }
                then1 = builder.build();
                break;
            // On failure the exception goes to I_2.i and E receives the fixed string NO_RECAPTCHA
            // instead of a token; on success E receives the result string.
            default:
                if (!task.isSuccessful()) {
                    Exception e = task.getException();
                    I_2.i(e);
                    Log.e("RecaptchaCallWrapper", "Failed to get Recaptcha token, error - " + e.getMessage() + "\n\n Failing open with a fake token.");
                    then1 = ((com.bumptech.glide.e_2) this.value).E("NO_RECAPTCHA");
                } else {
                    then1 = ((com.bumptech.glide.e_2) this.value).E((String) task.getResult());
                }
        }
        return then1;
    }

    /**
     * Kind 17 writes "1" then one code per ReactionsFragment constant in declaration order,
     * counting missing entries as UNSET; e.g. two constants with only the first set to TCF give
     * "1" plus the TCF code plus the UNSET code.
     */
    @Override
    public String toString() {
        String str;
        switch (kind) {
            case 17:
                StringBuilder sb = new StringBuilder("1");
                ReactionsFragment[] consentTypeArr = ReactionsFragment.values();
                for (ReactionsFragment consent : consentTypeArr) {
                    ConsentOrigin consentStatus = (ConsentOrigin) ((EnumMap) this.value).get(consent);
                    if (consentStatus == null) {
                        consentStatus = ConsentOrigin.UNSET;
                    }
                    sb.append(consentStatus.code);
                }
                str = sb.toString();
                break;
            case 28:
                str = super.toString() + "{fragment=" + ((HostedFragment) value) + "}";
                break;
            default:
                str = super.toString();
                break;
        }
        return str;
    }

    /**
     * Returns Long.MIN_VALUE + 1, distinct from the Long.MIN_VALUE sentinel used by the loading
     * methods.
     */
    @Override
    public long nextAvailableTime(long positionUs, long endPositionUs) {
        return -9223372036854775807L;
    }

    @Override
    public SegmentUri segmentUri(long positionUs) {
        return (SegmentUri) this.value;
    }

    /**
     * Uses only its arguments, not value, so it behaves the same for every kind.
     */
    @Override
    public com.bumptech.glide.load.data.e_2 createAssetFetcher(AssetManager assetManager, String path) {
        return new com.bumptech.glide.load.data.j_2(
                (AssetManager) assetManager,
                path,
                0);
    }

    /**
     * Copies the InputStream in data to the file through a 65536-byte array borrowed from the
     * BufferPool in value. Returns true only when every byte is written and the stream closes
     * without error; an IOException yields false and a debug log when that level is enabled.
     */
    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        InputStream is = (InputStream)data;
        boolean success = false;
        BufferPool arrayPool = (BufferPool) this.value;
        byte[] buffer = (byte[])arrayPool.get(byte[].class, 65536);
        io.sentry.instrumentation.file.e_2 os = null;
        try {
            os = com.bumptech.glide.g_2.g(new FileOutputStream(file), file);

            int read;
            while((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }

            os.close();
            success = true;
        } catch (IOException e) {
            if(Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }

        } finally {
            // Closing here also covers streams left open by an exception; errors from this close
            // are ignored, and the buffer always goes back to the pool.
            if(os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                    ;
                }
            }

            arrayPool.put(buffer);
        }

        return success;
    }

    /**
     * Chooses a logger by type's ordinal: 0 debug, 1 error, 3 verbose, 4 warn, anything else info.
     * For 1 and 4, firstParamIsName wins over firstParamIsOrigin when picking the name or origin
     * variant.
     */
    @Override
    public void zza(com.google.android.gms.internal.measurement.zzs type, String name, List args, boolean firstParamIsName, boolean firstParamIsOrigin) {
        TextWatcherOne logger;
        switch (type.ordinal()) {
            case 1:
                if (firstParamIsName) {
                    logger = ((MeasurementHost) this.value).zzj().errorWithName;
                } else if (!firstParamIsOrigin) {
                    logger = ((MeasurementHost) this.value).zzj().error;
                } else {
                    logger = ((MeasurementHost) this.value).zzj().errorWithOrigin;
                }
                break;
            case 3:
                logger = ((MeasurementHost) this.value).zzj().verbose;
                break;
            case 4:
                if (firstParamIsName) {
                    logger = ((MeasurementHost) this.value).zzj().warnWithName;
                } else if (!firstParamIsOrigin) {
                    logger = ((MeasurementHost) this.value).zzj().warn;
                } else {
                    logger = ((MeasurementHost) this.value).zzj().warnWithOrigin;
                }
                break;
            case 0:
                logger = ((MeasurementHost) this.value).zzj().debug;
                break;
            default:
                logger = ((MeasurementHost) this.value).zzj().info;
        }
        // One to three arguments are passed through; zero or more than three log only the name,
        // dropping any arguments.
        switch (args.size()) {
            case 1:
                logger.logOneArg(name, args.get(0));
                break;
            case 2:
                logger.logTwoArgs(name, args.get(0), args.get(1));
                break;
            default:
                logger.logMessage(name);
                break;
            case 3:
                logger.logThreeArgs(name, args.get(0), args.get(1), args.get(2));
        }
    }

    /**
     * Only the PartyActivity is kept, for accept; the client argument is not stored.
     */
    public VersatileAdapter(ApiClient party, PartyActivity b) {
        kind = 6;
        value = b;
    }

    /**
     * The caller supplies both role and state, which must match the casts the chosen role
     * performs.
     */
    public VersatileAdapter(Object instance, int kind) {
        this.kind = kind;
        value = instance;
    }

    /**
     * Entries are copied into a new EnumMap, so later changes to prefs do not reach this adapter;
     * prefs must use ReactionsFragment keys.
     */
    public VersatileAdapter(EnumMap prefs) {
        kind = 17;
        EnumMap copyHelper = new EnumMap<>(ReactionsFragment.class);
        value = copyHelper;
        copyHelper.putAll(prefs);
    }

    public VersatileAdapter(Context context) {
        kind = 7;
        services.AccountManager da = new services.AccountManager(context, 13);
        value = da;
    }

    /**
     * Kind 12 starts with a LoaderCache for createLoader, 13 with a BoundedCache built with 500L,
     * 17 with an empty consent EnumMap, and any other kind with an empty HashSet such as
     * LibraryVersionSet reads.
     */
    public VersatileAdapter(int kind) {
        this.kind = kind;
        switch(kind) {
            case 12:
                value = new LoaderCache(7);
                break;
            case 13:
                value = new BoundedCache(500L);
                break;
            case 17:
                value = new EnumMap(ReactionsFragment.class);
                break;
            default:
                value = new HashSet();
        }

    }

    /**
     * value is set before the BackgroundListener, which holds this adapter, is registered on
     * c_2.e, so a callback arriving at once already finds the AuthComponent.
     */
    public VersatileAdapter(AppInstance app) {
        kind = 21;
        app.ensureActive();
        AuthComponent component = new AuthComponent(app);
        this.value = component;
        Application application = (Application) app.context.getApplicationContext();
        com.google.android.gms.common.api.internal.c_2.b(application);

        com.google.android.gms.common.api.internal.c_2 detector = com.google.android.gms.common.api.internal.c_2.e;
        BackgroundListener listener = new BackgroundListener(this, 0);
        detector.a(listener);
    }

    /**
     * Kind 9: the builder made from data and i is what setLinkUri, setFlags, setExtras and build
     * act on.
     */
    public VersatileAdapter(ClipData data, int i) {
        kind = 9;
        value = ContentInfoApi.newBuilder(data, i);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception passes without being declared; the
        // RuntimeException return type lets callers write throw sneakyThrow(x).
        throw (T) thrown;
    }
}

package app.core2;

import library.version.VersatileAdapter;

import authconfig.ConfigFetchException;

import checks.Validation;

import components.ComponentFactory;

import contentinfo.ContentInfoSource;

import app.core.DispatchTask;
import app.core.HandlerExecutor;
import app.core.NetworkRequest;
import app.core.ParsedResponse;

import delegates.WrappedDataLoader;

import delivery.DeliveryTarget;

import emoji.EmojiTextHelper;

import fragments.FragmentCallbacks;
import fragments.HostFragment;

import holders.MultiHolder;

import imageheader.ByteReader;
import imageheader.EndOfStreamException;

import inputcontent.InputContentWrapper;

import loading.AssetDataLoader;
import loading.AssetFetcherProvider;
import loading.DataLoader;
import loading.DataLoaderFactory;
import loading.LoaderRegistry;

import measurement.ConsentParser;
import measurement.ConsentState;
import measurement.EventInterceptor;
import measurement.EventLogger;
import measurement.MeasurementHost;
import measurement.MeasurementLogger;
import measurement.MeasurementPreferences;
import measurement.MeasurementService;
import measurement.NetworkResultHandler;
import measurement.NetworkResultListener;
import measurement.SessionController;

import navigation.ViewCommand;

import pager.PageAccessibilityHelper;

import pools.ObjectPool;

import providers.InstanceProvider;

import runtime.ComponentConfig;
import runtime.ComponentStore;
import runtime.RuntimeComponent;

import tasks.CompletionAction;

import viewcompat.InsetsControllerImpl;
import viewcompat.InsetsHost;

import wiring.ConnectionHolder;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContentInfo;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.aldevel.android.party.message.UserSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each instance plays one role chosen by type, and value holds the object for that role. Every
 * interface method casts value to the type its role expects, so calling a method that belongs to
 * another role fails with a ClassCastException.
 */
// Library bodies that R8 had merged into ValueHolder; nothing of the app reaches them. Left out of the build.
class ValueHolderLibraryCases implements ContentInfoSource, ViewCommand, InsetsHost, DataLoaderFactory,
        AssetFetcherProvider, EventInterceptor, NetworkResultListener, Continuation, ByteReader, FragmentCallbacks,
        ComponentFactory, DeliveryTarget, com.google.android.gms.common.internal.e_2 {

    public static ValueHolderLibraryCases sharedInstance;

    // Selects which role this instance plays; set by the constructors.
    public final int type;

    public Object value;

    public ValueHolderLibraryCases(int type, boolean ignored) {
        this.type = type;
    }

    public ValueHolderLibraryCases(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.type = 21;
        // On API 25 and above the platform-backed wrapper is used. Older releases get the plain
        // holder.
        if (Build.VERSION.SDK_INT >= 25) {
            this.value = new InputContentWrapper(uri, clipDescription, uri2);
        } else {
            this.value = new MultiHolder(uri, clipDescription, uri2, 10);
        }
    }

    public ValueHolderLibraryCases(TextView textView) {
        this.type = 25;
        Validation.checkNotNull(textView, "textView cannot be null");
        this.value = new EmojiTextHelper(textView);
    }

    public ValueHolderLibraryCases(View view) {
        this.type = 7;
        // On API 30 and above the platform insets controller is used. Older releases get the
        // adapter built from the view.
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerImpl controllerImpl = new InsetsControllerImpl(view, 10);
            controllerImpl.view = view;
            this.value = controllerImpl;
            return;
        }
        this.value = new VersatileAdapter(view, 10);
    }

    public ValueHolderLibraryCases(WindowInsetsController windowInsetsController) {
        this.type = 7;
        // No view is passed here. The controller is set directly instead.
        InsetsControllerImpl controllerImpl = new InsetsControllerImpl((View) null, 10);
        controllerImpl.controller = windowInsetsController;
        this.value = controllerImpl;
    }

    public ValueHolderLibraryCases(Handler handler) {
        this.type = 2;
        this.value = new HandlerExecutor(handler, 0);
    }

    /**
     * Type 19 gets a pool of 5 objects and type 20 gets a sparse array. Every other type falls
     * back to the adapter.
     */
    public ValueHolderLibraryCases(int type) {
        this.type = type;
        switch (type) {
            case 19:
                this.value = new ObjectPool(5);
                return;
            case 20:
                this.value = new SparseArray<>();
                return;
            default:
                this.value = new VersatileAdapter(13);
                return;
        }
    }

    /**
     * The application context is taken so that the shared instance never holds an activity. The
     * first caller creates the instance with role 0, which opens sign-in storage, and later
     * callers get that same instance back.
     */
    public static synchronized ValueHolderLibraryCases getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        ValueHolderLibraryCases instance;
        synchronized (ValueHolder.class) {
            instance = sharedInstance;
            if (instance == null) {
                instance = new ValueHolderLibraryCases(applicationContext, 0);
                sharedInstance = instance;
            }
        }
        return instance;
    }

    public static ValueHolderLibraryCases fromString(String str) {
        // Only a code of exactly one character is parsed. Null, empty and longer strings all give
        // UNINITIALIZED.
        ConsentState state = !TextUtils.isEmpty(str) && str.length() <= 1
                ? ConsentParser.fromCode(str.charAt(0)) : ConsentState.UNINITIALIZED;
        return new ValueHolderLibraryCases(state, 11);
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.value;
    }

    @Override
    public ClipData getClipData() {
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.value).getSource();
    }

    @Override
    public boolean perform(View view) {
        // Moves to the next page, but only while user input is enabled.
        int nextItem = ((ViewPager2) view).getCurrentItem() + 1;
        ViewPager2 viewPager = (ViewPager2) ((PageAccessibilityHelper) this.value).viewPager;
        if (viewPager.r) {
            viewPager.c(nextItem, true);
        }
        return true;
    }

    @Override
    public void onRequestFailed(String appId, int status, IOException error, byte[] response, Map headers) {
        ((NetworkResultHandler) this.value).handleNetworkResult(appId, status, error, response, headers);
    }

    @Override
    public DataLoader createLoader(LoaderRegistry registry) {
        // Type 8 holds an AssetManager. Every other type is assumed to hold a VersatileAdapter.
        switch (this.type) {
            case 8:
                return new AssetDataLoader((AssetManager) this.value, this, 0);
            default:
                return new WrappedDataLoader((VersatileAdapter) this.value);
        }
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher createFetcher(AssetManager assetManager, String path) {
        return new com.bumptech.glide.load.data.j_2(assetManager, path, 1);
    }

    public void postResponse(NetworkRequest request, ParsedResponse response, CompletionAction action) {
        // The flag is set under the request's own lock so that it is visible before the response
        // is posted to the handler's executor.
        synchronized (request.lock) {
            request.responseDelivered = true;
        }
        request.addMarker("post-response");
        ((HandlerExecutor) this.value).execute(new DispatchTask(request, response, action, 0));
    }

    /**
     * Reads until length bytes are filled or the stream ends. A partial read returns its count.
     * Only a stream that is already at its end (0 bytes, read -1) throws. For example, asking for
     * 4 bytes when 3 remain returns 3.
     */
    public int readFully(byte[] buffer, int length) throws IOException {
        int offset = 0;
        int read = 0;
        while (offset < length && (read = ((InputStream) this.value).read(buffer, offset, length - offset)) != -1) {
            offset += read;
        }
        // When length is 0 the loop never reads, so read stays 0 and the method returns 0 without
        // throwing.
        if (offset != 0 || read != -1) {
            return offset;
        }
        throw new EndOfStreamException();
    }

    @Override
    public long skipBytes(long count) throws IOException {
        // A negative count skips nothing.
        if (count < 0) {
            return 0;
        }
        long remaining = count;
        // skip may return 0 before the end of the stream. A single read is then used to tell a
        // real end (-1) apart from a stall, and a successful read counts as one skipped byte.
        while (remaining > 0) {
            long skip = ((InputStream) this.value).skip(remaining);
            if (skip > 0) {
                remaining -= skip;
            } else if (((InputStream) this.value).read() == -1) {
                break;
            } else {
                remaining--;
            }
        }
        // The result is the number of bytes actually skipped, which can be less than count at the
        // end of the stream.
        return count - remaining;
    }

    @Override
    public short readUnsignedByte() throws IOException {
        int read = ((InputStream) this.value).read();
        if (read != -1) {
            return (short) read;
        }
        throw new EndOfStreamException();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        // The high byte is read first, which gives big-endian order. For example, bytes 0x01 and
        // 0x02 give 258.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    @Override
    public void logErrorEvent(String origin, String eventName, Bundle bundle) {
        // Only an empty origin is logged, as an "_err" event from "auto". Any other origin throws.
        if (TextUtils.isEmpty(origin)) {
            EventLogger eventLogger = (EventLogger) this.value;
            ((MeasurementHost) eventLogger.host).clock.getClass();
            eventLogger.logEventWithFlags("auto", "_err", bundle, true, true, System.currentTimeMillis());
            return;
        }
        ((MeasurementHost) ((EventLogger) this.value).host).getClass();
        throw new IllegalStateException("Unexpected call on client side");
    }

    public synchronized void clearStorage() {
        SignInStorage storage = (SignInStorage) this.value;
        ReentrantLock lock = storage.lock;
        // The storage lock is held around the clear so that it does not interleave with other
        // storage access. This sits inside the instance monitor as well.
        lock.lock();
        try {
            storage.preferences.edit().clear().apply();
        } finally {
            lock.unlock();
        }
    }

    public void checkSession() {
        SessionController controller = (SessionController) this.value;
        controller.checkOnWorkerThread();
        MeasurementPreferences preferences = controller.getPreferences();
        MeasurementHost host = (MeasurementHost) controller.host;
        host.clock.getClass();
        // The session is restarted immediately only when the process is in the foreground.
        // Otherwise only the start-new-session flag is left set.
        if (preferences.isSessionTimedOut(System.currentTimeMillis())) {
            controller.getPreferences().startNewSession.set(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // 100 is the foreground importance level.
            if (info.importance == 100) {
                controller.getLogger().debug.log("Detected application was in foreground");
                host.clock.getClass();
                startSession(System.currentTimeMillis());
            }
        }
    }

    public void updateSession(long timeMillis, boolean flag) {
        SessionController controller = (SessionController) this.value;
        controller.checkOnWorkerThread();
        controller.ensureInitialized();
        // A timed-out session also resets the app instance before the new session begins.
        if (controller.getPreferences().isSessionTimedOut(timeMillis)) {
            controller.getPreferences().startNewSession.set(true);
            ((MeasurementHost) controller.host).getAppInfo().resetAppInstance();
        }
        // The last-session time is updated on every call, even when no new session starts.
        controller.getPreferences().lastSessionTime.set(timeMillis);
        if (controller.getPreferences().startNewSession.get()) {
            startSession(timeMillis);
        }
    }

    public void startSession(long timeMillis) {
        SessionController controller = (SessionController) this.value;
        controller.checkOnWorkerThread();
        MeasurementHost host = (MeasurementHost) controller.host;
        // When measurement is disabled, nothing is recorded, including the last-session time.
        if (!host.isEnabled()) {
            return;
        }
        controller.getPreferences().lastSessionTime.set(timeMillis);
        host.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        MeasurementLogger logger = controller.getLogger();
        Long elapsed = elapsedRealtime;
        logger.debug.logValue("Session started, time", elapsed);
        // The session id is the start time in seconds.
        long sessionId = timeMillis / 1000L;
        Long boxedSessionId = sessionId;
        // The id is stored as a user property and in preferences. The restart flag is then cleared
        // before the "_s" event is logged.
        controller.getEventLogger().setUserProperty(timeMillis, boxedSessionId, "auto", "_sid");
        controller.getPreferences().sessionId.set(sessionId);
        controller.getPreferences().startNewSession.set(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        controller.getEventLogger().logEvent("auto", "_s", bundle, timeMillis);
        String referrer = controller.getPreferences().referrer.get();
        // The "_ssr" event is logged only when a referrer is stored.
        if (!TextUtils.isEmpty(referrer)) {
            Bundle referrerBundle = new Bundle();
            referrerBundle.putString("_ffr", referrer);
            controller.getEventLogger().logEvent("auto", "_ssr", referrerBundle, timeMillis);
        }
    }

    @Override
    public Object buildResult() {
        ConnectionHolder connectionHolder = (ConnectionHolder) this.value;
        InstanceProvider firstProvider = (InstanceProvider) connectionHolder.firstProvider;
        ComponentStore store = (ComponentStore) connectionHolder.store;
        ComponentConfig config = (ComponentConfig) connectionHolder.config;
        InstanceProvider secondProvider = (InstanceProvider) connectionHolder.secondProvider;
        InstanceProvider thirdProvider = (InstanceProvider) connectionHolder.thirdProvider;
        InstanceProvider fourthProvider = (InstanceProvider) connectionHolder.fourthProvider;
        MultiHolder extras = (MultiHolder) connectionHolder.extras;
        return new RuntimeComponent(firstProvider, secondProvider, thirdProvider, fourthProvider, store, config, extras);
    }

    @Override
    public Object then(Task task) {
        // On success, the result is the client's task for the held action.
        if (task.isSuccessful()) {
            return ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) this.value);
        }
        Exception exception = task.getException();
        Preconditions.checkNotNull(exception);
        // Only config-fetch failures are swallowed, and they resolve to an empty string. Any other
        // error fails the returned task.
        if (!(exception instanceof ConfigFetchException)) {
            return Tasks.forException(exception);
        }
        if (Log.isLoggable("RecaptchaHandler", 4)) {
            Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + exception.getMessage());
        }
        return Tasks.forResult("");
    }

    @Override
    public String toString() {
        // Only roles 6 and 22 add their value to the text.
        switch (this.type) {
            case 6:
                return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
            case 22:
                return super.toString() + "{fragment=" + ((HostFragment) this.value) + "}";
            default:
                return super.toString();
        }
    }

    public ValueHolderLibraryCases(ContentInfo contentInfo) {
        this.type = 6;
        // getClass makes a null argument fail here rather than later.
        contentInfo.getClass();
        this.value = contentInfo;
    }

    public ValueHolderLibraryCases(Object obj, int type) {
        this.type = type;
        this.value = obj;
    }

    public ValueHolderLibraryCases(Context context, int type) {
        this.type = type;
        switch (type) {
            case 28:
                // Reading this static field initializes Picasso's utility class.
                StringBuilder keyBuilder = com.squareup.picasso.I_2.a;
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                // A seventh of the memory class (large heap when requested), in bytes.
                int maxSize = (int) (((context.getApplicationInfo().flags & 0x100000) != 0
                        ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass()) * 1048576L / 7L);
                this.value = new com.squareup.picasso.LruCache(maxSize);
                return;
            default:
                // The saved account and options are read eagerly when the storage is opened.
                SignInStorage storage = SignInStorage.getInstance(context);
                this.value = storage;
                storage.getSavedAccount();
                storage.getSavedOptions();
                return;
        }
    }

    public ValueHolderLibraryCases(MeasurementService service) {
        this.type = 12;
        Preconditions.checkNotNull(service);
        this.value = service;
    }
}

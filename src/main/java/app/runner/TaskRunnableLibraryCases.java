package app.runner;

import library.version.VersatileAdapter;
import analytics.EventQueue;
import analytics.EventTypeToken;
import analytics.JsonSerializer;
import appcheck.AppCheckLog;
import appcheck.AppCheckManager;
import appcheck.AppCheckToken;
import cache.CachedEventSender;
import callbacks.TypeListener;
import checks.NullChecks;
import enums.EnumIndex;
import executors.SerialExecutor;
import executors.SettableTask;
import executors.ThreadSettings;
import fonts.FontCallback;
import ids.UuidFactory;
import app.inject.DelegatingProvider;
import app.inject.LazyProvider;
import app.inject.SetProvider;
import installs.InstallationIds;
import intents.IntentHandler;
import intercom.ActivityCloseListener;
import lifecycle.SubscriptionRegistry;
import listeners.ErrorListener;
import looper.AsyncHandlers;
import mediautil.MediaSupport;
import mediautil.MediaUtil;
import mediautil.TypeObserver;
import party.DialogButtonListener;
import app.party.ui.PartyHubFragment;
import app.party.ui.RemoveEntryClickListener;
import app.party.ui.ServicesFragment;
import playback.EventCollector;
import playback.EventDispatch;
import playback.EventStamp;
import player.PlayerAccess;
import provider.Provider;
import queue.RunLoggingBroadcastsAutomatically;
import queue.TaskQueue;
import streams.CloseHelper;
import supply.Supplier;
import surfaces.SurfaceBridge;
import text.TextEncodings;
import uris.UriHandler;
import video.PlayerCallbacks;
import video.VideoDimensions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Surface;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.bumptech.glide.f_2;
import com.bumptech.glide.g_2;
import com.google.android.exoplayer2.C_2;
import com.google.android.exoplayer2.D0_2;
import com.google.android.exoplayer2.D_2;
import com.google.android.exoplayer2.F0_2;
import com.google.android.exoplayer2.F_2;
import com.google.android.exoplayer2.G_2;
import com.google.android.exoplayer2.H0_2;
import com.google.android.exoplayer2.J_2;
import com.google.android.exoplayer2.M_2;
import com.google.android.exoplayer2.Q0_2;
import com.google.android.exoplayer2.S0_2;
import com.google.android.exoplayer2.m_2;
import com.google.android.exoplayer2.r_2;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.x0_2;
import com.google.android.gms.common.internal.I_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.n;
import com.google.firebase.storage.q_2;
import com.posthog.PostHogEvent;
import com.aldevel.android.util.intercom.event.IntercomEvent;

import io.sentry.E0_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.t_2;
import io.sentry.w0_2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

// Runs one of several small tasks, picked by kind, on a target with an argument.
// Library bodies that R8 had merged into TaskRunnable; nothing of the app reaches them. Left out of the build.
class TaskRunnableLibraryCases
implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Fixes kind 25, with t_2.a as the target and the options as the argument.
     */
    public TaskRunnableLibraryCases(E0_2 options) {
        this.kind = 25;
        t_2 flushTarget = t_2.a;
        this.target = flushTarget;
        this.argument = options;
    }

    /**
     * Runs a message on the caller's thread: the target's handler gets the message's two fields,
     * and the message is always marked processed afterwards, even when the handler throws.
     */
    private final void deliverMessage() {
        F0_2 message = (F0_2)this.argument;
        ((M_2)this.target).getClass();
        try {
            // This branch never runs; it only lets the catch below name the checked message error
            // type.
            if (false) {
                throw (m_2) null;
            }
            // The empty synchronized block only takes and releases the message's monitor before
            // the handler runs.
            synchronized (message) {}
            try {
                message.a.b(message.d, message.e);
            }
            finally {
                message.b(true);
            }
            return;
        }
        catch (m_2 error) {
            // A checked m_2 from the handler is logged and then rethrown unchecked, so it reaches
            // the caller's thread. The message is already marked processed by then.
            MediaSupport.log("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", error);
            throw new RuntimeException(error);
        }
    }

    /**
     * Detaches a listener from the task's listener list, its concurrent queue and the global
     * subscription registry, all under the storage lock so no dispatch sees it half-removed.
     */
    private final void unregisterListener() {
        q_2 task = (q_2)this.target;
        Object listener = this.argument;
        // getClass only forces a null check; a null target throws NullPointerException before the
        // lock is taken.
        task.getClass();
        I_2.i(listener);
        // The three removals share one lock, so a listener is never left in one collection and
        // gone from another.
        synchronized (((n)task.d).a) {
            task.b.remove(listener);
            ((ConcurrentLinkedQueue)task.c).remove(listener);
            SubscriptionRegistry.INSTANCE.unsubscribe(listener);
            return;
        }
    }

    @Override
    public final void run() {
        // Each kind fixes the runtime types of target and argument; a mismatched pair fails with a
        // ClassCastException here, not at construction.
        switch (this.kind) {
// Any kind not listed below, 29 included, is treated as an activity-close event passed to the
// listener's consumer.
default: {
                ((ActivityCloseListener)this.target).consumer.accept((IntercomEvent)this.argument);
                return;
            }
case 0: {
                ThrottleGate gate = (ThrottleGate)this.target;
                // The parameter checks run before the try, so running is cleared only once both
                // pass.
                NullChecks.checkParameter(gate, "this$0");
                AtomicBoolean running = gate.running;
                Runnable runnable = (Runnable)this.argument;
                NullChecks.checkParameter(runnable, "$runnable");
                // The running flag is cleared in finally so one failed run cannot block the gate
                // forever; the last-run time is stamped only when the runnable returns normally.
                try {
                    runnable.run();
                    gate.lastRunNanos = gate.dateProvider.nanoTime();
                }
                finally {
                    running.set(false);
                }
                return;
            }
case 1: {
                EventQueue eventQueue = (EventQueue)this.target;
                PostHogEvent event = (PostHogEvent)this.argument;
                NullChecks.checkParameter(eventQueue, "this$0");
                NullChecks.checkParameter(event, "$event");
                // When the queue is at its limit the oldest file is dropped before the new one is
                // added, so the queue holds at most maxQueueSize entries once this step ends.
                if (eventQueue.files.size >= eventQueue.config.maxQueueSize) {
                    try {
                        Object oldest;
                        synchronized (eventQueue.lock) {
                            // The size is checked outside the lock, so the list may be empty by
                            // now; removeFirst then throws NoSuchElementException, which the catch
                            // ignores.
                            oldest = eventQueue.files.removeFirst();
                        }
                        f_2.j((File)oldest, eventQueue.config);
                        eventQueue.config.logger.log("Queue is full, the oldest event " + ((File)oldest).getName() + " is dropped.");
                    }
                    catch (NoSuchElementException ignored) {
                        // nothing left to drop
                    }
                }
                String storagePath = eventQueue.storagePath;
                // Without a storage path the event is discarded, though the oldest entry may
                // already have been dropped above.
                if (storagePath == null) {
                    return;
                }
                File folder = new File(storagePath, eventQueue.config.folderName);
                // The folder is created once per queue; a failed mkdirs is not retried because the
                // flag is set anyway.
                if (!eventQueue.dirCreated) {
                    folder.mkdirs();
                    eventQueue.dirCreated = true;
                }
                UUID uuid = event.getUuid();
                // Events with no id get a fresh random one so each one gets a distinct file name.
                if (uuid == null) {
                    uuid = UuidFactory.create();
                }
                File file = new File(folder, uuid + ".event");
                // The file joins the list before it is written, so a failed write must remove it
                // again, which the catch below does.
                synchronized (eventQueue.lock) {
                    eventQueue.files.addLast(file);
                }
                try {
                    // If writing fails, out is closed with the error and the error is rethrown to
                    // the outer catch, which logs it and passes the file to f_2.j.
                    io.sentry.instrumentation.file.e_2 out = g_2.g(new FileOutputStream(file), file);
                    try {
                        JsonSerializer serializer = eventQueue.config.serializer();
                        Charset charset = TextEncodings.DEFAULT;
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(out, charset);
                        // Buffered with an 8192-character buffer; flush is required because the
                        // writer itself is never closed, only the underlying stream.
                        Writer writer = new BufferedWriter(outputStreamWriter, 8192);
                        // EventTypeToken supplies the full generic type for the serializer.
                        serializer.json.toJson(event, new EventTypeToken().getType(), writer);
                        writer.flush();
                    }
                    catch (Throwable throwable) {
                        CloseHelper.closeFinally(out, throwable);
                        throw throwable;
                    }
                    CloseHelper.closeFinally(out, null);
                    eventQueue.config.logger.log("Queued Event " + event.getEvent() + ": " + file.getName() + ".");
                    // A flush check happens only after a successful write; a failed write never
                    // triggers one.
                    eventQueue.flushIfNeeded();
                    return;
                }
                catch (Throwable error) {
                    eventQueue.config.logger.log("Event " + event.getEvent() + ": " + file.getName() + " failed to parse: " + error + ".");
                    f_2.j(file, eventQueue.config);
                    return;
                }
            }
case 2: {
                FontCallback fontCallback = (FontCallback)this.target;
                Typeface typeface = (Typeface)this.argument;
                fontCallback.onTypeface(typeface);
                return;
            }
case 3: {
                AppCheckManager manager = (AppCheckManager)this.target;
                manager.getClass();
                String tag = AppCheckLog.DEFAULT.tag;
                LazyProvider prefs = manager.storage.prefs;
                String tokenType = ((SharedPreferences)prefs.get()).getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                String tokenValue = ((SharedPreferences)prefs.get()).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                AppCheckToken token = null;
                // A stored token is restored only when both the type and the value are present.
                if (tokenType != null && tokenValue != null) {
                    try {
                        // This check cannot succeed after the check above; it mirrors enum name
                        // parsing.
                        if (tokenType == null) {
                            throw new NullPointerException("Name is null");
                        }
                        int type;
                        // The type name maps to 1 or 2, and its ordinal picks the factory: 0 for
                        // the default token, 1 for the unknown one.
                        if (tokenType.equals("DEFAULT_APP_CHECK_TOKEN")) {
                            type = 1;
                        } else {
                            if (!tokenType.equals("UNKNOWN_APP_CHECK_TOKEN")) {
                                throw new IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType."
                                        .concat(tokenType));
                            }
                            type = 2;
                        }
                        int ordinal = EnumIndex.ordinal(type);
                        if (ordinal == 0) {
                            token = AppCheckToken.fromDefault(tokenValue);
                        } else if (ordinal == 1) {
                            token = AppCheckToken.fromUnknown(tokenValue);
                        } else {
                            Log.e(tag, "Reached unreachable section in #retrieveAppCheckToken()", null);
                        }
                    }
                    catch (IllegalArgumentException ex) {
                        // An unrecognized stored type clears both preference keys, so the next
                        // start does not fail the same way.
                        Log.e(tag,
                                StringUtil.startBuilder("Failed to parse TokenType of stored token  with type [", tokenType,
                                "] with exception: ").append(ex.getMessage()).toString(), null);
                        ((SharedPreferences)prefs.get()).edit()
                                .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                                .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                    }
                }
                // A missing or unreadable token keeps any token already cached. The task always
                // completes with null, even when nothing is restored.
                if (token != null) {
                    manager.cachedToken = token;
                }
                ((TaskCompletionSource)this.argument).setResult(null);
                return;
            }
case 7: {
                DelegatingProvider delegatingProvider = (DelegatingProvider)this.target;
                Supplier supplier = (Supplier)this.argument;
                // Only a provider still holding the one-shot placeholder accepts a delegate; a
                // second call throws.
                if (delegatingProvider.delegate != DelegatingProvider.ONE_SHOT) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ErrorListener errorListener;
                // The pool is taken and cleared under the lock so that only one caller receives
                // it.
                synchronized (delegatingProvider) {
                    errorListener = delegatingProvider.pool;
                    delegatingProvider.pool = null;
                    // The delegate is set under the same lock as the pool is taken, so no other
                    // caller sees the pool gone without the delegate in place.
                    delegatingProvider.delegate = supplier;
                }
                // This only null-checks the taken pool; a null pool throws here, after the
                // delegate is already set.
                errorListener.getClass();
                return;
            }
case 8: {
                SetProvider setProvider = (SetProvider)this.target;
                Supplier supplier = (Supplier)this.argument;
                synchronized (setProvider) {
                    // Before the values set exists, suppliers are kept pending and not called;
                    // after that they are resolved right away.
                    if (setProvider.values == null) {
                        setProvider.pending.add(supplier);
                    } else {
                        // supplier.get runs while the provider's monitor is held, so a slow
                        // supplier holds up every other add.
                        setProvider.values.add(supplier.get());
                    }
                }
                return;
            }
case 9: {
                ThreadSettings threadSettings = (ThreadSettings)this.target;
                // The priority and the optional StrictMode policy apply to the current thread
                // before the runnable starts, so they stay on that pool thread after it ends.
                android.os.Process.setThreadPriority(threadSettings.priority);
                StrictMode.ThreadPolicy threadPolicy = threadSettings.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable)this.argument).run();
                return;
            }
case 10: {
                Callable callable = (Callable)this.target;
                VersatileAdapter versatileAdapter = (VersatileAdapter)this.argument;
                try {
                    // Checked exceptions fail the task; Errors and other non-Exception throwables
                    // escape without completing it.
                    Object result = callable.call();
                    ((SettableTask)versatileAdapter.value).complete(result);
                }
                catch (Exception e) {
                    ((SettableTask)versatileAdapter.value).fail(e);
                }
                return;
            }
case 11: {
                Runnable runnable = (Runnable)this.argument;
                SerialExecutor serialExecutor = (SerialExecutor)this.target;
                Semaphore semaphore = serialExecutor.semaphore;
                try {
                    runnable.run();
                }
                finally {
                    // The permit is released and the next task scheduled even when the runnable
                    // throws, so the serial executor keeps going.
                    semaphore.release();
                    serialExecutor.scheduleNext();
                }
                return;
            }
case 12: {
                UriHandler uriHandler = (UriHandler)this.target;
                // The pending flag is cleared before handling, so a URI that arrives while this
                // one is being handled can schedule a new run.
                uriHandler.pending = false;
                Uri uri = (Uri)this.argument;
                uriHandler.handle(uri);
                return;
            }
case 13: {
                G_2 impl = (G_2)this.target;
                J_2 update = (J_2)this.argument;
                boolean changed = true;
                // Subtracts the acknowledged operation count; the state is published only when the
                // count reaches zero.
                int pendingAcks = impl.E -= update.c;
                if (update.d) {
                    impl.F = update.e;
                    impl.G = true;
                }
                if (update.f) {
                    impl.I = update.g;
                }
                // Example: with E at 3 and update.c at 2, E drops to 1 and nothing is published; a
                // later update with c of 1 brings E to 0 and publishes.
                if (pendingAcks == 0) {
                    S0_2 timeline = update.b.a;
                    // When the timeline goes from non-empty to empty, the stored window index and
                    // position are reset to -1 and 0.
                    if (!impl.q0.a.q() && timeline.q()) {
                        impl.r0 = -1;
                        impl.s0 = 0L;
                    }
                    if (!timeline.q()) {
                        List list = Arrays.asList(((H0_2)timeline).h);
                        // Each media holder gets the matching child timeline, so the two lists
                        // must be the same size.
                        MediaSupport.checkState(list.size() == impl.o.size());
                        // Child timelines are matched to media holders by index, so the order of
                        // both lists must agree.
                        for (int i = 0; i < list.size(); i++) {
                            ((F_2)impl.o.get(i)).b = (S0_2)list.get(i);
                        }
                    }
                    long position;
                    if (impl.G) {
                        // A discontinuity whose period and start position equal the current state
                        // is not reported.
                        if (update.b.b.equals(impl.q0.b) && update.b.d == impl.q0.r) {
                            changed = false;
                        }
                        if (changed) {
                            if (!timeline.q() && !update.b.b.isAd()) {
                                x0_2 info = update.b;
                                long startPosition = info.d;
                                Object uid = info.b.uid;
                                Q0_2 period = impl.n;
                                timeline.h(uid, period);
                                // For a content period the reported position is the start position
                                // plus the period's offset within the window: a start of 2000 with
                                // an offset of 500 gives 2500.
                                position = startPosition + period.e;
                            } else {
                                position = update.b.d;
                            }
                        } else {
                            // This value means that no position is given.
                            position = -9223372036854775807L;
                        }
                    } else {
                        // With no pending discontinuity, no position is given and the change is
                        // not reported.
                        position = -9223372036854775807L;
                        changed = false;
                    }
                    impl.G = false;
                    impl.u0(update.b, 1, impl.I, changed, impl.F, position, -1, false);
                }
                return;
            }
case 14: {
                this.deliverMessage();
                return;
            }
case 15: {
                this.unregisterListener();
                return;
            }
case 16: {
                // The type is read from the observer when the task runs, not when it was built.
                int type = ((TypeObserver)this.target).getType();
                ((TypeListener)this.argument).onTypeChanged(type);
                return;
            }
case 17: {
                Runnable runnable = (Runnable)this.argument;
                TaskQueue taskQueue = (TaskQueue)this.target;
                taskQueue.getClass();
                try {
                    runnable.run();
                    return;
                }
                finally {
                    // The next queued task is always scheduled, even when the runnable throws.
                    taskQueue.scheduleNext();
                }
            }
case 18: {
                PlayerCallbacks callbacks = (PlayerCallbacks)this.target;
                callbacks.getClass();
                int apiLevel = MediaUtil.apiLevel;
                G_2 player = callbacks.host.player;
                // The new video size is stored on the player before listeners are told, so the
                // listeners read the new value.
                VideoDimensions dimensions = player.o0 = (VideoDimensions)this.argument;
                C_2 event = new C_2(dimensions);
                player.l.g(25, event);
                return;
            }
case 19: {
                PlayerCallbacks callbacks = (PlayerCallbacks)this.target;
                callbacks.getClass();
                int apiLevel = MediaUtil.apiLevel;
                EventCollector collector = callbacks.host.player.q;
                // The stamp is taken once and used for both the send and the dispatch, so the two
                // carry the same stamp.
                EventStamp stamp = collector.currentStamp();
                collector.send(stamp, 1019, new EventDispatch(stamp, (String)this.argument, 12));
                return;
            }
case 20: {
                PlayerCallbacks callbacks = (PlayerCallbacks)this.target;
                callbacks.getClass();
                int apiLevel = MediaUtil.apiLevel;
                EventCollector collector = callbacks.host.player.q;
                EventStamp stamp = collector.currentStamp();
                collector.send(stamp, 1030, new EventDispatch(stamp, (Exception)this.argument, 26));
                return;
            }
case 21: {
                SurfaceBridge surfaceBridge = (SurfaceBridge)this.target;
                SurfaceTexture oldTexture = surfaceBridge.texture;
                Surface oldSurface = surfaceBridge.surface;
                SurfaceTexture surfaceTexture = (SurfaceTexture)this.argument;
                // Listeners are switched to the new surface before the old texture and surface are
                // released, so no listener is left holding a released one.
                Surface surface = new Surface(surfaceTexture);
                surfaceBridge.texture = surfaceTexture;
                surfaceBridge.surface = surface;
                // Iteration over a CopyOnWriteArrayList uses a snapshot, so a listener added
                // during the loop is not told about this surface.
                for (D_2 listener : (CopyOnWriteArrayList<D_2>)surfaceBridge.listeners) {
                    listener.a.q0(surface);
                }
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                return;
            }
case 22: {
                ((IntentHandler)this.target).handle((Intent)this.argument);
                return;
            }
case 23: {
                TaskCompletionSource source = (TaskCompletionSource)this.argument;
                Object store = FirebaseMessaging.l;
                FirebaseMessaging messaging = (FirebaseMessaging)this.target;
                messaging.getClass();
                try {
                    // The outcome is delivered through the completion source; any Exception fails
                    // it instead of reaching the thread.
                    source.setResult(messaging.a());
                }
                catch (Exception e) {
                    source.setException(e);
                }
                return;
            }
case 24: {
                TaskCompletionSource source = (TaskCompletionSource)this.argument;
                InstallationIds installationIds = (InstallationIds)this.target;
                installationIds.getClass();
                try {
                    // As in kind 23, any Exception from fetch fails the source and does not escape
                    // the runnable.
                    source.setResult(installationIds.fetch());
                }
                catch (Exception e) {
                    source.setException(e);
                }
                return;
            }
case 25: {
                // Flushes for at most the options' timeout.
                long flushTimeoutMillis = ((E0_2)this.argument).getFlushTimeoutMillis();
                ((io.sentry.w_2)this.target).c(flushTimeoutMillis);
                return;
            }
case 26: {
                CachedEventSender sender = (CachedEventSender)this.target;
                try {
                    // Any Throwable, Errors included, is logged at ERROR and swallowed, so this
                    // task never fails its thread.
                    sender.send();
                }
                catch (Throwable throwable) {
                    ((SentryAndroidOptions)this.argument).getLogger().p(w0_2.ERROR, "Failed trying to send cached events.", throwable);
                }
                return;
            }
case 28: {
                ((ProfileInstallerInitializer)this.target).getClass();
                // From API 28 an asynchronous main-thread handler is used, so the message is not
                // held up by sync barriers.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? AsyncHandlers.create(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // posts the work between 5 and 6 seconds from now
                int delay = new Random().nextInt(Math.max(1000, 1));
                // nextInt(1000) returns 0 to 999, so the delay is 5000 to 5999 ms; a draw of 0
                // gives exactly 5000.
                handler.postDelayed(new RunLoggingBroadcastsAutomatically((Context)this.argument, 1), delay + 5000);
                return;
            }
        }
    }

    /**
     * Kind chooses the branch in run; the expected types of target and argument depend on it.
     */
    public TaskRunnableLibraryCases(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}

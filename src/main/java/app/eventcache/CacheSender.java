/*
 * One class that serves several callback roles over four untyped fields. Each method casts those
 * fields to the types it needs, so what an instance holds depends on the role it was built for.
 * processCachedFiles walks a cache directory and hands each regular file to the object in
 * cacheSender, logging as it goes. enqueueResult and onSuccess pack a result or error into a
 * MessageAdapter and post it to an executor taken from the hub. On success, onSuccess first chains
 * a further future whose callback is a new CacheSender laid out for enqueueResult. createComponent
 * instead reads the four fields as qualifier keys.
 */
package app.eventcache;

import app.components.ComponentContainer;
import app.core.Platform;
import app.executor.NamedBase;
import app.future.AnimatorUpdateListener;
import app.future.SimpleFuture;
import app.future.TriggerCloseListener;
import app.handler.PictureInPictureFragment;
import app.inject.ComponentFactory;
import app.inject.QualifiedKey;
import app.message.MessageAdapter;
import app.monitor.Monitor;
import app.response.Response;
import app.service.ServiceComponent;
import app.shim.DelegatingAdapter;
import app.tasks.ErrorLogTask;
import app.util.ActivityUtil;

import com.bumptech.glide.load.data.k_2;

import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.U0_2;
import io.sentry.g_2;
import io.sentry.h;
import io.sentry.i;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class CacheSender implements ComponentFactory, PictureInPictureFragment, AnimatorUpdateListener {
    public final Object hub;
    public final Object cacheDirName;
    public final Object cacheSender;
    public final Object cacheDir;

    public CacheSender(Object hub, Object cacheDirName, Object cacheSender, Object cacheDir) {
        this.hub = hub;
        this.cacheDirName = cacheDirName;
        this.cacheSender = cacheSender;
        this.cacheDir = cacheDir;
    }

    // Hands every regular file found in the cache directory to the processor.
    public void processCachedFiles() {
        File cacheDir = (File) this.cacheDir;
        ILogger hubLogger = (ILogger) hub;
        String cacheDirName = (String) this.cacheDirName;
        SentryLevel level = SentryLevel.DEBUG;
        // The start and finish lines go to the hub field's logger, while the per-directory and
        // per-file lines below go to the logger read from cache.a.
        hubLogger.log(level, "Started processing cached files from %s", cacheDirName);
        i cache = (i) this.cacheSender;
        ILogger logger = cache.a;
        String absolutePath = cacheDir.getAbsolutePath();
        // Any Throwable raised while listing or handing off files is caught and logged, so the
        // closing log line at the end still runs after a failure.
        try {
            logger.log(level, "Processing dir. %s", absolutePath);
            if (!cacheDir.exists()) {
                logger.log(SentryLevel.WARNING, "Directory '%s' doesn't exist. No cached events to send.", absolutePath);
            } else if (!cacheDir.isDirectory()) {
                logger.log(SentryLevel.ERROR, "Cache dir %s is not a directory.", absolutePath);
            } else {
                File[] listFiles = cacheDir.listFiles();
                // File.listFiles returns null when the directory cannot be read, and that case is
                // reported instead of looped over.
                if (listFiles == null) {
                    logger.log(SentryLevel.ERROR, "Cache dir %s is null.", absolutePath);
                } else {
                    // This second, filtered listing only supplies the count in the next log line;
                    // a null result is logged as 0.
                    File[] relevantFiles = cacheDir.listFiles(new g_2(cache));
                    logger.log(level, "Processing %d items from cache dir %s", Integer.valueOf(relevantFiles != null ? relevantFiles.length : 0), absolutePath);
                    for (File file : listFiles) {
                        // Subdirectories and other entries that are not regular files are logged
                        // and skipped, never descended into.
                        if (!file.isFile()) {
                            logger.log(SentryLevel.DEBUG, "File %s is not a File.", file.getAbsolutePath());
                        } else {
                            logger.log(SentryLevel.DEBUG, "Processing file: %s", file.getAbsolutePath());
                            // A new h object is built for every file, so no hint object is shared
                            // between files.
                            h hint = new h(cache.b, logger);
                            cache.c(file, ActivityUtil.wrap(hint));
                        }
                    }
                }
            }
        } catch (Throwable th) {
            logger.log(SentryLevel.ERROR, th, "Failed processing '%s'", absolutePath);
        }
        hubLogger.log(SentryLevel.DEBUG, "Finished processing cached files from %s", cacheDirName);
    }

    @Override
    public void enqueueResult(Exception exc, Object obj) {
        // The result is posted rather than handled inline, so it runs on whichever thread serves
        // the NamedBase in the hub's c field. In this role the fields are read as hub,
        // DelegatingAdapter, SimpleFuture and Response, which matches the CacheSender that
        // onSuccess builds.
        SimpleFuture task = (SimpleFuture) this.cacheSender;
        U0_2 hubRef = (U0_2) hub;
        Object cacheDir = this.cacheDir;
        MessageAdapter message = new MessageAdapter(hubRef, (DelegatingAdapter) this.cacheDirName, task, (Response) cacheDir, exc, obj);
        NamedBase executor = (NamedBase) hubRef.c;
        executor.post(message);
    }

    @Override
    public void onSuccess(Exception exc, Response listener) {
        SimpleFuture task = (SimpleFuture) this.cacheSender;
        U0_2 hubRef = (U0_2) hub;
        // An error short-circuits: it is posted with a null result, and the chained future below
        // is never created.
        if (exc != null) {
            Object cacheDir = this.cacheDirName;
            MessageAdapter message = new MessageAdapter(hubRef, (DelegatingAdapter) cacheDir, task, listener, exc, null);
            NamedBase executor = (NamedBase) hubRef.c;
            executor.post(message);
            return;
        }
        Object cacheDirName = this.cacheDir;
        Object cacheDir = this.cacheDirName;
        // Otherwise the Response is passed to p on the k_2 held in the cacheDir field, and the
        // future it returns becomes the next link.
        TriggerCloseListener pending = ((k_2) cacheDirName).p(listener);
        // The new instance's four fields are placed to line up with the casts in enqueueResult:
        // hub, the DelegatingAdapter, the outer task and the Response.
        CacheSender callback = new CacheSender(hubRef, (DelegatingAdapter) cacheDir, task, listener);
        SimpleFuture then = (SimpleFuture) pending;
        then.setCallback(null, new ErrorLogTask(callback, 27));
        // The callback is attached to the chained future before the outer task receives it through
        // setComplete.
        task.setComplete(then);
    }

    @Override
    public Object createComponent(ComponentContainer container) {
        // The four fields are used in order as qualifier keys for three Executors and one
        // ScheduledExecutorService, so swapping two of them changes which executor fills each
        // ServiceComponent slot.
        return new ServiceComponent((Platform) container.get(Platform.class), container.getProvider(Monitor.class),
                (Executor) container.getQualified((QualifiedKey) hub),
                (Executor) container.getQualified((QualifiedKey) cacheDirName),
                (Executor) container.getQualified((QualifiedKey) cacheSender),
                (ScheduledExecutorService) container.getQualified((QualifiedKey) cacheDir));
    }
}

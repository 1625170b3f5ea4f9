package app.measurement.tasks;

import app.accounts.AccountManager;
import app.auth.RefreshFailureListener;
import app.auth.TokenRefresher;
import app.compat.ActivityRecreator;
import app.compat.LifecycleCallbacks;
import app.components.MeasurementComponent;
import app.concurrent.SerialQueue;
import app.content.ContextHelper;
import app.contexts.EmptyContext;
import app.core.AnimatorUpdateListener;
import app.core.NetworkRequest;
import app.core.ParsedResponse;
import app.core.ServiceCallTask;
import app.core2.ValueHolder;
import app.coroutines.ErrorHandlers;
import app.coroutines.ResumableTask;
import app.coroutines.TaskDispatcher;
import app.firebase.AppRegistry;
import app.fonts.FontCallback;
import app.fragments.GifPickerFragment;
import app.fragments.GifSearchTextWatcher;
import app.functions.ValueConsumer;
import app.futures.FutureHelpers;
import app.handlers.LooperDispatcher;
import app.jobs.JobRequest;
import app.jobs.JobRunner;
import app.models.ResultData;
import app.results.PendingCall;
import app.scheduling.BoundedDispatcher;
import app.text.ToStringHelper;
import app.viewcompat.ViewCompatHelper;
import app.widget.DragHelper;
import app.wrappers.AppWrapper;

import app.measurement.AnalyticsManager;
import app.measurement.AppIdentity;
import app.measurement.AppInfo;
import app.measurement.AuxStore;
import app.measurement.ConsentSettings;
import app.measurement.ConsentSyncTask;
import app.measurement.ConsentType;
import app.measurement.ConsentValue;
import app.measurement.CoreComponent;
import app.measurement.DelayedTask;
import app.measurement.DmaConsent;
import app.measurement.EventInterceptor;
import app.measurement.InitParams;
import app.measurement.LogChannel;
import app.measurement.LongPreference;
import app.measurement.MeasurementConfig;
import app.measurement.MeasurementFlags;
import app.measurement.MeasurementLog;
import app.measurement.MeasurementPrefs;
import app.measurement.MeasurementRuntime;
import app.measurement.MeasurementService;
import app.measurement.MeasurementUtils;
import app.measurement.PropertyUpdate;
import app.measurement.ReferrerConnection;
import app.measurement.ReferrerManager;
import app.measurement.ScopedComponent;
import app.measurement.ScreenInfo;
import app.measurement.ServiceApi;
import app.measurement.ServiceBinder;
import app.measurement.ServiceClient;
import app.measurement.ServiceConnectionHandler;
import app.measurement.SessionTracker;
import app.measurement.TcfPreferenceListener;
import app.measurement.TcfTask;
import app.measurement.TriggerReceiver;
import app.measurement.TriggerUri;
import app.measurement.TriggerWorker;
import app.measurement.WorkerScheduler;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.google.android.gms.common.internal.I_2;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzdo;
import com.google.android.gms.internal.measurement.zzdw;
import com.google.android.gms.internal.measurement.zzpn;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.Task;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.auth.FirebaseAuth;

import io.sentry.U0_2;
import io.sentry.hints.e_2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

/**
 * A single Runnable type shared by many small tasks; {@link #kind} selects which one runs.
 */
// Library bodies that R8 had merged into TaskRunner; nothing of the app reaches them. Left out of the build.
class TaskRunnerLibraryCases implements Runnable {

    /**
     * Chosen at construction. run and toString branch on it, and each kind expects its own types
     * in target and payload.
     */
    public final int kind;

    public Object target;
    /**
     * Some kinds overwrite payload while running: kind 22 keeps the current task there, and kind
     * 27 the next task to run.
     */
    public Object payload;

    public TaskRunnerLibraryCases(int kind) {
        // target and payload stay null here, so any kind whose branch reads them needs them set
        // before run.
        this.kind = kind;
    }

    /**
     * Note the order: payload comes first, target second.
     */
    public TaskRunnerLibraryCases(Object payload, Object target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }


    /**
     * Always kind 9. The ServiceConnection argument is not stored.
     */
    public TaskRunnerLibraryCases(ReferrerConnection connection, zzbz referrerService, ServiceConnection serviceConnection) {
        this.kind = 9;
        this.payload = referrerService;
        this.target = connection;
    }

    /**
     * Always kind 21. The app name is checked before it is stored and is later used to look up the
     * FirebaseAuth instance.
     */
    public TaskRunnerLibraryCases(TokenRefresher refresher, String appName) {
        this.kind = 21;
        this.target = refresher;
        I_2.e(appName);
        this.payload = appName;
    }

    /**
     * Kind 22 drains this queue, and payload holds the running task for toString.
     */
    public TaskRunnerLibraryCases(SerialQueue queue) {
        this.kind = 22;
        this.target = queue;
    }

    public TaskRunnerLibraryCases(SwipeDismissBehavior behavior, View child, boolean settling) {
        // The settling flag is not stored; kind 26 keeps reposting for as long as the drag helper
        // reports settling.
        this.kind = 26;
        this.target = behavior;
        this.payload = child;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AccountManager accountManager = (AccountManager) this.target;
                Future<?> future = (Future<?>) this.payload;
                try {
                    // Only a completed future is read here. A failure reaches onFailure as the
                    // unwrapped cause, and nothing below runs in that case.
                    FutureHelpers.getDone((CallbackFuture) future);
                } catch (ExecutionException e) {
                    accountManager.onFailure(e.getCause());
                    return;
                } catch (RuntimeException | Error e) {
                    accountManager.onFailure(e);
                    return;
                }
                AnalyticsManager trigger = (AnalyticsManager) accountManager.owner;
                // Must be on the worker thread before the trigger state below is touched.
                trigger.checkOnWorkerThread();
                boolean persistTimestamps = ((MeasurementRuntime) trigger.runtime).config
                        .isEnabled((String) null, MeasurementFlags.TRIGGER_REGISTRATION);
                TriggerUri sourceTrigger = (TriggerUri) accountManager.trigger;

                // Only with the trigger-registration flag on is the trigger timestamp stored per
                // source and the backoff reset to 1. Both branches clear the in-flight marker
                // before the queue is processed again, so the next trigger can start.
                if (persistTimestamps) {
                    SparseArray<Long> triggers = trigger.prefs().triggerTimestamps();
                    triggers.put(sourceTrigger.source, sourceTrigger.timestamp);
                    trigger.prefs().saveTriggerTimestamps(triggers);
                    trigger.registeringTrigger = false;
                    trigger.triggerBackoff = 1;
                    trigger.logger().debug.log("Successfully registered trigger URI", sourceTrigger.uri);
                    trigger.processTriggerQueue();
                } else {
                    trigger.registeringTrigger = false;
                    trigger.processTriggerQueue();
                    trigger.logger().debug.log("registerTriggerAsync ran. uri", sourceTrigger.uri);
                }
                return;
            }

            case 1:
                ((LifecycleCallbacks) this.payload).recreatingToken = this.target;
                return;

            case 2:
                ((Application) this.payload)
                        .unregisterActivityLifecycleCallbacks((LifecycleCallbacks) this.target);
                return;

            case 3:
                try {
                    // The three-parameter stop method is preferred when it was found; otherwise
                    // the two-parameter form is used.
                    Method stopMethod = ActivityRecreator.performStopActivity3Params;
                    if (stopMethod != null) {
                        // payload is the receiver of the call, followed by target, false and the
                        // reason text.
                        stopMethod.invoke(
                                this.payload,
                                this.target,
                                Boolean.FALSE,
                                "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStopActivity2Params.invoke(
                                this.payload,
                                this.target,
                                Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException (not a subclass) whose message starts with
                    // "Unable to stop" is rethrown. Every other RuntimeException is silently
                    // swallowed.
                    if (e.getClass() == RuntimeException.class
                            && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable thrown) {
                    // Reflection failures such as InvocationTargetException are checked
                    // exceptions, so they land here and are logged rather than rethrown.
                    Log.e("ActivityRecreator","Exception while invoking performStopActivity",thrown);
                    return;
                }
                return;

            case 4:
                try {
                    ((AnimatorUpdateListener) this.target)
                            .queue.put((NetworkRequest) this.payload);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag cleared by the interrupted put. The request is
                    // then not queued.
                    Thread.currentThread().interrupt();
                }
                return;

            case 5: {
                FontCallback handler =
                        (FontCallback) ((ValueHolder) this.payload).value;

                // A cleared holder means nobody is waiting, so the typeface is dropped.
                if (handler != null) {
                    Typeface tf =
                            (Typeface) this.target;

                    handler.onTypefaceRetrieved(tf);
                }
                return;
            }

            case 6:
                ((ValueConsumer) payload).accept(target);
                return;

            case 8: {
                ScopedComponent service = (ScopedComponent) this.payload;

                service.prepare();

                // When this check is true, the task posts itself to the scheduler and runs later
                // instead of executing here. prepare() has already run either way.
                if (e_2.j()) {
                    // The same task object is posted, so its kind and fields carry over to the
                    // later run.
                    service.scheduler().post(this);
                } else {
                    DelayedTask delayedTask = (DelayedTask) this.target;
                    // scheduledAt is cleared before execute(), so zero means nothing is pending. A
                    // task whose time was already zero is not executed again.
                    boolean hadTask = delayedTask.scheduledAt != 0L;
                    delayedTask.scheduledAt = 0L;
                    if (hadTask) {
                        delayedTask.execute();
                    }
                }
                return;
            }

            case 9: {
                ReferrerConnection service1 = (ReferrerConnection) this.target;
                ReferrerManager manager = service1.manager;
                MeasurementRuntime runtime = manager.runtime;
                WorkerScheduler scheduler = runtime.scheduler;
                MeasurementRuntime.checkReady(scheduler);
                scheduler.checkOnWorkerThread();
                zzbz referrerService = (zzbz) this.payload;
                MeasurementLog logger = runtime.logger;

                if (referrerService != null) {
                    Bundle extras = new Bundle();
                    // The service is asked with the stored package name; a null reply is logged,
                    // not thrown.
                    extras.putString("package_name", service1.packageName);

                    try {
                        if (referrerService.zza(extras) == null) {
                            MeasurementRuntime.checkReady(logger);
                            logger.error.log(
                                    "Install Referrer Service returned a null response");
                        }
                    } catch (Exception e) {
                        MeasurementRuntime.checkReady(logger);
                        String msg = e.getMessage();
                        logger.error.log(
                                "Exception occurred while retrieving the Install Referrer",
                                msg);
                    }
                } else {
                    MeasurementRuntime.checkReady(logger);
                    logger.warn.log(
                            "Attempting to use Install Referrer Service while it is not initialized");
                }

                WorkerScheduler clientScheduler =
                        manager.runtime.scheduler;
                MeasurementRuntime.checkReady(clientScheduler);
                clientScheduler.checkOnWorkerThread();
                // Every path through this branch reaches this line, so the lookup result is only
                // logged and the task always ends by throwing.
                throw new IllegalStateException("Unexpected call on client side");
            }

            case 10: {

                MeasurementRuntime network = (MeasurementRuntime) this.target;

                WorkerScheduler scheduler = network.scheduler;
                MeasurementRuntime.checkReady(scheduler);
                // Startup must run on the worker thread; later steps repeat this check before
                // touching their parts.
                scheduler.checkOnWorkerThread();

                // Components are created and assigned to the runtime in this order before their
                // onInitialize calls below, since later components reach earlier ones through the
                // runtime.
                CoreComponent core = new CoreComponent(network);
                core.setUp();
                // Each component is assigned to the runtime right after its own set-up call.
                network.core = core;

                InitParams params = (InitParams) this.payload;
                long version = params.version;
                AppIdentity identity = new AppIdentity(network);
                // A new identity starts with no instance id and a zero id time; only the version
                // comes from the init parameters.
                identity.instanceIdTime = 0L;
                identity.instanceId = null;
                identity.version = version;
                identity.initialize();
                network.identity = identity;

                AuxStore auxStore = new AuxStore(network);
                auxStore.initialize();
                network.auxStore = auxStore;

                ServiceClient client = new ServiceClient(network);
                client.initialize();
                network.client = client;

                MeasurementUtils utils = network.utils;
                // Each component may initialize once; a second attempt throws. Each success adds
                // to initializedCount, which is compared with componentCount further down.
                if (utils.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.onInitialize();
                ((MeasurementRuntime) utils.runtime).initializedCount.incrementAndGet();
                utils.initialized = true;

                MeasurementPrefs attributionHandler = network.prefs;
                if (attributionHandler.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                attributionHandler.onInitialize();
                ((MeasurementRuntime) attributionHandler.runtime).initializedCount.incrementAndGet();
                attributionHandler.initialized = true;

                AppIdentity registeredIdentity = network.identity;
                if (registeredIdentity.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                registeredIdentity.onInitialize();
                ((MeasurementRuntime) registeredIdentity.runtime).initializedCount.incrementAndGet();
                registeredIdentity.initialized = true;

                MeasurementLog logger = network.logger;
                MeasurementRuntime.checkReady(logger);
                Long measurementVersion = 106000L;
                LogChannel infoLog = logger.info;
                infoLog.log("App measurement initialized, version", measurementVersion);

                MeasurementRuntime.checkReady(logger);
                infoLog.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");

                // The debug mode hints are logged only when no custom app id is set.
                String appId = identity.packageName();
                boolean noCustomAppId = TextUtils.isEmpty(network.customAppId);
                MeasurementConfig config = network.config;
                if (noCustomAppId) {
                    if (utils.isDebugApp(appId, config.debugApp)) {
                        MeasurementRuntime.checkReady(logger);
                        infoLog.log(
                                "Faster debug mode event logging enabled. To disable, run:\n" +
                                        "  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        MeasurementRuntime.checkReady(logger);
                        infoLog.log(
                                "To enable faster debug mode event logging run:\n" +
                                        "  adb shell setprop debug.firebase.analytics.app " + appId);
                    }
                }
                MeasurementRuntime.checkReady(logger);
                logger.debug.log("Debug-level message logging enabled");

                int componentCount = network.componentCount;
                AtomicInteger initializedCount = network.initializedCount;
                // A count mismatch is only logged; startup continues and started is still set.
                if (componentCount != initializedCount.get()) {
                    MeasurementRuntime.checkReady(logger);
                    Integer expected = network.componentCount;
                    Integer actual = initializedCount.get();
                    logger.error.log(
                            "Not all components initialized",
                            expected,
                            actual);
                }

                network.started = true;

                zzdw globalSettings = params.launchParams;

                WorkerScheduler workerScheduler = network.scheduler;
                MeasurementRuntime.checkReady(workerScheduler);
                workerScheduler.checkOnWorkerThread();
                // The trigger receiver is registered only when both checks pass and triggerMode is
                // 1. The same conditions later start the TriggerWorker thread at the end of
                // startup.
                if (zzpn.zza()
                        && config.isEnabled(
                                (String) null, MeasurementFlags.TRIGGER_RECEIVER)) {

                    MeasurementRuntime.checkStarted(utils);
                    utils.checkOnWorkerThread();
                    if (utils.triggerMode() == 1L) {
                        utils.checkOnWorkerThread();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");

                        MeasurementRuntime sn1 = (MeasurementRuntime) utils.runtime;
                        TriggerReceiver receiver = new TriggerReceiver(sn1, 0);
                        ContextHelper.registerReceiver(sn1.context, receiver, filter, 2);
                        utils.logger().debug.log("Registered app receiver");
                    }
                }
                MeasurementRuntime.checkStarted(attributionHandler);
                ConsentSettings storedConsent = attributionHandler.consent();

                ConsentValue defaultAdStorage =
                        config.readConsentDefault(
                                "google_analytics_default_allow_ad_storage", false);
                ConsentValue defaultAnalyticsStorage =
                        config.readConsentDefault(
                                "google_analytics_default_allow_analytics_storage", false);

                // t1 is the runtime's start time. Consent changes and the first open time below
                // use it rather than the current clock.
                long t1 = network.startTime;
                AnalyticsManager policyEnforcer = network.analytics;
                ConsentSettings initialConsent;

                // Manifest defaults for ad and analytics storage apply with source -10, and only
                // if at least one is set and -10 has precedence over the stored source. A missing
                // stored source reads as 100.
                if ((defaultAdStorage != ConsentValue.UNINITIALIZED
                        || defaultAnalyticsStorage != ConsentValue.UNINITIALIZED)
                        && ConsentSettings.hasPrecedence(
                        -10,
                        attributionHandler.preferences().getInt("consent_source", 100))) {

                    EnumMap<ConsentType, ConsentValue> map =
                            new EnumMap<>(ConsentType.class);
                    map.put(ConsentType.AD_STORAGE, defaultAdStorage);
                    map.put(ConsentType.ANALYTICS_STORAGE, defaultAnalyticsStorage);
                    initialConsent = new ConsentSettings(map, -10);

                } else if (!TextUtils.isEmpty(network.appIdentity().gmpAppId())
                        && (storedConsent.source == 0
                        || storedConsent.source == 30
                        || storedConsent.source == 10
                        || storedConsent.source == 30
                        || storedConsent.source == 30
                        || storedConsent.source == 40)) {

                    // With a GMP app id and a stored source among the listed values, a consent of
                    // source -10 with no values is applied without the initial flag.
                    // initialConsent stays null, so the stored consent is still what
                    // setInitialConsent receives.
                    MeasurementRuntime.checkActive(policyEnforcer);
                    policyEnforcer.applyConsent(
                            new ConsentSettings(-10),
                            t1,
                            false);

                    initialConsent = null;

                } else if (TextUtils.isEmpty(network.appIdentity().gmpAppId())
                        && globalSettings != null
                        && globalSettings.zzg != null
                        && ConsentSettings.hasPrecedence(30,
                        attributionHandler.preferences().getInt("consent_source", 100))) {

                    // Launch-parameter consent is read with source 30, only without a GMP app id
                    // and when 30 has precedence over the stored source.
                    initialConsent = ConsentSettings.fromBundle(30,
                            globalSettings.zzg);

                    // Only keep the manifest consent if it sets at least one value.
                    boolean hasSetValue = false;
                    for (Object value : initialConsent.states.values()) {
                        if (value != ConsentValue.UNINITIALIZED) {
                            hasSetValue = true;
                            break;
                        }
                    }
                    if (!hasSetValue) {
                        initialConsent = null;
                    }

                } else {
                    initialConsent = null;
                }

                // When new consent was chosen, it replaces the stored consent as the initial value
                // passed to setInitialConsent.
                if (initialConsent != null) {

                    MeasurementRuntime.checkActive(policyEnforcer);
                    policyEnforcer.applyConsent(
                            initialConsent,
                            t1,
                            true);

                    storedConsent = initialConsent;
                }

                MeasurementRuntime.checkActive(policyEnforcer);
                // Always called, with either the stored consent or the newly applied one.
                policyEnforcer.setInitialConsent(storedConsent);

                attributionHandler.checkOnWorkerThread();
                // A missing dma_consent_settings string is passed to parse as null.
                int dmaSource =
                        DmaConsent.parse(
                                attributionHandler.preferences().getString("dma_consent_settings", null)
                        ).source;

                ConsentValue defaultAdPersStorage =
                        config.readConsentDefault(
                                "google_analytics_default_allow_ad_personalization_signals", true);
                // This default is only logged; it is not applied here.
                if (defaultAdPersStorage != ConsentValue.UNINITIALIZED) {
                    MeasurementRuntime.checkReady(logger);
                    logger.verbose.log(
                            "Default ad personalization consent from Manifest", defaultAdPersStorage);
                }

                ConsentValue defaultAdUserData =
                        config.readConsentDefault(
                                "google_analytics_default_allow_ad_user_data", true);

                // Used only for the TCF task created below.
                MeasurementRuntime network2 = (MeasurementRuntime) policyEnforcer.runtime;

                // DMA consent follows the same precedence order as storage consent, but is
                // compared against the source parsed from the stored DMA settings.
                if (defaultAdUserData != ConsentValue.UNINITIALIZED
                        && ConsentSettings.hasPrecedence(
                        -10,
                        dmaSource)) {
                    MeasurementRuntime.checkActive(policyEnforcer);

                    EnumMap<ConsentType, ConsentValue> map =
                            new EnumMap<>(ConsentType.class);
                    map.put(ConsentType.AD_USER_DATA, defaultAdUserData);

                    policyEnforcer.applyDmaConsent(
                            new DmaConsent(
                                    map,
                                    -10,
                                    null,
                                    null),
                            true);

                } else if (!TextUtils.isEmpty(network.appIdentity().gmpAppId())
                        && (dmaSource == 0 || dmaSource == 30)) {
                    // With a GMP app id and a DMA source of 0 or 30, a DMA consent of source -10
                    // with every value null is applied.
                    MeasurementRuntime.checkActive(policyEnforcer);
                    policyEnforcer.applyDmaConsent(
                            new DmaConsent(
                                    (Boolean) null,
                                    -10,
                                    (Boolean) null,
                                    (String) null),
                            true);

                } else {
                    // Launch-parameter DMA consent is used only without a GMP app id and when
                    // source 30 has precedence over the stored DMA source.
                    if (TextUtils.isEmpty(network.appIdentity().gmpAppId())
                            && globalSettings != null
                            && globalSettings.zzg != null
                            && ConsentSettings.hasPrecedence(
                            30,
                            dmaSource)) {
                        DmaConsent fromManifest =
                                DmaConsent.fromBundle(
                                        30,
                                        globalSettings.zzg);

                        boolean hasSetValue = false;
                        for (Object value : fromManifest.states.values()) {
                            if (value != ConsentValue.UNINITIALIZED) {
                                hasSetValue = true;
                                break;
                            }
                        }

                        // A consent whose values are all unset is not applied.
                        if (hasSetValue) {
                            MeasurementRuntime.checkActive(policyEnforcer);
                            policyEnforcer.applyDmaConsent(
                                    fromManifest,
                                    true);
                        }
                    }

                    // allow_personalized_ads is set from the launch parameters only when no GMP
                    // app id exists and the preference has never been set.
                    if (TextUtils.isEmpty(network.appIdentity().gmpAppId())
                            && globalSettings != null
                            && globalSettings.zzg != null
                            && attributionHandler.personalizedAds.get() == null) {

                        Boolean flag =
                                DmaConsent.adPersonalization(globalSettings.zzg);
                        // A null result leaves allow_personalized_ads unset.
                        if (flag != null) {
                            MeasurementRuntime.checkActive(policyEnforcer);
                            policyEnforcer.setUserProperty(
                                    globalSettings.zze,
                                    "allow_personalized_ads",
                                    flag.toString(),
                                    false,
                                    System.currentTimeMillis());
                        }
                    }
                }

                Boolean tcfEnabled =
                        config.readBoolean(
                                        "google_analytics_tcf_data_enabled");

                // The TCF client is enabled unless the manifest flag is present and false.
                if ((tcfEnabled == null ? true : tcfEnabled.booleanValue())) {

                    MeasurementRuntime.checkReady(logger);
                    logger.debug.log("TCF client enabled.");

                    MeasurementRuntime.checkActive(policyEnforcer);

                    policyEnforcer.checkOnWorkerThread();
                    policyEnforcer.logger().debug.log("Register tcfPrefChangeListener.");

                    // The listener and task are created only once. The listener is registered
                    // again on each startup.
                    if (policyEnforcer.tcfListener == null) {
                        policyEnforcer.tcfTask =
                                new TcfTask(
                                        policyEnforcer,
                                        network2,
                                        1);
                        TcfPreferenceListener listener = new TcfPreferenceListener();
                        listener.manager = policyEnforcer;
                        // The field keeps a strong reference to the listener. SharedPreferences
                        // does not hold its listeners strongly, so without it the listener could
                        // be collected.
                        policyEnforcer.tcfListener = listener;
                    }

                    SharedPreferences sp =
                            policyEnforcer.prefs().tcfPreferences();

                    sp.registerOnSharedPreferenceChangeListener(
                            policyEnforcer.tcfListener);

                    MeasurementRuntime.checkActive(policyEnforcer);
                    // The listener reports only later changes, so the current TCF data is read
                    // once here.
                    policyEnforcer.readTcfData();
                }

                LongPreference appLaunchStore =
                        attributionHandler.firstOpenTime;

                // First open time is written only when none is stored (zero). An app id change
                // below overwrites it with the start time.
                if (appLaunchStore.get() == 0L) {
                    MeasurementRuntime.checkReady(logger);
                    Long v = t1;
                    logger.verbose.log("Persisting first open", v);
                    appLaunchStore.set(t1);
                }

                MeasurementRuntime.checkActive(policyEnforcer);

                ReferrerManager idTypeDetector =
                        policyEnforcer.referrerManager;

                // Stored referrer data is dropped when the referrer manager is enabled and reports
                // that it needs a reset.
                if (idTypeDetector.isEnabled()
                        && idTypeDetector.needsReset()) {

                    MeasurementPrefs bh2 =
                            idTypeDetector.runtime.prefs;
                    MeasurementRuntime.checkStarted(bh2);
                    bh2.referrerData.set(null);
                }

                // When the runtime is not ready, nothing below is set up. If measurement is
                // enabled, only the missing permissions and components are logged.
                if (!network.isReady()) {

                    if (network.isEnabled()) {

                        MeasurementRuntime.checkStarted(utils);
                        if (!utils
                                .hasPermission("android.permission.INTERNET")) {
                            MeasurementRuntime.checkReady(logger);
                            logger.error.log(
                                    "App is missing INTERNET permission");
                        }
                        if (!utils
                                .hasPermission(
                                        "android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementRuntime.checkReady(logger);
                            logger.error.log(
                                    "App is missing ACCESS_NETWORK_STATE permission");
                        }

                        Context context =
                                network.context;
                        if (!AppWrapper.of(context).isInstantApp()) {
                            if (!config.isServiceProcess()) {
                                if (!MeasurementUtils.isReceiverEnabled(context)) {
                                    MeasurementRuntime.checkReady(logger);
                                    logger.error.log(
                                            "AppMeasurementReceiver not registered/enabled");
                                }
                                if (!MeasurementUtils.isServiceEnabled(context)) {
                                    MeasurementRuntime.checkReady(logger);
                                    logger.error.log(
                                            "AppMeasurementService not registered/enabled");
                                }
                            }
                        }

                        MeasurementRuntime.checkReady(logger);
                        logger.error.log(
                                "Uploading is not possible. App measurement disabled");
                    }

                } else {

                    boolean noGmpAppId = TextUtils.isEmpty(
                            network.appIdentity().gmpAppId());
                    ParsedResponse instanceIdPref = attributionHandler.appInstanceId;

                    // App ids are checked and stored when either the GMP or the AdMob id is known.
                    boolean hasAppIds = true;
                    // App ids are rechecked and stored only when at least one of the GMP or AdMob
                    // ids is non-empty.
                    if (noGmpAppId) {
                        AppIdentity k2 =
                                network.appIdentity();
                        k2.checkInitialized();

                        if (TextUtils.isEmpty(k2.admobAppId)) {
                            hasAppIds = false;
                        }
                    }

                    if (hasAppIds) {

                        // The config is loaded before the ids below are read and compared.
                        network.loadConfig();

                        String newAppId =
                                network.appIdentity().gmpAppId();
                        attributionHandler.checkOnWorkerThread();
                        String storedAppId =
                                attributionHandler.preferences().getString("gmp_app_id", null);

                        AppIdentity k2 =
                                network.appIdentity();
                        k2.checkInitialized();
                        String admobId = k2.admobAppId;

                        attributionHandler.checkOnWorkerThread();
                        String storedAdmobId =
                                attributionHandler.preferences().getString("admob_app_id", null);

                        if (MeasurementUtils.appIdChanged(
                                newAppId,
                                storedAppId,
                                admobId,
                                storedAdmobId)) {

                            MeasurementRuntime.checkReady(logger);
                            logger.info.log(
                                    "Rechecking which service to use due to a GMP App Id change");

                            attributionHandler.checkOnWorkerThread();

                            // Everything else in these preferences is cleared on an app id change,
                            // but measurement_enabled is read first and written back when it was
                            // present.
                            Boolean enabled = null;
                            attributionHandler.checkOnWorkerThread();
                            if (attributionHandler.preferences()
                                    .contains("measurement_enabled")) {
                                enabled =
                                        attributionHandler.preferences()
                                                .getBoolean(
                                                        "measurement_enabled",
                                                        true);
                            }

                            SharedPreferences.Editor edit =
                                    attributionHandler.preferences().edit();
                            // The clear is applied in its own edit, and measurement_enabled is
                            // written back in a second edit afterwards.
                            edit.clear();
                            edit.apply();

                            if (enabled != null) {
                                attributionHandler.checkOnWorkerThread();
                                edit = attributionHandler.preferences().edit();
                                edit.putBoolean(
                                        "measurement_enabled",
                                        enabled.booleanValue());
                                edit.apply();
                            }

                            // After an id change, the database is cleared, the service connection
                            // is rebuilt, first open is reset to the start time, and the instance
                            // id is dropped.
                            network.database().clear();
                            network.client.disconnect();
                            network.client.connectIfNeeded();
                            appLaunchStore.set(t1);

                            instanceIdPref.set(null);
                        }

                        // The current ids are stored on every startup that has one, so the next
                        // startup compares against them.
                        String newId2 =
                                network.appIdentity().gmpAppId();
                        attributionHandler.checkOnWorkerThread();
                        SharedPreferences.Editor edit =
                                attributionHandler.preferences().edit();
                        edit.putString("gmp_app_id", newId2);
                        edit.apply();

                        AppIdentity k2b =
                                network.appIdentity();
                        k2b.checkInitialized();
                        String admob2 = k2b.admobAppId;

                        attributionHandler.checkOnWorkerThread();
                        edit = attributionHandler.preferences().edit();
                        edit.putString("admob_app_id", admob2);
                        edit.apply();
                    }

                    // The stored app instance id is discarded whenever analytics storage consent
                    // is not granted, before it is handed to the manager.
                    if (!attributionHandler
                            .consent()
                            .isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        instanceIdPref.set(null);
                    }

                    MeasurementRuntime.checkActive(policyEnforcer);
                    policyEnforcer.setAppInstanceId(
                            instanceIdPref.get());

                    MeasurementRuntime.checkStarted(utils);

                    // Feature rollouts stored earlier are cleared when the Remote Config class can
                    // no longer be loaded.
                    boolean firebaseConfigPresent = false;
                    try {
                        ((MeasurementRuntime) utils.runtime).context.getClassLoader()
                                .loadClass(
                                        "com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        firebaseConfigPresent = true;
                    } catch (ClassNotFoundException ignore) {
                    }

                    if (!firebaseConfigPresent) {
                        ParsedResponse rcId =
                                attributionHandler.featureRollouts;
                        if (!TextUtils.isEmpty(
                                rcId.get())) {
                            MeasurementRuntime.checkReady(logger);
                            logger.warn.log(
                                    "Remote config removed with active feature rollouts");
                            rcId.set(null);
                        }
                    }

                    // Collection is set up under the same condition as the id check above: at
                    // least one of the GMP and AdMob ids is non-empty.
                    boolean skipCollection = false;
                    if (TextUtils.isEmpty(
                            network.appIdentity().gmpAppId())) {

                        AppIdentity k2 =
                                network.appIdentity();
                        k2.checkInitialized();

                        if (TextUtils.isEmpty(k2.admobAppId)) {
                            skipCollection = true;
                        }
                    }

                    if (!skipCollection) {

                        boolean measurementEnabled =
                                network.isEnabled();

                        SharedPreferences sharedPreferences = attributionHandler.sharedPreferences;
                        // The deferred collection flag is written only once, the first time it is
                        // absent, and never when collection is deactivated in the manifest.
                        if (sharedPreferences == null ? true
                                : !sharedPreferences.contains("deferred_analytics_collection")) {

                            Boolean disabled =
                                    config.readBoolean(
                                                    "firebase_analytics_collection_deactivated");

                            if (!(disabled != null && disabled.booleanValue())) {
                                // The stored flag is the inverse of the current enabled state, so
                                // a disabled runtime records deferred collection.
                                attributionHandler.setDeferredCollection(!measurementEnabled);
                            }
                        }

                        if (measurementEnabled) {
                            MeasurementRuntime.checkActive(policyEnforcer);
                            policyEnforcer.enableCollection();
                        }

                        SessionTracker sessionTracker =
                                network.sessionTracker;
                        MeasurementRuntime.checkActive(sessionTracker);
                        sessionTracker.timer.restart();

                        // The reference is made here and not kept, so this task never reads the
                        // fetched id.
                        network.serviceClient().fetchAppInstanceId(new AtomicReference<>());

                        ServiceClient gh2 = network.serviceClient();
                        Bundle defaultParams = attributionHandler.defaultParams.value();
                        gh2.checkOnWorkerThread();
                        gh2.checkInitialized();
                        AppInfo meta =
                                gh2.buildAppInfo(false);
                        gh2.runOnService(new ServiceCallTask(gh2, meta, defaultParams, 10, false));
                    }
                }

                if (zzpn.zza()
                        && config.isEnabled(
                                (String) null, MeasurementFlags.TRIGGER_RECEIVER)) {

                    MeasurementRuntime.checkStarted(utils);
                    utils.checkOnWorkerThread();

                    if (utils.triggerMode() == 1L) {

                        MeasurementRuntime.checkActive(policyEnforcer);

                        TriggerWorker r =
                                new TriggerWorker(0);
                        r.manager = policyEnforcer;

                        // The worker runs on a new plain thread, not on the worker scheduler.
                        new Thread(r).start();
                    }
                }

                // startupDone is set last, after every branch above has run.
                attributionHandler.startupDone.set(true);

                return;
            }

            case 11: {

                ServiceBinder s2 = (ServiceBinder) this.target;

                s2.service.ensureInitialized();

                PropertyUpdate task =
                        (PropertyUpdate) this.payload;

                // The value is read before the app id is checked.
                Object value = task.property.value();

                MeasurementService service = s2.service;

                // A null property value means a removal. In both branches the update is dropped
                // when no app info exists for the app id.
                if (value == null) {

                    String appId = task.appId;
                    I_2.i(appId);

                    AppInfo pkg =
                            service.findAppInfo(appId);

                    if (pkg != null) {
                        service.removeProperty(task, pkg);
                    }

                } else {

                    String appId = task.appId;
                    I_2.i(appId);

                    AppInfo pkg =
                            service.findAppInfo(appId);

                    if (pkg != null) {
                        service.storeProperty(task, pkg);
                    }
                }

                return;
            }

            case 12: {

                AnalyticsManager policy = (AnalyticsManager) this.payload;

                policy.checkOnWorkerThread();

                // Triggers are only queued on SDK 30 and above. On older versions the list is
                // dropped.
                if (Build.VERSION.SDK_INT >= 30) {

                    SparseArray<Long> timestamps = policy.prefs().triggerTimestamps();

                    for (TriggerUri trigger : (List<TriggerUri>) this.target) {

                        // A trigger is skipped when its source already has a stored timestamp at
                        // or after its own. For example, with 500 stored, a trigger at 400 or 500
                        // is skipped and one at 600 is queued.
                        if (timestamps.contains(trigger.source)
                                && timestamps.get(trigger.source) >= trigger.timestamp) {
                            continue;
                        }
                        policy.triggerQueue().add(trigger);
                    }

                    policy.processTriggerQueue();
                }

                return;
            }

            case 13: {

                AnalyticsManager policy =
                        (AnalyticsManager) this.payload;

                MeasurementRuntime sn2 = (MeasurementRuntime) policy.runtime;

                AppIdentity id =
                        sn2.appIdentity();

                String oldId = id.instanceId;
                String newId2 = (String) this.target;

                // A reset happens only when an old id existed and differs from the new one.
                // Setting the id for the first time from null, or to the same value, never resets.
                boolean idChanged =
                        !(oldId == null || oldId.equals(newId2));

                // The new id is stored before reset is called. For example, "a" to "b" resets,
                // while null to "a" or "a" to "a" does not.
                id.instanceId = newId2;

                if (idChanged) {
                    sn2.appIdentity().reset();
                }

                return;
            }

            case 14: {

                AnalyticsManager r = (AnalyticsManager) this.target;

                MeasurementComponent pHelper =
                        r.sessionHelper();

                Long sessionId;

                // A session id is returned only when analytics storage consent is granted, the
                // session has not expired by the current time, and the stored id is non-zero.
                // Otherwise the receiver gets a null Bundle.
                if (!pHelper.prefs().consent()
                        .isGranted(ConsentType.ANALYTICS_STORAGE)) {

                    pHelper.logger()
                            .notice
                            .log("Analytics storage consent denied; will not get session id");
                    sessionId = null;

                } else {

                    MeasurementPrefs bh =
                            pHelper.prefs();

                    if (!bh.isSessionExpired(System.currentTimeMillis())
                            && pHelper.prefs().sessionId.get() != 0L) {

                        sessionId =
                                pHelper.prefs().sessionId.get();
                    } else {
                        sessionId = null;
                    }
                }

                MeasurementRuntime sn2 = (MeasurementRuntime) r.runtime;

                zzdo receiver =
                        (zzdo) this.payload;

                // sendLong runs outside the try, so a failure there is not caught by the
                // RemoteException handler below.
                if (sessionId != null) {

                    MeasurementUtils utils = sn2.utils;
                    MeasurementRuntime.checkStarted(utils);
                    utils.sendLong(receiver, sessionId);

                } else {

                    try {

                        receiver.zza((Bundle) null);

                    } catch (RemoteException e) {

                        MeasurementLog logger =
                                sn2.logger;
                        MeasurementRuntime.checkReady(logger);

                        logger.error.log(
                                "getSessionId failed with exception",
                                e);
                    }
                }

                return;
            }

            case 15: {

                AnalyticsManager policy = (AnalyticsManager) this.target;

                Boolean enabled =
                        (Boolean) this.payload;

                policy.setMeasurementEnabled(enabled, true);

                return;
            }

            case 16: {

                AnalyticsManager policy =
                        (AnalyticsManager) this.target;

                MeasurementPrefs bh =
                        policy.prefs();

                bh.checkOnWorkerThread();
                bh.checkOnWorkerThread();

                DmaConsent ov2 =
                        DmaConsent.parse(
                                bh.preferences().getString("dma_consent_settings", null));

                DmaConsent nv2 =
                        (DmaConsent) this.payload;

                // New DMA consent is stored only when its source has precedence over the stored
                // one. Otherwise it is logged and dropped, and nothing is sent to the service.
                if (ConsentSettings.hasPrecedence(nv2.source, ov2.source)) {

                    SharedPreferences.Editor edit =
                            bh.preferences().edit();

                    // A later parse of this string yields this source, which the next precedence
                    // check compares against.
                    edit.putString("dma_consent_settings", nv2.serialized);
                    edit.apply();

                    MeasurementLog logger =
                            policy.logger();

                    logger.verbose.log(
                            "Setting DMA consent(FE)",
                            nv2);

                    MeasurementRuntime sn2 = (MeasurementRuntime) policy.runtime;

                    ServiceClient serviceClient =
                            sn2.serviceClient();

                    serviceClient.checkOnWorkerThread();
                    serviceClient.checkInitialized();

                    // A local client, or a remote service reporting version 241200 or higher, gets
                    // the consent through a ConsentSyncTask. Older remote services go through
                    // sendConsent(false).
                    if (!serviceClient.usesRemoteService()
                            || serviceClient.utils().serviceVersion() >= 241200) {

                        ServiceClient syncClient =
                                sn2.serviceClient();

                        syncClient.checkOnWorkerThread();
                        syncClient.checkInitialized();

                        ConsentSyncTask flag =
                                new ConsentSyncTask(1);

                        flag.client = syncClient;

                        syncClient.runOnService(flag);

                    } else {

                        sn2.serviceClient().sendConsent(false);
                    }

                } else {

                    MeasurementLog logger =
                            policy.logger();

                    Integer proposedSource = nv2.source;
                    logger.info.log(
                            "Lower precedence consent source ignored, proposed source",
                            proposedSource);
                }

                return;
            }

            case 17: {

                AnalyticsManager policy =
                        ((AppMeasurementDynamiteService) this.target).a.analytics;

                MeasurementRuntime.checkActive(policy);
                policy.checkOnWorkerThread();
                policy.checkInitialized();

                EventInterceptor current = policy.eventInterceptor;
                AccountManager d2 = (AccountManager) this.payload;

                // Setting the same interceptor again is allowed. Replacing a different one is only
                // permitted while none is set.
                if (d2 != current) {
                    I_2.k(
                            "EventInterceptor already set.",
                            current == null);
                }

                policy.eventInterceptor = d2;

                return;
            }

            case 18: {

                ServiceClient gh2 =
                        (ServiceClient) this.target;

                ServiceApi ser =
                        gh2.service;

                if (ser == null) {

                    // With no service bound, the screen is not sent, and nothing here retries it.
                    gh2.logger().error.log(
                            "Failed to send current screen to service");

                } else {

                    try {

                        ScreenInfo state =
                                (ScreenInfo) this.payload;

                        // A null screen is sent as id 0 with null name and class, so the service
                        // still receives the package name.
                        if (state == null) {

                            ser.setCurrentScreen(
                                    0L,
                                    null,
                                    null,
                                    ((MeasurementRuntime) gh2.runtime).context.getPackageName());

                        } else {

                            ser.setCurrentScreen(
                                    state.screenId,
                                    state.screenName,
                                    state.screenClass,
                                    ((MeasurementRuntime) gh2.runtime).context.getPackageName());
                        }

                        // Marked only after a successful call; a RemoteException skips it.
                        gh2.markServiceUsed();

                    } catch (RemoteException e) {

                        gh2.logger().error.log(
                                "Failed to send current screen to the service",
                                e);
                    }
                }

                return;
            }

            case 19: {

                ServiceConnectionHandler conn =
                        (ServiceConnectionHandler) this.target;

                ServiceClient gh2 =
                        conn.client;

                gh2.checkOnWorkerThread();

                // The client is cleared and a reconnect is attempted only if it was connected. A
                // repeated disconnect notice does nothing.
                if (gh2.service != null) {

                    gh2.service = null;

                    gh2.logger().verbose.log(
                            "Disconnected from device MeasurementService",
                            (ComponentName) this.payload);

                    gh2.checkOnWorkerThread();
                    gh2.connectIfNeeded();
                }

                return;
            }

            case 20: {

                MeasurementService f2 =
                        (MeasurementService) this.payload;

                f2.ensureInitialized();

                f2.scheduler().checkOnWorkerThread();

                // The pending list is created lazily on first use. The task is appended, then all
                // pending tasks are run.
                if (f2.pendingTasks == null) {
                    f2.pendingTasks =
                            new ArrayList<>();
                }

                // The new task goes at the end of the pending list.
                f2.pendingTasks.add((Runnable) this.target);
                f2.runPendingTasks();

                return;
            }

            case 21: {

                FirebaseAuth auth =
                        FirebaseAuth.getInstance(
                                AppRegistry.get((String) this.payload));

                // A token refresh starts only when the instance has a non-null f. Failures are
                // reported through a RefreshFailureListener.
                if (auth.f != null) {

                    Task<?> task =
                            auth.a(true);

                    TokenRefresher.logger.debug("Token refreshing started");

                    task.addOnFailureListener(
                            new RefreshFailureListener(this, 0));
                }

                return;
            }

            case 22:
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    // If an Error escapes the drain, the queue is reset to IDLE (1) under its lock
                    // before rethrowing. Otherwise it would stay RUNNING (4) and every later drain
                    // would return at once without running anything.
                    synchronized (((SerialQueue) target).queue) {
                        ((SerialQueue) target).state = 1;
                    }
                    throw e;
                }

            case 23: {

                ResumableTask continuation =
                        (ResumableTask) this.target;

                // Kind 23 keeps the continuation in target and the dispatcher in payload; kind 24
                // below has them the other way round.
                continuation.resumeOn((TaskDispatcher) this.payload);

                return;
            }

            case 24: {

                ResumableTask continuation =
                        (ResumableTask) this.payload;

                // Here the continuation is in payload and the looper dispatcher in target.
                continuation.resumeOn((LooperDispatcher) this.target);

                return;
            }

            case 26: {
                DragHelper viewDragHelper = ((SwipeDismissBehavior<?>) this.target).a;

                // Re-posts itself on the next animation frame for as long as the drag helper
                // reports it is still settling. The loop stops once settling ends or the helper is
                // null.
                if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                    // This read of the shared map has no effect on the flow.
                    WeakHashMap<?, ?> animators = ViewCompatHelper.viewAnimators;
                    ((View) this.payload).postOnAnimation(this);
                }
                return;
            }

            case 27: {
                BoundedDispatcher dispatcher;
                TaskDispatcher parent;
                int count = 0;
                // Runs the current task, then keeps pulling tasks from the dispatcher on this same
                // thread until none are left.
                while (true) {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable t) {
                        // A failing task is passed to the error handler rather than thrown, so one
                        // failure does not stop the tasks queued after it.
                        ErrorHandlers.handle(EmptyContext.INSTANCE, t);
                    }

                    dispatcher = (BoundedDispatcher) this.target;
                    Runnable next = dispatcher.nextTask();
                    if (next == null) {
                        return;
                    }
                    this.payload = next;

                    // After 16 tasks in a row, hand the worker back to the parent dispatcher if it wants it.
                    if (++count < 16) {
                        continue;
                    }
                    parent = dispatcher.dispatcher;
                    if (parent.needsDispatch()) {
                        break;
                    }
                }
                // The worker re-dispatches itself through the parent and carries the next task in
                // payload, so no queued task is lost when it yields.
                parent.dispatch(dispatcher, this);
                return;
            }

            case 28: {

                StringBuilder sb =
                        new StringBuilder("Transformation ");

                com.freshchat.consumer.sdk.j.s_2 transformation =
                        (com.freshchat.consumer.sdk.j.s_2) this.payload;

                RuntimeException e =
                        (RuntimeException) this.target;

                // The original exception is kept as the cause, and the message names the
                // transformation by its key.
                throw new RuntimeException(
                        sb.append(transformation.key())
                                .append(" crashed with exception.")
                                .toString(),
                        e
                );
            }

            // Any kind not listed above is treated as a job request for the JobRunner.
            default:
                ((JobRunner) this.target).process((JobRequest) this.payload);
                return;
        }
    }

    @Override
    public String toString() {
        // Only kinds 0 and 22 have a custom form. The state numbers map to IDLE, QUEUING, QUEUED
        // and RUNNING; any other value prints as "null".
        switch (kind) {
            case 0: {
                // The output is headed by TaskRunner's simple name, not by this class's name.
                ToStringHelper helper = new ToStringHelper(TaskRunner.class.getSimpleName());
                U0_2 holder = new U0_2(19, false);
                ((U0_2) helper.tail).c = holder;
                helper.tail = holder;
                holder.b = (AccountManager) target;
                return helper.toString();
            }
            case 22:
                // A running task takes precedence over the queue state in the output.
                Object currentlyRunning = payload;
                if (currentlyRunning != null) {
                    return "SequentialExecutorWorker{running=" + currentlyRunning + "}";
                }
                String state = "null";
                SerialQueue s = (SerialQueue) target;
                switch (s.state) {
                    case 1:
                        state = "IDLE";
                        break;
                    case 2:
                        state = "QUEUING";
                        break;
                    case 3:
                        state = "QUEUED";
                        break;
                    case 4:
                        state = "RUNNING";
                        break;
                }
                return "SequentialExecutorWorker{state=" + state + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Runs queued tasks one after another until the queue is empty, restoring the thread's
     * interrupt flag afterwards if any task cleared it.
     */
    public void drainQueue() {
        // claimed records whether this worker has taken the queue. It is set only once, on the
        // first pass, so later passes only poll.
        boolean claimed = false;
        boolean interrupted = false;
        try {
            while (true) {
                synchronized (((SerialQueue) target).queue) {
                    if (!claimed) {
                        // State 4 is RUNNING (see toString). If another worker already holds the
                        // queue, this one returns without running anything, so tasks never run
                        // concurrently.
                        if (((SerialQueue) target).state == 4) {
                            return;
                        } else {
                            ((SerialQueue) target).runCount += 1;
                            ((SerialQueue) target).state = 4;
                            claimed = true;
                        }
                    }
                    // The current task is kept in payload so toString can report it as running
                    // while it executes.
                    payload = (Runnable) ((SerialQueue) target).queue.poll();
                    if (payload == null) {
                        ((SerialQueue) target).state = 1;
                        return;
                    }
                }
                // Thread.interrupted() clears the flag, so each task starts uninterrupted. Any
                // interrupt seen is accumulated here and restored in the outer finally.
                interrupted = (interrupted | Thread.interrupted());
                try {
                    ((Runnable) payload).run();
                } catch (RuntimeException e) {
                    SerialQueue.log.log(
                            Level.SEVERE,
                            "Exception while executing runnable " + payload,
                            e);
                } finally {
                    // payload is cleared even when the task throws, so toString falls back to
                    // reporting the queue state.
                    payload = null;
                }
            }
        } finally {

            // Restores an interrupt that was cleared before a task ran, so callers still see it
            // after the drain.
            if (interrupted) {

                Thread.currentThread().interrupt();
            }
        }
    }
}

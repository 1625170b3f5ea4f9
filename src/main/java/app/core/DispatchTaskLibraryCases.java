package app.core;

import accounts.AccountManager;

import ui.AnimationCallback;
import ui.ViewSupport;

import analytics.AppMetadata;
import analytics.ConditionalProperty;
import analytics.ConfigStore;
import analytics.ConsentType;
import analytics.EventNameMapper;
import analytics.EventParams;
import analytics.EventParcel;
import analytics.JobServiceHost;
import analytics.Logger;
import analytics.MeasurementBinder;
import analytics.MeasurementEngine;
import analytics.MeasurementHost;
import analytics.MeasurementUtils;
import analytics.NetworkClient;
import analytics.RemoteService;
import analytics.ResponseTask;
import analytics.ServiceConnector;
import analytics.UserProperty;
import analytics.WorkerScheduler;

import android.animation.ValueAnimator;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import app.measurement.tasks.TaskRunner;

import callback.ResultCallback;

import collection.SimpleMap;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.Z_2;
import com.google.android.gms.common.api.internal.a0_2;
import com.google.android.gms.common.internal.I_2;
import com.google.android.gms.internal.measurement.zzad;
import com.google.android.gms.internal.measurement.zzb;
import com.google.android.gms.internal.measurement.zzc;
import com.google.android.gms.internal.measurement.zzcy;
import com.google.android.gms.internal.measurement.zzdo;
import com.google.android.gms.internal.measurement.zzfr;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.TaskCompleteListener;
import com.aldevel.android.provider.disney.DisneyClient;

import dns.HostResolver;
import dns.ResolveException;
import dns.ResolveResult;

import jobs.JobRunner;

import messaging.IncomingMessage;
import messaging.InlineExecutor;
import messaging.IpcClient;
import messaging.IpcRequest;

import provider.EpisodeEntry;
import provider.ProviderInfo;

import result.ResultHandler;

import upload.UploadCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable that performs one of several deferred tasks, selected by {@link #kind}.
 */
// Library bodies that R8 had merged into DispatchTask; nothing of the app reaches them. Left out of the build.
 class DispatchTaskLibraryCases implements Runnable {
   /**
    * Selects the branch run() takes; the meaning of target, argument and context depends on it.
    */
   public final int kind;
   public Object target;
   public Object argument;
   public Object context;

   public DispatchTaskLibraryCases(int i) {
     kind = i;
   }

   public DispatchTaskLibraryCases(Object obj, Object obj2, Object obj3, int i) {
     kind = i;
     target = obj;
     argument = obj2;
     context = obj3;
   }

   /**
    * Upload task (kind 7): the client is kept as context so the response can later be posted to
    * its scheduler.
    */
   public DispatchTaskLibraryCases(NetworkClient client, String packageName, URL url, UploadCallback callback) {
     kind = 7;
     context = client;
     // Checks the package name only; it is not stored.
     I_2.e(packageName);
     target = url;
     argument = callback;
   }

   /**
    * The animation callback is not stored; only the view, delegate and animator are used by kind
    * 2.
    */
   public DispatchTaskLibraryCases(View view, AnimationCallback animationCallback, AccountManager delegate, ValueAnimator animator) {
     kind = 2;
     target = view;
     argument = delegate;
     context = animator;
   }

   // rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
     // The cast to T is unchecked, so any throwable, checked or not, leaves run() without being
     // wrapped.
     throw (T) th;
   }

   /**
    * Every branch casts its fields to the types its kind requires; a mismatched kind fails with
    * ClassCastException, rethrown as is.
    */
   @Override
   public final void run() {
     try {
       switch (kind) {
         case 0: {
           // wait for any holder of the request lock
           synchronized (((NetworkRequest) target).lock) {
           }
           ResponseResult responseResult = (ResponseResult) argument;
           ResponsePayload payload = (ResponsePayload) responseResult.result;
           if (payload == null) {
             ((NetworkRequest) target).deliverError(responseResult.error);
           } else {
             NetworkRequest request = (NetworkRequest) target;
             ResponseListener listener;
             // The listener is read under the lock, but onResponse is called after releasing it so
             // callbacks cannot deadlock against the lock.
             synchronized (request.lock) {
               listener = request.listener;
             }
             if (listener != null) {
               listener.onResponse(payload);
             }
           }

           // An intermediate response leaves the request open for a later final one; any other
           // response finishes it.
           if (((ResponseResult) argument).intermediate) {
             ((NetworkRequest) target).addMarker("intermediate-response");
           } else {
             ((NetworkRequest) target).finish("done");
           }

           // Optional follow-up, run only after the request is marked done or intermediate.
           Runnable runnable = (Runnable) context;
           if (runnable != null) {
             runnable.run();
           }
           return;
         }
         case 1: {
           Object obj2 = null;
           try {
             // Any exception from the callable is swallowed, so the handler receives null for both
             // a failure and a genuine null result.
             obj2 = ((Callable) target).call();
           } catch (Exception e) {
             // a failed call delivers null
           }

           ResultHandler resultHandler = (ResultHandler) (ResultCallback) argument;
           TaskRunner taskRunner = new TaskRunner(resultHandler, obj2, 6);
           // deliver the result on the handler's thread
           ((Handler) context).post(taskRunner);
           return;
         }
         case 2: {
           AccountManager delegate = (AccountManager) argument;
           // The delegate is set before the animator starts so the first frame already sees it.
           ViewSupport.setDelegate((View) target, delegate);
           ((ValueAnimator) context).start();
           return;
         }
         case 3: {
           MeasurementBinder binder = (MeasurementBinder) context;
           binder.engine.checkWorkerThread();
           ConditionalProperty property = (ConditionalProperty) target;
           Object obj = property.userProperty.getValue();
           AppMetadata metadata = (AppMetadata) argument;
           // A property whose value is null is treated as a removal, not as setting null.
           if (obj == null) {
             binder.engine.removeConditionalProperty(property, metadata);
           } else {
             binder.engine.setConditionalProperty(property, metadata);
           }
           return;
         }
         case 4: {
           MeasurementBinder binder = (MeasurementBinder) context;
           EventParcel event = (EventParcel) target;
           // A "_cmp" event whose "_cis" source is a referrer broadcast or the referrer API is
           // renamed "_cmpx" and dispatched under that name, keeping params, origin and timestamp.
           boolean isCampaign = "_cmp".equals(event.name);
           MeasurementEngine engine = binder.engine;
           if (isCampaign) {
             EventParams params = event.params;
             if (params != null) {
               BaseBundle bundle = params.bundle;
               if (bundle.size() != 0) {
                 String source = bundle.getString("_cis");
                 if ("referrer broadcast".equals(source) || "referrer API".equals(source)) {
                   engine.zzj().info.log("Event has been filtered ", event.toString());
                   String str = event.origin;
                   long j = event.timestamp;
                   event = new EventParcel("_cmpx", event.params, str, j);
                 }
               }
             }
           }

           String eventName = event.name;
           ConfigStore configStore = engine.configStore;
           MeasurementUtils utils = engine.utils;
           MeasurementEngine.ensureInitialized(configStore);
           AppMetadata metadata = (AppMetadata) argument;
           String str3 = metadata.packageName;
           // The EES path runs only for a non-empty package name with a config whose zza() is
           // non-zero; every other case falls through to a plain dispatch.
           if (!TextUtils.isEmpty(str3)) {
             SimpleMap eesConfigs = configStore.eesConfigs;
             zzb eesEngine = null;
             zzfr.zzd config = (zzfr.zzd) eesConfigs.getOrDefault(str3, null);
             if (config != null && config.zza() != 0) {
               String str4 = metadata.packageName;
               engine.zzj().verbose.log("EES config found for", str4);
               ConfigStore store = engine.configStore;
               MeasurementEngine.ensureInitialized(store);
               if (!TextUtils.isEmpty(str4)) {
                 eesEngine = (zzb) store.eesEngines.get(str4);
               }

               // With a config but no loaded engine, the event is still dispatched unchanged.
               if (eesEngine == null) {
                 engine.zzj().verbose.log("EES not loaded for", str4);
                 binder.dispatchEvent(event, metadata);
                 return;
               }

               boolean z;
               try {
                 MeasurementEngine.ensureInitialized(utils);
                 HashMap map = MeasurementUtils.bundleToMap(event.params.copyBundle(), true);
                 // The mapped name is used when one exists; otherwise the original event name goes
                 // to the engine.
                 String str5 = EventNameMapper.map(eventName, EventNameMapper.SOURCE_NAMES, EventNameMapper.TARGET_NAMES);
                 if (str5 == null) {
                   str5 = eventName;
                 }

                 z = eesEngine.zza(new zzad(str5, event.timestamp, map));
               } catch (zzc e) {
                 engine.zzj().error.log("EES error. appId, eventName", metadata.appId, eventName);
                 z = false;
               }

               if (!z) {
                 engine.zzj().verbose.log("EES was not applied to event", eventName);
                 binder.dispatchEvent(event, metadata);
                 return;
               }

               // When the engine edited the event, only the edited copy is dispatched, never the
               // original.
               if (eesEngine.zzd()) {
                 engine.zzj().verbose.log("EES edited event", eventName);
                 MeasurementEngine.ensureInitialized(utils);
                 binder.dispatchEvent(MeasurementUtils.toEventParcel(eesEngine.zza().zzb()), metadata);
               } else {
                 binder.dispatchEvent(event, metadata);
               }

               // Events created by the engine are dispatched after the original or edited one, in
               // the engine's order.
               if (eesEngine.zzc()) {
                 for (zzad createdEvent : eesEngine.zza().zzc()) {
                   engine.zzj().verbose.log("EES logging created event", createdEvent.zzb());
                   MeasurementEngine.ensureInitialized(utils);
                   binder.dispatchEvent(MeasurementUtils.toEventParcel(createdEvent), metadata);
                 }
               }

               return;
             }
           }

           binder.dispatchEvent(event, metadata);
           return;
         }
         case 5: {
           MeasurementBinder binder = (MeasurementBinder) context;
           binder.engine.checkWorkerThread();
           binder.engine.logEvent((EventParcel) target, (String) argument);
           return;
         }
         case 6: {
           MeasurementBinder binder = (MeasurementBinder) context;
           binder.engine.checkWorkerThread();
           UserProperty property = (UserProperty) target;
           Object obj3 = property.getValue();
           AppMetadata metadata = (AppMetadata) argument;
           if (obj3 == null) {
             binder.engine.clearUserProperty(property.name, metadata);
           } else {
             binder.engine.setUserProperty(property, metadata);
           }
           return;
         }
         case 7: {
           // Fails unless the scheduler is active and the current thread is its worker.
           WorkerScheduler scheduler = ((MeasurementHost) ((NetworkClient) context).host).scheduler;
           MeasurementHost.ensureActive(scheduler);
           scheduler.checkOnWorker();
           int statusCode = 0;
           Map<String, List<String>> headerFields = null;
           HttpURLConnection urlConnection = null;
           byte[] body;
           try {
             URL url = (URL) target;
             URLConnection connection = zzcy.zza().zza(url, "client-measurement");
             if (!(connection instanceof HttpURLConnection)) {
               throw new IOException("Failed to obtain HTTP connection");
             }
             urlConnection = (HttpURLConnection) connection;
             urlConnection.setDefaultUseCaches(false);
             // Connect timeout is 60000 ms and read timeout 61000 ms, so a single request can
             // block the worker for about two minutes.
             urlConnection.setConnectTimeout(60000);
             urlConnection.setReadTimeout(61000);
             // Redirects are not followed; a 3xx status is delivered with its headers as is.
             urlConnection.setInstanceFollowRedirects(false);
             urlConnection.setDoInput(true);
             statusCode = urlConnection.getResponseCode();
             headerFields = urlConnection.getHeaderFields();
             body = NetworkClient.readBody(urlConnection);
           } catch (IOException e) {
             if (urlConnection != null) {
               urlConnection.disconnect();
             }
             // On I/O failure the status and headers read so far are still delivered, with a null
             // body.
             this.deliverResponse(statusCode, e, null, headerFields);
             return;
           } catch (Throwable th) {
             if (urlConnection != null) {
               urlConnection.disconnect();
             }
             // Any other throwable is delivered with a null error and body, then rethrown.
             this.deliverResponse(statusCode, null, null, headerFields);
             throw th;
           }
           // Success path: the connection is closed before the body is handed on.
           urlConnection.disconnect();
           this.deliverResponse(statusCode, null, body, headerFields);
           return;
         }
         case 8: {
           AtomicReference atomicReference = (AtomicReference) target;
           // The caller waits on this reference; notify in finally wakes it whether the lookup
           // succeeded, was denied or threw.
           synchronized (atomicReference) {
             try {
               // Without analytics storage consent the stored instance id is cleared and the
               // reference set to null.
               if (((ServiceConnector) context).getPreferences().getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                 RemoteService service = ((ServiceConnector) context).service;
                 // Returning here still runs finally, so a missing service notifies the waiter
                 // with the reference unchanged.
                 if (service == null) {
                   ((ServiceConnector) context).zzj().error.log("Failed to get app instance id");
                   return;
                 }

                 I_2.i((AppMetadata) argument);
                 ((AtomicReference) target).set(service.getAppInstanceId((AppMetadata) argument));
                 String appInstanceId = (String) ((AtomicReference) target).get();
                 if (appInstanceId != null) {
                   ((ServiceConnector) context).getIdentity().setAppInstanceId(appInstanceId);
                   ((ServiceConnector) context).getPreferences().appInstanceId.set(appInstanceId);
                 }

                 ((ServiceConnector) context).markServiceUsed();
               } else {
                 ((ServiceConnector) context).zzj().warning.log("Analytics storage consent denied; will not get app instance id");
                 ((ServiceConnector) context).getIdentity().setAppInstanceId(null);
                 ((ServiceConnector) context).getPreferences().appInstanceId.set(null);
                 ((AtomicReference) target).set(null);
               }
             } catch (RemoteException e) {
               ((ServiceConnector) context).zzj().error.log("Failed to get app instance id", e);
             } finally {
               ((AtomicReference) target).notify();
             }
           }
           return;
         }
         case 9: {
           AppMetadata metadata = (AppMetadata) target;
           zzdo receiver = (zzdo) argument;
           ServiceConnector connector = (ServiceConnector) context;

           String appInstanceId = null;
           try {
             if (connector.getPreferences().getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
               RemoteService service = connector.service;
               if (service == null) {
                 connector.zzj().error.log("Failed to get app instance id");
               } else {
                 I_2.i(metadata);
                 appInstanceId = service.getAppInstanceId(metadata);
                 if (appInstanceId != null) {
                   connector.getIdentity().setAppInstanceId(appInstanceId);
                   connector.getPreferences().appInstanceId.set(appInstanceId);
                 }
                 connector.markServiceUsed();
               }
             } else {
               connector.zzj().warning.log("Analytics storage consent denied; will not get app instance id");
               connector.getIdentity().setAppInstanceId(null);
               connector.getPreferences().appInstanceId.set(null);
             }
           } catch (RemoteException e) {
             connector.zzj().error.log("Failed to get app instance id", e);
           } finally {
             // Runs in every outcome, so the receiver always gets an answer, null when consent is
             // denied, no service exists or the call failed.
             connector.getRuntime().returnString(appInstanceId, receiver);
           }
           return;
         }
         case 10: {
           ServiceConnector connector = (ServiceConnector) context;
           RemoteService service = connector.service;
           // Without a bound service the parameters are dropped after logging.
           if (service == null) {
             connector.zzj().error.log("Failed to send default event parameters to service");
             return;
           }

           try {
             I_2.i((AppMetadata) target);
             service.setDefaultEventParameters((AppMetadata) target, (Bundle) argument);
           } catch (RemoteException e) {
             connector.zzj().error.log("Failed to send default event parameters to service", e);
           }
           return;
         }
         case 11: {
           JobRunner jobRunner = (JobRunner) target;
           ((Logger) argument).verbose.log("AppMeasurementJobService processed last upload request.");
           ((JobServiceHost) jobRunner.host).finishJob((JobParameters) context);
           return;
         }
         case 13: {
           Z_2 fragment = (Z_2) context;
           int state = fragment.b;
           LifecycleCallback lifecycleCallback = (LifecycleCallback) target;

           // Replays the lifecycle up to the fragment's current state; state 1 gives onCreate
           // only, 3 gives onCreate, onStart and onResume.
           if (state > 0) {
             Bundle bundle2 = fragment.c;
             String arg = (String) argument;
             Bundle bundle3 = null;
             // With no saved state the callback is created from a null bundle.
             if (bundle2 != null) {
               bundle3 = bundle2.getBundle(arg);
             }

             // Later checks read b again, so a state change made during onCreate affects which
             // steps still run.
             lifecycleCallback.onCreate(bundle3);
           }
           if (fragment.b >= 2) {
             lifecycleCallback.onStart();
           }
           if (fragment.b >= 3) {
             lifecycleCallback.onResume();
           }
           if (fragment.b >= 4) {
             lifecycleCallback.onStop();
           }
           if (fragment.b >= 5) {
             lifecycleCallback.onDestroy();
           }
           return;
         }
         case 14: {
           a0_2 fragment = (a0_2) context;
           int state = fragment.b;
           LifecycleCallback lifecycleCallback2 = (LifecycleCallback) target;

           // Same replay as kind 13 for the other fragment type.
           if (state > 0) {
             Bundle bundle2 = fragment.c;
             String arg = (String) argument;
             Bundle bundle3 = null;
             if (bundle2 != null) {
                bundle3 = bundle2.getBundle(arg);
             }

             lifecycleCallback2.onCreate(bundle3);
           }

           if (fragment.b >= 2) {
             lifecycleCallback2.onStart();
           }
           if (fragment.b >= 3) {
             lifecycleCallback2.onResume();
           }
           if (fragment.b >= 4) {
             lifecycleCallback2.onStop();
           }
           if (fragment.b >= 5) {
             lifecycleCallback2.onDestroy();
           }
           return;
         }
         case 15: {
           // resolve the host
           HostResolver resolver = (HostResolver) context;
           try {
             InetAddress[] addresses = InetAddress.getAllByName((String) target);
             // Addresses are sorted before the empty check; an empty array sorts without error and
             // is then rejected.
             Arrays.sort(addresses, HostResolver.ADDRESS_ORDER);

             if ((addresses == null) || (addresses.length == 0)) {
               throw new ResolveException("no addresses for host");
             }

             // report the result
             resolver.deliver(new ResolveResult(this, addresses, 0));
           } catch (Exception e) {
             // Any failure, including an empty result, is delivered as result kind 1 carrying the
             // exception.
             resolver.deliver(new ResolveResult(this, e, 1));
           }
           return;
         }
         default: {
           IncomingMessage message = (IncomingMessage) argument;
           Intent intent = message.intent;
           String messageId = intent.getStringExtra("google.message_id");
           // Falls back to "message_id" when "google.message_id" is absent; an empty id skips the
           // IPC and completes at once.
           boolean empty = TextUtils.isEmpty(messageId == null ? intent.getStringExtra("message_id") : messageId);
           Integer num = null;
           Task task;
           if (empty) {
             task = Tasks.forResult(null);
           } else {
             Bundle bundle = new Bundle();
             Intent idIntent = message.intent;
             String messageId2 = idIntent.getStringExtra("google.message_id");
             bundle.putString("google.message_id", messageId2 == null ? idIntent.getStringExtra("message_id") : messageId2);
             Intent productIntent = message.intent;
             if (productIntent.hasExtra("google.product_id")) {
               // The product id is copied only when present, so a missing extra is never sent as
               // 0.
               num = productIntent.getIntExtra("google.product_id", 0);
             }

             if (num != null) {
               bundle.putInt("google.product_id", num);
             }

             bundle.putBoolean("supports_message_handled", true);
             IpcClient client = IpcClient.getInstance((Context) target);
             int requestId;
             // Request ids are taken under the client's lock, so concurrent senders never share
             // one.
             synchronized (client) {
               requestId = client.nextId++;
             }

             task = client.send(new IpcRequest(requestId, 2, bundle, 0));
           }

           // The latch listener runs inline, so the latch is released on whichever thread
           // completes the task.
           task.addOnCompleteListener(InlineExecutor.INSTANCE, new TaskCompleteListener((CountDownLatch) context, 1));
           return;
         }
       }
     } catch (Throwable th) {
       // Rethrows unchanged, so checked exceptions from the branches reach the caller of run().
       throw rethrowUnchecked(th);
     }
  }

  /**
   * Runs on the caller's thread; headers are accepted but not stored, and the response is handled
   * later on the client's scheduler.
   */
  public void deliverResponse(int statusCode, final IOException exception, final byte[] responseContents, Map<String, List<String>> headers) {
    WorkerScheduler scheduler = ((NetworkClient) context).zzl();

    // hand the response over to the scheduler
    ResponseTask responseTask = new ResponseTask(0);
    responseTask.request = this;
    responseTask.statusCode = statusCode;
    responseTask.error = exception;
    responseTask.body = responseContents;
    scheduler.post(responseTask);
  }
}

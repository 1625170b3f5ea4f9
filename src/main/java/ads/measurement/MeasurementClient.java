/*
 * Adapts the platform MeasurementManager's callback-style calls to a continuation style: a working
 * method wraps the caller's continuation in a NamedBase, passes the manager an inline TaskExecutor
 * and a ContinuationOutcomeReceiver bound to that NamedBase, then returns what getResult reports.
 * The manager is looked up once in the constructor and shared by the calls; the receiver is how
 * the manager's answer reaches the NamedBase.
 */
package ads.measurement;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.view.InputEvent;

import app.executor.TaskExecutor;

import common.Unit;

import continuation.Continuation;

import coroutines.NamedBase;

import receivers.ContinuationOutcomeReceiver;

import suspension.CoroutineSingletons;

public final class MeasurementClient {
    /**
     * Set once from the context and never reassigned; the register and status calls go through it.
     */
    public final MeasurementManager manager;

    public MeasurementClient(final Context context) {
        // Looked up by class; if the lookup yields null, the cast keeps null and later manager
        // calls fail with a NullPointerException.
        Object obj = context.getSystemService(MeasurementManager.class);
        MeasurementManager measurementManager = (MeasurementManager) obj;
        manager = measurementManager;
    }

    public final Object deleteRegistrations(PictureInPictureFragment pictureInPictureFragment, Continuation continuation) {
        NamedBase namedBase = new NamedBase(android.support.v4.media.session.b_2.p(continuation), 1);
        namedBase.initCancellability();
        TriggerCloseListener.buildDeletionRequest();
        throw null;
    }

    public final Object getMeasurementApiStatus(Continuation continuation) {
        NamedBase namedBase = new NamedBase(android.support.v4.media.session.b_2.p(continuation), 1);
        namedBase.initCancellability();
        // TaskExecutor(1) falls to the default branch of its switch, so the receiver's callback
        // runs directly on whatever thread the manager calls execute from.
        this.manager.getMeasurementApiStatus(new TaskExecutor(1), new ContinuationOutcomeReceiver(namedBase));
        // This is either a status already delivered through the receiver or the suspension marker,
        // and it is returned unchanged.
        Object obj = namedBase.getResult();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return obj;
    }

    public final Object registerSource(Uri uri, InputEvent inputEvent, Continuation continuation) {
        NamedBase namedBase = new NamedBase(android.support.v4.media.session.b_2.p(continuation), 1);
        namedBase.initCancellability();
        this.manager.registerSource(uri, inputEvent, new TaskExecutor(1), new ContinuationOutcomeReceiver(namedBase));
        Object obj = namedBase.getResult();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Only the suspension marker is passed through; any completed result becomes
        // Unit.INSTANCE, so callers get no value from a registration.
        if (obj == suspended) {
            return obj;
        }
        return Unit.INSTANCE;
    }

    public final Object registerTrigger(Uri uri, Continuation continuation) {
        NamedBase namedBase = new NamedBase(android.support.v4.media.session.b_2.p(continuation), 1);
        namedBase.initCancellability();
        // Same inline executor and receiver pairing as registerSource, without an input event.
        this.manager.registerTrigger(uri, new TaskExecutor(1), new ContinuationOutcomeReceiver(namedBase));
        Object obj = namedBase.getResult();
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (obj == suspended) {
            return obj;
        }
        return Unit.INSTANCE;
    }

    public final Object registerWebSource(WebSourceRequest webSourceRequest, Continuation continuation) {
        NamedBase namedBase = new NamedBase(android.support.v4.media.session.b_2.p(continuation), 1);
        namedBase.initCancellability();
        TriggerCloseListener.buildWebSourceRequest();
        throw null;
    }

    public final Object registerWebTrigger(WebTriggerRequest webTriggerRequest, Continuation continuation) {
        NamedBase namedBase = new NamedBase(android.support.v4.media.session.b_2.p(continuation), 1);
        namedBase.initCancellability();
        TriggerCloseListener.buildWebTriggerRequest();
        throw null;
    }
}

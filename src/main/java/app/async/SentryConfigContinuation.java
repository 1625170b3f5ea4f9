package app.async;

import app.listeners.ValueProvider;

import continuation.ContinuationHandle;

import coroutine.ContinuationBase;

import result.UnitResult;

public final class SentryConfigContinuation extends ContinuationBase {
    public ValueProvider continuation;
    public Object result;
    public int suspendFlags;

    public SentryConfigContinuation(ContinuationHandle completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendFlags |= Integer.MIN_VALUE;
        return io.sentry.config.a_2.d(null, this);
    }
}

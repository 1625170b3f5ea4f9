/*
 * Holds the fixed settings and the changing state used to throttle an action. The constructor
 * rejects a null handler or date provider and converts the interval to nanoseconds once. The
 * running flag starts false and lastRunNanos starts at zero.
 */
package app.runner;

import analytics.DateProvider;

import checks.NullChecks;

import io.sentry.U0_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// Interval, last run time and running flag of a throttled action.
public final class ThrottleGate {
    public final AtomicBoolean running;
    public final long intervalMillis;
    public final long intervalNanos;
    public final DateProvider dateProvider;
    public final U0_2 mainHandler;
    public long lastRunNanos;

    public ThrottleGate(U0_2 mainHandler, DateProvider dateProvider, long intervalMillis) {
        NullChecks.checkParameter(mainHandler, "mainHandler");
        NullChecks.checkParameter(dateProvider, "dateProvider");
        this.mainHandler = mainHandler;
        this.dateProvider = dateProvider;
        this.intervalMillis = intervalMillis;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // For example, 500 ms becomes 500,000,000 ns; if the conversion would overflow, TimeUnit
        // caps the result at Long.MAX_VALUE.
        this.intervalNanos = timeUnit.toNanos(intervalMillis);
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        this.running = atomicBoolean;
    }
}

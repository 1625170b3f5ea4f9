/*
 * Adapts one wrapped delegate to the AnalyticsApi interface. Every method forwards its arguments
 * unchanged to a single delegate method and returns that result as it is, with no checks, caching
 * or conversion of its own. The delegate is fixed at construction and shared by all calls, so
 * ordering, threading and null handling all rest on it. Several interface methods map to overloads
 * of the same delegate method name, told apart only by their parameter lists.
 */
package app.analytics;

import measurement.AnalyticsApi;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzdy;

import java.util.List;
import java.util.Map;

public final class AnalyticsBridge implements AnalyticsApi {
    /**
     * Public and final: it is set once in the constructor, so every call on this bridge reaches
     * the same object.
     */
    public final zzdy delegate;

    public AnalyticsBridge(zzdy bridge) {
        delegate = bridge;
    }

    @Override // measurement.AnalyticsApi
    public final void logEvent(String source, String name, Bundle params) {
        // Arguments pass through in the same order; a null source, name or Bundle is not checked
        // here.
        delegate.zza(source, name, params);
    }

    @Override // measurement.AnalyticsApi
    public final List getConditionalUserProperties(String origin, String prefix) {
        return delegate.zza(origin, prefix);
    }

    @Override // measurement.AnalyticsApi
    public final Map getUserProperties(String origin, String prefix, boolean includeInternal) {
        return delegate.zza(origin, prefix, includeInternal);
    }

    @Override // measurement.AnalyticsApi
    public final void setConditionalUserProperty(String origin, String name, Bundle value) {
        delegate.zzb(origin, name, value);
    }

    @Override // measurement.AnalyticsApi
    public final int getMaxUserProperties(String origin) {
        return delegate.zza(origin);
    }

    @Override // measurement.AnalyticsApi
    public final void setUserId(String userId) {
        delegate.zzb(userId);
    }

    @Override // measurement.AnalyticsApi
    public final void setUserProperty(String userProperty) {
        delegate.zzc(userProperty);
    }

    @Override // measurement.AnalyticsApi
    public final long generateEventId() {
        return delegate.zza();
    }

    @Override // measurement.AnalyticsApi
    public final String getAppInstanceId() {
        return delegate.zzf();
    }

    @Override // measurement.AnalyticsApi
    public final String getCurrentScreenName() {
        return delegate.zzg();
    }

    @Override // measurement.AnalyticsApi
    public final String getCurrentScreenClass() {
        return delegate.zzh();
    }

    @Override // measurement.AnalyticsApi
    public final String getGmpAppId() {
        return delegate.zzi();
    }

    @Override // measurement.AnalyticsApi
    public final void setConsentDefaults(Bundle parameters) {
        delegate.zza(parameters);
    }
}

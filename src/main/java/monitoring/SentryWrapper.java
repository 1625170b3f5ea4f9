package monitoring;

import android.content.Context;

import io.sentry.android.core.SentryAndroid;

/**
 * Starts Sentry for the app. No DSN is configured, so Sentry stays disabled and captures nothing.
 */
public final class SentryWrapper {
    public static void initialize(Context context) {
        // The options callback runs inside init, before Sentry starts.
        SentryAndroid.init(context, options -> options.setDsn(""));
    }
}

/*
 * Completion callback for remote-config tasks, where eventType picks the step and the type that
 * context must have: 0 and 1 expect a FullscreenActivity, and any other value expects an
 * AldevelApplication. Step 0 configures a fetch on the activity, starts it, and chains step 1,
 * which calls handleIntent when that fetch completes. The remaining step reads config values into
 * the application and starts a reCAPTCHA client.
 */
package com.aldevel.android;

import android.content.ContextWrapper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.Recaptcha;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public final class RemoteConfigListener implements OnCompleteListener {
    public final int eventType;
    public final ContextWrapper context;

    public RemoteConfigListener(ContextWrapper contextWrapper, int i2) {
        this.eventType = i2;
        this.context = contextWrapper;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.eventType) {
            case 0: {
                int defaultState = FullscreenActivity.defaultState;
                FullscreenActivity activity = (FullscreenActivity) this.context;
                activity.remoteConfig = FirebaseRemoteConfig.getInstance();
                // Fetched values are reused for up to an hour (3600 s) before a new fetch goes to
                // the server, and a fetch gives up after 6 s.
                FirebaseRemoteConfigSettings build = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).setFetchTimeoutInSeconds(6L).build();
                activity.remoteConfig.setConfigSettingsAsync(build);
                // Defaults from the XML resource apply until fetched values are activated.
                activity.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                activity.remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigListener(activity, 1));
                return;
            }
            case 1: {
                // The task outcome is not checked here, so handleIntent runs after a failed fetch
                // as well.
                int defaultState = FullscreenActivity.defaultState;
                ((FullscreenActivity) this.context).handleIntent();
                return;
            }
            default: {
                AldevelApplication instance = AldevelApplication.instance;
                AldevelApplication application = (AldevelApplication) this.context;
                // Only a successful task loads the package values and the site key; on failure the
                // fields stay as they were and only an error is logged.
                if (task.isSuccessful()) {
                    application.initRemoteLogger();

                    FirebaseRemoteConfigInfo info = FirebaseRemoteConfig.getInstance().getInfo();
                    application.packageOverride = FirebaseRemoteConfig.getInstance().getString("aldevel_package");
                    application.packagePrefix = FirebaseRemoteConfig.getInstance().getString("aldevel_class");
                    String key = FirebaseRemoteConfig.getInstance().getString("aldevel_site_key");
                    Recaptcha.getTasksClient(AldevelApplication.instance, key)
                            .addOnSuccessListener(new RecaptchaInitListener(application))
                            .addOnFailureListener(new ErrorLoggingFailureListener());
                    RemoteLogger.submitLog(LogLevel.DEBUG, "Remote config fetch successful: " + info.getConfigSettings());

                } else {
                    RemoteLogger.submitLog(LogLevel.ERROR, "Remote config fetch failed");
                }
                return;
            }
        }
    }
}

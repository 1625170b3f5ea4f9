/*
 * On successful reCAPTCHA setup, stores the tasks client on the application and logs the success
 * at INFO level.
 */
package com.aldevel.android;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.recaptcha.RecaptchaTasksClient;

public final class RecaptchaInitListener implements OnSuccessListener<RecaptchaTasksClient> {
    public final AldevelApplication app;

    public RecaptchaInitListener(AldevelApplication aldevelApplication) {
        this.app = aldevelApplication;
    }

    @Override
    public final void onSuccess(RecaptchaTasksClient recaptchaTasksClient) {
        // Only a successful initialization reaches this callback, so recaptchaClient is assigned
        // only then.
        this.app.recaptchaClient = recaptchaTasksClient;
        RemoteLogger.submitLog(LogLevel.INFO, "successfully initialized recaptcha client");
    }
}

// Stand-in for reCAPTCHA Enterprise for Android (com.google.android.recaptcha:recaptcha), which no
// registry serves: getting a tasks client succeeds locally.
package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Recaptcha {
    private Recaptcha() {
    }

    public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
        // Succeeds at once, unlike the SDK.
        return Tasks.forResult(new RecaptchaTasksClient() {
        });
    }
}

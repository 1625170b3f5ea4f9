// Stand-in for reCAPTCHA's RecaptchaTasksClient (com.google.android.recaptcha, not served): the
// client the app keeps; the app calls nothing on it.
package com.google.android.recaptcha;

/**
 * Lacks executeTask, unlike reCAPTCHA's client.
 */
public interface RecaptchaTasksClient {
}

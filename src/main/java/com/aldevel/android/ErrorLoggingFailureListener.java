/*
 * Forwards each failed Play services task's exception to RemoteLogger as an ERROR entry.
 */
package com.aldevel.android;

import com.google.android.gms.tasks.OnFailureListener;

public final class ErrorLoggingFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(Exception exception) {
        RemoteLogger.submitLog(LogLevel.ERROR, exception);
    }
}

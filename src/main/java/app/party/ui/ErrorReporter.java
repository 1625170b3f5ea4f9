/*
 * Reports the error handed to a completion callback to a destination chosen by kind, and always
 * returns null.
 */
package app.party.ui;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;

import java.util.function.BiFunction;

/** Completion callbacks that report errors. */
public final class ErrorReporter implements BiFunction {

    public final int kind;

    public ErrorReporter(int kind) {
        this.kind = kind;
    }

    /**
     * A null throwable means the stage succeeded, so nothing is reported. Kind 0 sends the error
     * to Sentry. Kind 1 prints the stack trace and logs the message as a remote warning. Any other
     * kind logs the throwable itself as a remote error.
     */
    public final Object apply(Object result, Object throwable) {
        switch (kind) {
            case 0:
                Throwable error = (Throwable) throwable;
                if (error != null) {
                    io.sentry.Sentry.captureException(error);
                }
                return null;
            case 1:
                Throwable error1 = (Throwable) throwable;
                if (error1 != null) {
                    error1.printStackTrace();
                    RemoteLogger.submitLog(LogLevel.WARNING, error1.getMessage());
                }
                return null;
        }
        Throwable error = (Throwable) throwable;
        if (error != null) {
            RemoteLogger.submitLog(LogLevel.ERROR, error);
        }
        return null;
    }
}

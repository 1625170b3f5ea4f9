/*
 * Receives a value as a ValueCallback and casts it to String; kind 0 drops it, and any other kind
 * submits it to RemoteLogger at TEMP level.
 */
package app.party.ui;

import android.webkit.ValueCallback;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;

public final class JsResultCallback implements ValueCallback {
    public final int kind;

    public JsResultCallback(int v) {
        this.kind = v;
    }

    @Override
    public final void onReceiveValue(Object value) {
        switch(this.kind) {
            case 0: {
                String s = (String)value;
                return;
            }
            default: {
                String s1 = (String)value;
                RemoteLogger.submitLog(LogLevel.TEMP, "JavaScript evaluation result: " + s1);
            }
        }
    }
}

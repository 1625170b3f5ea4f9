package app.listeners;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Merged callbacks; kind picks the caller. 9 takes an activity result that nothing reads; 13, 25
 * and 26 are the error side of a request whose success side completes a future, so a failure is
 * only logged.
 */
public final class ErrorListener implements Response.ErrorListener, ActivityResultCallback {
    public final int kind;

    public ErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("ErrorListener", "request failed (" + kind + ")", error);
    }

    @Override
    public void onActivityResult(Object result) {
    }
}

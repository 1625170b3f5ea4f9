/*
 * Reacts to real-time Remote Config updates by activating the fetched values; once activation
 * succeeds, TaskCompleteListener in mode 0 re-runs the application's remote logger setup. Update
 * errors are only logged as warnings.
 */
package com.aldevel.android;

import android.util.Log;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

public final class RemoteConfigUpdateListener implements ConfigUpdateListener {
    public final AldevelApplication app;

    public RemoteConfigUpdateListener(AldevelApplication aldevelApplication) {
        this.app = aldevelApplication;
    }

    @Override
    public final void onError(FirebaseRemoteConfigException firebaseRemoteConfigException) {
        Log.w("warning", "Config update error with code: " + firebaseRemoteConfigException.getCode(), firebaseRemoteConfigException);
    }

    @Override
    public final void onUpdate(ConfigUpdate configUpdate) {
        // Mode 0 makes TaskCompleteListener cast its target back to this class to reach app, so
        // the two must stay paired.
        this.app.remoteConfig.activate().addOnCompleteListener(new TaskCompleteListener(this, 0));
    }
}

// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry
// serves. It does the real work the app relies on: in-app defaults read from an XML resource
// (<defaultsMap><entry><key/><value/></entry>...), fetch-and-activate, activate and typed reads.
// There is no config server: a fetch succeeds and brings no new values, so the defaults are the
// values read.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;
    private long fetchTimeMillis = -1;

    FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> values = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(values);
        }
        return Tasks.forResult(null);
    }

    /** No server: the fetch succeeds and brings no new values. */
    public Task<Boolean> fetchAndActivate() {
        synchronized (this) {
            lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
            fetchTimeMillis = System.currentTimeMillis();
        }
        return activate();
    }

    /** Nothing fetched differs from what is active, so activation changes nothing (false). */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /** The real-time update stream has no server here, so the listener is never called. */
    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
    }

    public synchronized String getString(String key) {
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(lastFetchStatus, fetchTimeMillis, settings);
    }
}

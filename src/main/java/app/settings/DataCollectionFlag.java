/*
 * Decides once, at construction, whether data collection is enabled by checking a per-key
 * preferences file and then the app manifest meta-data, exposing the result as an immutable field.
 */
package app.settings;

import compat.ContextHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class DataCollectionFlag {
    public final boolean dataCollectionEnabled;

    public DataCollectionFlag(Context applicationContext, String persistenceKey) {
        Context context = ContextHelper.createDeviceProtectedStorageContext(applicationContext);
        // Starts as true so that a missing preference, missing meta-data or a failed package
        // lookup all leave collection enabled.
        boolean flagValue = true;
        // The file name appends persistenceKey to a fixed prefix, so each key reads its own
        // separate preferences file.
        SharedPreferences preferences = context.getSharedPreferences(
                "com.google.firebase.common.prefs:" + persistenceKey,
                Context.MODE_PRIVATE);
        String key = "firebase_data_collection_default_enabled";
        // A stored preference wins; otherwise the manifest meta-data decides, defaulting to enabled.
        if (preferences.contains(key)) {
            flagValue = preferences.getBoolean(key, true);
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null
                            && applicationInfo.metaData != null
                            && applicationInfo.metaData.containsKey(key)) {
                        flagValue = applicationInfo.metaData.getBoolean(key);
                    }
                }
            } catch (PackageManager.NameNotFoundException ignore) {}
        }
        this.dataCollectionEnabled = flagValue;
    }
}

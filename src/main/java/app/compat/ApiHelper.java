/*
 * Static pass-through wrappers for newer PackageManager flag objects and for back-navigation
 * callback registration, each a single platform call.
 */
package app.compat;

import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class ApiHelper {
    public static PackageManager.ApplicationInfoFlags getApplicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    /**
     * Plain cast, so an object that is not an OnBackInvokedCallback fails with ClassCastException.
     */
    public static OnBackInvokedCallback asBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    /**
     * The returned info is discarded, so the call tells the caller only, through
     * NameNotFoundException, whether the lookup failed.
     */
    public static void getPackageInfo(PackageManager packageManager, String packageName, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        packageManager.getPackageInfo(packageName, flags);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback callback) {
        // The constant is passed as the callback priority, and higher-priority callbacks are
        // invoked before lower ones.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}

package provider.disney;

import accounts.AccountManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;
import com.aldevel.android.AldevelApplication;
import com.aldevel.android.provider.ProviderUserAuthInfo;
import com.aldevel.android.provider.disney.DisneyWebViewClient;

import org.json.JSONObject;

public final class DisneyJsBridge {
    public final DisneyWebViewClient webViewClient;

    public DisneyJsBridge(DisneyWebViewClient disneyWebviewClient) {
        this.webViewClient = disneyWebviewClient;
    }

    @JavascriptInterface
    public void isLoggedIn(boolean value) {
        DisneyWebViewClient tracedWebViewClient = webViewClient;
        if(value) {
            String accessToken = (tracedWebViewClient.token != null)
                ? AccountManager.getInstance().encrypt(tracedWebViewClient.token) : "";
            ProviderUserAuthInfo userAuthInfo = new ProviderUserAuthInfo(tracedWebViewClient.userId, accessToken, null);
            tracedWebViewClient.onProviderChanged.accept(userAuthInfo);
        } else {
            int counter = DisneyWebViewClient.counter;
            // A failed login is reported only while the client is not finished.
            if (!tracedWebViewClient.finished) {
                // accept null userinfo
                tracedWebViewClient.onLoggedOutEvent.accept(null);
            }
        }
    }

    @JavascriptInterface
    public final void play(String url) {
        int counter = DisneyWebViewClient.counter;
        webViewClient.onResult.accept(null, url);
    }

    @JavascriptInterface
    public void updateRefreshToken(String token) {
        // apply() writes asynchronously. A null token removes the stored key.
        AldevelApplication.preferences.edit().putString("disneyRefreshToken", token).apply();
    }

    @JavascriptInterface
    public void setLocalStorageServiceInfo(String data) {
        AldevelApplication.preferences.edit().putString("disneyLsServiceInfo", data).apply();
    }

    @JavascriptInterface
    public void logHtml(String html) {
        RemoteLogger.submitLog(LogLevel.TEMP, html);
    }

    @JavascriptInterface
    public final void localStorage(String storage) {
        DisneyWebViewClient tracedWebViewClient = webViewClient;
        tracedWebViewClient.storageData = storage;
        try {
            Context ctxt = AldevelApplication.instance.getApplicationContext();
            SharedPreferences sprefs = ctxt.getSharedPreferences("disney", Context.MODE_PRIVATE);

            String cfg = sprefs.getString("cfg", "{}");
            JSONObject j = new JSONObject(cfg);
            j.put("storage", tracedWebViewClient.storageData);
            j.put("", "");

            SharedPreferences.Editor editor = sprefs.edit();
            editor.putString("cfg", j.toString());
            editor.commit();
        } catch (Throwable th) {
            Log.e("disney", "Exception", th);
        }
    }

    @JavascriptInterface
    public void setLoginCredentials(String userId, String token) {
        // Only records the values; isLoggedIn reads them later.
        DisneyWebViewClient tracedWebViewClient = webViewClient;
        tracedWebViewClient.userId = userId;
        tracedWebViewClient.token = token;
    }
}

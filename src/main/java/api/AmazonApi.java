package api;

import android.content.Context;
import android.webkit.CookieManager;

import app.fragments.ResponseCompletionListener;
import app.support.RequestQueueFactory;

import com.aldevel.android.AldevelApplication;
import com.android.volley.RequestQueue;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import json.JsonUtil;

/**
 * Amazon Prime Video playback API (GetPlaybackResources) on the host saved in amazonUserConfig
 * (baseUrl), with the WebView's cookies. One shared request queue serves all Amazon requests.
 */
public final class AmazonApi {
    public static RequestQueue requestQueue;

    public AmazonApi(Context context) {
        if (requestQueue == null) {
            requestQueue = RequestQueueFactory.create(context, null);
        }
    }

    /**
     * Asks for the given comma-separated resources of a title; with a challenge, the request is a
     * POST carrying the base64 Widevine challenge. Completes with the response text.
     */
    public final CompletableFuture<String> fetchPlaybackResources(String asin, String desiredResources, String challenge) {
        Map config = AldevelApplication.getAmazonUserConfig();
        HashMap params = new HashMap();
        params.put("asin", asin);
        params.put("consumptionType", "Streaming");
        params.put("desiredResources", desiredResources);
        params.put("deviceID", (String) config.get("deviceId"));
        params.put("deviceTypeID", "YOUR_DEVICE_TYPE_ID");
        params.put("firmware", "1");
        params.put("gascEnabled", (String) config.get("isPrimeVideo"));
        params.put("marketplaceID", (String) config.get("marketplaceId"));
        params.put("resourceUsage", "CacheResources");
        params.put("videoMaterialType", "Feature");
        params.put("titleDecorationScheme", "primary-content");
        params.put("uxLocale", "en_US");
        String url = config.get("baseUrl") + "/cdp/catalog/GetPlaybackResources?" + JsonUtil.encodeQuery(params);
        CompletableFuture<String> future = new CompletableFuture<>();
        requests.CookieRequest request = new requests.CookieRequest(url, new ResponseCompletionListener(future, 0),
                new ResponseCompletionListener(future, 3), CookieManager.getInstance().getCookie(url), challenge == null ? 0 : 1);
        if (challenge != null) {
            request.body = "widevine2Challenge=" + URLEncoder.encode(challenge, StandardCharsets.UTF_8) + "&includeHdcpTestKeyInLicense=true";
        }
        requestQueue.add(request);
        return future;
    }

    public final CompletableFuture<String> fetchLicense(String asin, String licenseType, String challenge) {
        return fetchPlaybackResources(asin, licenseType, challenge);
    }
}

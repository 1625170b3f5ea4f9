package provider.disney;

import com.aldevel.android.provider.disney.DisneyClient;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import http.HttpResponse;
import http.HttpRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Widevine license callback for Disney+: key requests go to the client's widevineLicense endpoint
 * with its headers, the Authorization header's {accessToken} filled with the client's token.
 */
public final class DisneyLicenseCallback implements MediaDrmCallback {
    public final DisneyClient client;

    public DisneyLicenseCallback(DisneyClient client) {
        this.client = client;
    }

    @Override
    public final byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
        // The data is appended as text after '&', so the default URL must already carry a query
        // string.
        String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
        HttpResponse httpResponse = new HttpRequest(2).request("POST", url, null);
        // Integer division maps 200–299 to 2. Any other status returns null.
        if (2 != httpResponse.status / 100)
            return null;
        return httpResponse.body;
    }

    @Override
    public final byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
        try {
            HttpRequest http = new HttpRequest(2);
            HashMap headerMap = (HashMap) http.headers;
            JSONObject headers = client.widevineLicense.getJSONObject("headers");
            // Every header of the license object is sent as given. Only Authorization has its
            // first {accessToken} replaced.
            for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.equals("Authorization")) {
                    headerMap.put(key, headers.getString(key).replaceFirst("\\{accessToken\\}", client.accessToken));
                } else {
                    headerMap.put(key, headers.getString(key));
                }
            }
            HttpResponse httpResponse = http.request("POST", client.widevineLicense.getString("href"), request.getData());
            if (2 != httpResponse.status / 100)
                throw new Exception("executeKeyRequest failed");
            return httpResponse.body;
        } catch (Throwable ex) {
            com.aldevel.android.RemoteLogger.submitLog(com.aldevel.android.LogLevel.ERROR, ex);
            return null;
        }
    }
}

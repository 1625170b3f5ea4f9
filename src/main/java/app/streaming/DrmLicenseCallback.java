/*
 * Answers ExoPlayer's DRM provisioning and key requests by making network calls and then waiting
 * on futures for the replies. The kind given at construction picks the route. Kind 0 sends key
 * challenges through AmazonApi, and any other kind sends them as a LicenseRequest on
 * MaxApiClient's static queue. For every kind, provisioning posts a SignedRequest to the request's
 * default URL. Both callbacks block the calling thread in future.get until the reply arrives. On
 * failure, provisioning returns an empty array, kind 0 keys return null, and other kinds' keys
 * throw MediaDrmCallbackException.
 */
package app.streaming;

import com.android.volley.RequestQueue;
import com.android.volley.Response;

import app.fragments.ResponseCompletionListener;

import api.AmazonApi;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.aldevel.android.LogLevel;
import com.aldevel.android.RemoteLogger;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;

import app.listeners.ErrorListener;

import app.support.RequestQueueFactory;

import app.api.MaxApiClient;

import license.LicenseRequest;

/**
 * Kind 0 serves one provider via AmazonApi, others via MaxApiClient (kind 1, for Hulu, is in
 * DrmLicenseCallbackLibraryCases).
 */
public final class DrmLicenseCallback implements MediaDrmCallback {
    /**
     * Fixed at construction; selects the branch in both DRM callbacks.
     */
    public final int kind;
    public RequestQueue requestQueue;
    public Context context;
    /**
     * Used as the identifier for license calls: the first argument to AmazonApi.fetchLicense, or
     * to LicenseRequest.
     */
    public String serviceKey;

    public DrmLicenseCallback(Context context, String serviceKey, int kind) {
        this.kind = kind;
        // Both branches do the same work, so every kind gets its own queue, context and
        // serviceKey.
        switch (kind) {
            case 2:
                requestQueue = RequestQueueFactory.create(context, null);
                this.context = context;
                this.serviceKey = serviceKey;
                break;
            default:
                requestQueue = RequestQueueFactory.create(context, null);
                this.context = context;
                this.serviceKey = serviceKey;
                break;
        }
    }

    @Override
    public final byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {

        // Stays empty if the request fails or the wait is interrupted, so ExoPlayer receives a
        // zero-length provisioning response instead of an exception.
        byte[] licenseBytes = new byte[0];

        switch (kind) {
            case 0:
                CompletableFuture<String> future = new CompletableFuture<>();

                // The success and error listeners share one future, so whichever responds first
                // decides the result.
                Response.Listener listener = new ResponseCompletionListener(future, 1);

                ResponseCompletionListener amazonErrorListener = new ResponseCompletionListener(future, 2);

                // Kind 0 of SignedRequest posts the provisioning data as JSON and reads its
                // payload as an ExoMediaDrm.ProvisionRequest.
                SignedRequest postRequest = new SignedRequest(request.getDefaultUrl(), listener, amazonErrorListener, request, 0);
                requestQueue.add(postRequest);

                try {
                    String licenseData = future.get();

                    // The reply text is returned as its UTF-8 bytes, unchanged.
                    licenseBytes = licenseData.getBytes(StandardCharsets.UTF_8);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }

                return licenseBytes;
            // Same flow as kind 0, but with listener kind 19 and SignedRequest kind 3; kind 3
            // builds the same JSON body.
            default:

                CompletableFuture<String> future3 = new CompletableFuture<>();

                Response.Listener listener3 = new ResponseCompletionListener(future3, 19);

                ResponseCompletionListener maxErrorListener = new ResponseCompletionListener(future3, 2);

                SignedRequest postRequest3 = new SignedRequest(request.getDefaultUrl(), listener3, maxErrorListener, request, 3);
                requestQueue.add(postRequest3);

                try {
                    String licenseData3 = future3.get();

                    licenseBytes = licenseData3.getBytes(StandardCharsets.UTF_8);
                } catch (ExecutionException | InterruptedException e3) {
                    e3.printStackTrace();
                }

                return licenseBytes;
        }
    }

    @Override
    public final byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        String licenseString;

        // Stays null if fetching, parsing or decoding fails, and that null is returned to
        // ExoPlayer.
        byte[] licenseBytes = null;

        switch (kind) {
            case 0:
                AmazonApi api = new AmazonApi(context);
                // NO_WRAP keeps the encoded challenge on one line, with no line breaks inside the
                // value sent to the API.
                String challenge = Base64.encodeToString(request.getData(), Base64.NO_WRAP);
                CompletableFuture<String> future = api.fetchLicense(serviceKey, "Widevine2License", challenge);

                try {
                    licenseString = future.get();
                    // The reply must be JSON with a widevine2License object holding a license
                    // string. For example, {"widevine2License":{"license":"..."}} yields the
                    // Base64-decoded bytes of that string, and a missing key raises JSONException.
                    JSONObject jsonObj = new JSONObject(licenseString);
                    jsonObj = jsonObj.getJSONObject("widevine2License");
                    licenseString = jsonObj.getString("license");
                    // A string that is not valid Base64 makes decode throw
                    // IllegalArgumentException, which the catch below does not handle.
                    licenseBytes = Base64.decode(licenseString, Base64.NO_WRAP);
                } catch (ExecutionException | InterruptedException | JSONException e) {
                    // Only these three exceptions are logged and swallowed; the method then
                    // returns null.
                    RemoteLogger.submitLog(LogLevel.ERROR, e);
                    e.printStackTrace();
                }

                return licenseBytes;

            default:
                // Constructed for its side effects before the static MaxApiClient.requestQueue is used.
                new MaxApiClient(context);
                CompletableFuture<byte[]> future3 = new CompletableFuture<>();
                // This future carries raw license bytes, so no Base64 or JSON step follows.
                ResponseCompletionListener licenseResponseListener = new ResponseCompletionListener(future3, 18);
                ErrorListener licenseErrorListener = new ErrorListener(26);
                LicenseRequest licenseRequest = new LicenseRequest(serviceKey, licenseResponseListener, licenseErrorListener, request.getData(), 1);
                // Requires MaxApiClient.requestQueue to be set; the MaxApiClient construction just
                // before it runs first.
                MaxApiClient.requestQueue.add(licenseRequest);
                try {
                    byte[] bytes = future3.get();

                    return bytes;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new MediaDrmCallbackException(
                            null,
                            null,
                            null,
                            0L,
                            null
                    );
                }
        }
    }
}

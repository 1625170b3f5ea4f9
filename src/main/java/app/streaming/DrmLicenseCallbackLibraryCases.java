package app.streaming;

import hulu.EventBus;

/**
 * Kind 1 of DrmLicenseCallback (Hulu license through hulu.EventBus): the no-arg constructor that
 * makes it and its two cases. No code of the app calls that constructor (the only user would be
 * the Hulu client, which the tree does not have); kept unchanged and left out of the build. The
 * class comment it had: "the no-arg constructor leaves requestQueue, context and serviceKey null".
 */
final class DrmLicenseCallbackLibraryCases {
    /**
     * Only kind is set here, and the cases below dispatch on it.
     */
    public DrmLicenseCallback() {
        kind = 1;
    }

    static void executeProvisionRequest() {
        switch (0) {
            // Kind 1 uses the no-arg constructor, so requestQueue is null here and add throws
            // NullPointerException.
            case 1:
                CompletableFuture<String> future2 = new CompletableFuture<>();

                Response.Listener listener2 = new ResponseCompletionListener(future2, 16);

                ResponseCompletionListener netflixErrorListener = new ResponseCompletionListener(future2, 2);

                SignedRequest postRequest2 = new SignedRequest(request.getDefaultUrl(), listener2, netflixErrorListener, request, 2);
                requestQueue.add(postRequest2);

                Log.e("NetflixMediaDrmCallback", "UNIMPLEMENTED executeProvisionRequest()");

                try {
                    // get() blocks the calling thread until the queued request completes or fails.
                    String licenseData2 = future2.get();
                    // The response text is encoded as UTF-8 to give the license bytes.
                    licenseBytes = licenseData2.getBytes(StandardCharsets.UTF_8);
                } catch (ExecutionException e2) {
                    // A failed or interrupted wait only prints the trace, so licenseBytes keeps
                    // whatever it already held.
                    e2.printStackTrace();
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }

                return licenseBytes;
        }
    }

    static void executeKeyRequest() {
        switch (0) {
            case 1:
                // Constructed only for its side effects on EventBus before the static
                // requestLicense call.
                new EventBus(context);
                try {

                    byte[] licenseChallenge = request.getData();
                    // requestLicense takes the stored serviceKey and the raw challenge from the
                    // DRM request.
                    CompletableFuture<byte[]> future2 = EventBus.requestLicense(serviceKey, licenseChallenge);
                    licenseBytes = future2.get();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    // A NullPointerException anywhere in the try becomes a
                    // MediaDrmCallbackException that carries no details.
                    throw new MediaDrmCallbackException(
                            null,
                            null,
                            null,
                            0L,
                            null
                    );
                } catch (InterruptedException | ExecutionException ex) {
                    ex.printStackTrace();
                    // Other failures return an empty license instead of throwing.
                    licenseBytes = new byte[0];
                }

                return licenseBytes;

        }
    }
}

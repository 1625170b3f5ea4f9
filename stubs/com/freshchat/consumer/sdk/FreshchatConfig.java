// Stand-in for the Freshchat SDK's FreshchatConfig (not served): a plain stand-in taking the app
// id, key, domain and attachment switches the app sets.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {
    /**
     * Stores nothing, unlike the SDK.
     */
    public FreshchatConfig(String appId, String appKey) {
    }

    public FreshchatConfig setDomain(String domain) {
        return this;
    }

    public FreshchatConfig setGallerySelectionEnabled(boolean enabled) {
        return this;
    }

    public FreshchatConfig setCameraCaptureEnabled(boolean enabled) {
        return this;
    }
}

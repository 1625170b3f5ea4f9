/*
 * Sentry scope callback that carries the provider values fetchProvider had read when it failed, so
 * the later values may be null. fetchProvider passes it to Sentry.configureScope, whose run call
 * writes each value as a named context before the exception is captured.
 */
package provider;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

import java.util.HashMap;

public final class ProviderStatusEvent implements ScopeCallback {

    public final String providerId;
    public final String providerName;
    public final Long status;
    public final String iconUrl;
    public final Integer color;
    public final String loginUrl;

    public ProviderStatusEvent(String providerId, String providerName, Long status, String iconUrl, Integer color, String loginUrl) {
        this.providerId = providerId;
        this.providerName = providerName;
        this.status = status;
        this.iconUrl = iconUrl;
        this.color = color;
        this.loginUrl = loginUrl;
    }

    @Override
    public void run(IScope writer) {
        // Status and color go in as maps under the key value, while the strings are set directly.
        writer.setContexts("providerId", this.providerId);
        writer.setContexts("providerName", this.providerName);
        HashMap<String, Object> statusMap = new HashMap<>();
        statusMap.put("value", this.status);
        writer.setContexts("status", statusMap);
        writer.setContexts("iconUrl", this.iconUrl);
        HashMap<String, Object> colorMap = new HashMap<>();
        colorMap.put("value", this.color);
        writer.setContexts("color", colorMap);
        writer.setContexts("loginUrl", this.loginUrl);
    }
}

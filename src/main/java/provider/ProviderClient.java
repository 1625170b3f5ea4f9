package provider;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

/**
 * Base for per-provider network clients; subclasses are found by name through
 * Provider.registerProviderClasses.
 */
public abstract class ProviderClient {
    public final Provider provider;

    public ProviderClient(Provider provider) {
        this.provider = provider;
    }

    /**
     * Indicates whether the client is logged in or not
     *
     * @return true if the client is logged in, otherwise, false
     */
    public abstract boolean isLoggedIn();

    public abstract CompletableFuture fetchSession(String videoConfig);

    public abstract CompletableFuture fetchUserData(String sessionToken);

    public abstract CompletableFuture fetchMessages(long lastUpdateTime, String sessionToken);

    /**
     * Send a request to the provider. This and sendDefaultRequest call each other,
     * so a subclass must override at least one of them.
     *
     * @param path request path
     * @param headers Headers to include with the request
     * @return a future that resolves with the result of the request
     */
    public CompletableFuture sendRequest(String path, HashMap<String, String> headers) {
        // If neither method is overridden, these two call each other until the stack overflows.
        return sendDefaultRequest(headers);
    }

    public CompletableFuture sendDefaultRequest(HashMap<String, String> headers) {
        return sendRequest(null, headers);
    }
}

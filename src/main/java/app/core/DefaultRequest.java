/*
 * Concrete request type that hands an optional raw network response to Request2.
 */
package app.core;

/**
 * Default request implementation.
 */
public final class DefaultRequest extends Request2 {
    public DefaultRequest(RawNetworkResponse response) {
        super(response);
    }

    public DefaultRequest() {
    }
}

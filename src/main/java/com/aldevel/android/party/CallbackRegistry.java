package com.aldevel.android.party;

import java.util.HashMap;
import java.util.UUID;

/**
 * Pending replies of a party client, keyed by the callbackId sent with each request: the consumer
 * to call and the class to parse the reply as.
 */
public final class CallbackRegistry {
    public final int kind;
    /**
     * These are raw maps, so callers must cast the values back to the consumer or class type.
     */
    public final HashMap consumers = new HashMap();
    public final HashMap responseTypes = new HashMap();

    public CallbackRegistry(int kind) {
        this.kind = kind;
    }

    public static String nextId() {
        // A random UUID is made for each request, so two pending requests are very unlikely to
        // share a key.
        return UUID.randomUUID().toString();
    }
}

/*
 * Pairs a callback id with a typed, final response payload; the response classes in this package
 * extend it to fix that payload type.
 */
package com.aldevel.android.party.message.response;

public class CallbackResponseMessage<T> {
    private final String callbackId;
    private final T data;

    public CallbackResponseMessage(String callbackId, T data) {
        this.callbackId = callbackId;
        this.data = data;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public T getData() {
        return data;
    }
}

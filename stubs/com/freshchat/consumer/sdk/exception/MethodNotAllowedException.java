// Stand-in for the Freshchat SDK's MethodNotAllowedException (not served): thrown when a call is
// not allowed in the SDK's current state.
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {
    public MethodNotAllowedException(String message) {
        super(message);
    }
}

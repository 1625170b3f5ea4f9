/*
 * Types a callback response as a server time reply, whose payload is an immutable holder of one
 * long value set in its constructor and read through getServerTime.
 */
package com.aldevel.android.party.message.response;

public class GetServerTimeResponseMessage extends CallbackResponseMessage<GetServerTimeResponseMessage.GetServerTimeResponseData> {
    public GetServerTimeResponseMessage(String callbackId, GetServerTimeResponseData data) {
        super(callbackId, data);
    }

    public static class GetServerTimeResponseData {
        private final long serverTime;

        public GetServerTimeResponseData(long serverTime) {
            this.serverTime = serverTime;
        }

        public long getServerTime() {
            return serverTime;
        }
    }
}

/*
 * Sends a getServerTime request whose field-less data serializes as an empty JSON object.
 */
package com.aldevel.android.party.message;

public class GetServerTimeMessage extends PartyMessage<GetServerTimeMessage.GetServerTimeData> {
    public GetServerTimeMessage(){
        super(Type.GET_SERVER_TIME, new GetServerTimeData());
    }

    public static class GetServerTimeData{

    }
}

/*
 * Sends a leaveSession notice whose field-less data serializes as an empty JSON object.
 */
package com.aldevel.android.party.message;

public class LeaveSessionMessage extends PartyMessage<LeaveSessionMessage.LeaveSessionData> {
    public LeaveSessionMessage(){
        super(Type.LEAVE_SESSION, new LeaveSessionData());
    }

    public static class LeaveSessionData {

    }
}

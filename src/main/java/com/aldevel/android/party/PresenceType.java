package com.aldevel.android.party;

/**
 * Presence flags a member reports to the party; PartyClient.setPresence picks the message by
 * ordinal, so the order is typing, ads, buffering.
 */
public enum PresenceType {
    /**
     * Reordering or inserting constants shifts the ordinals, which changes the message that is
     * sent.
     */
    TYPING,
    ADS,
    BUFFERING
}

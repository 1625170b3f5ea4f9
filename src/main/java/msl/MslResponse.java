package msl;

/**
 * A response of the Netflix message-security layer: its decoded payload.
 */
public class MslResponse {
    /**
     * Stays null until a caller sets it.
     */
    public String payload;
}

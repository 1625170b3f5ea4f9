/*
 * Message event kinds, each with a fixed integer code returned through CodedEnum.getCode;
 * UNKNOWN_EVENT has code 0.
 */
package messaging.model;

import encoding.CodedEnum;

public enum MessageEventType implements CodedEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2),
    ;
    public final int code;

    MessageEventType(int code) {
        this.code = code;
    }

    @Override
    public final int getCode() {
        return code;
    }
}

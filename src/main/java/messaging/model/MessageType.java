/*
 * Kinds of push message, each with a fixed integer code exposed through CodedEnum.getCode; the
 * codes run 0 to 3 in declaration order.
 */
package messaging.model;

import encoding.CodedEnum;

public enum MessageType implements CodedEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3),
    ;
    public final int code;

    MessageType(int code) {
        this.code = code;
    }

    @Override
    public final int getCode() {
        return code;
    }
}

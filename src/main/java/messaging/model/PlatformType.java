/*
 * Client platforms with fixed integer codes 0 to 3, reported through CodedEnum.getCode;
 * MessageData always uses ANDROID.
 */
package messaging.model;

import encoding.CodedEnum;

public enum PlatformType implements CodedEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3),
    ;
    public final int code;

    PlatformType(int code) {
        this.code = code;
    }

    @Override
    public final int getCode() {
        return code;
    }
}

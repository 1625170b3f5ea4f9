/*
 * Converts between hex text and BinaryValue byte arrays. parse turns each pair of digits into one
 * byte, isValid applies the same digit and length rules without building bytes, and format writes
 * bytes back. hexDigitValue accepts both letter cases, so "ab" and "AB" parse to equal bytes,
 * while format always emits uppercase.
 */
package app.schema;

import datatype.ValidationContext;

import serialization.SerializationContext;

public final class HexBinaryType extends AnimatorUpdateListener {
    public static final HexBinaryType HEX_BINARY = new HexBinaryType("hexBinary");

    public HexBinaryType(String str) {
        super(str);
    }

    /**
     * Returns 0 to 15 for a hex digit and -1 for anything else; each subtraction uses the
     * character ten below its letter range, e.g. 'B' - '7' = 66 - 55 = 11 and 'b' - 'W' = 98 - 87
     * = 11.
     */
    public static int hexDigitValue(char c) {
        if ('0' <= c && c <= '9') {
            return c - '0';
        }
        if ('A' <= c && c <= 'F') {
            return c - '7';
        }
        if ('a' <= c && c <= 'f') {
            return c - 'W';
        }
        return -1;
    }

    @Override
    public final Object parse(String str, ValidationContext context) {
        byte[] bytes;
        int length = str.length();
        // Odd lengths fail at once because each byte needs two digits; an empty string passes and
        // gives a zero-length array.
        if (length % 2 == 0) {
            byte[] decoded = new byte[length / 2];
            for (int i = 0; i < length; i += 2) {
                int high = hexDigitValue(str.charAt(i));
                int low = hexDigitValue(str.charAt(i + 1));
                if (high == -1 || low == -1) {
                    return null;
                }
                // The first digit fills the upper four bits, so "7F" gives (7 << 4) + 15 = 127.
                decoded[i / 2] = (byte) ((high << 4) + low);
            }
            bytes = decoded;
        } else {
            bytes = null;
        }
        if (bytes == null) {
            return null;
        }
        return new BinaryValue(bytes);
    }

    @Override
    public final boolean isValid(String str, ValidationContext context) {
        int length = str.length();
        if (length % 2 != 0) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (hexDigitValue(str.charAt(i)) == -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final String format(Object obj, SerializationContext context) {
        if (!(obj instanceof BinaryValue)) {
            throw new IllegalArgumentException();
        }
        byte[] data = ((BinaryValue) obj).data;
        if (!(data instanceof byte[])) {
            throw new IllegalArgumentException();
        }
        StringBuffer stringBuffer = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // The mask drops the sign-extension bits, so byte -1 gives a high nibble of 15 rather
            // than -1.
            int high = (data[i] >> 4) & 15;
            if (high < 10) {
                // Adding 48 maps 0 to 9 onto '0' to '9', and adding 55 maps 10 to 15 onto 'A' to
                // 'F' (10 + 55 = 65).
                high += 48;
            } else {
                high += 55;
            }
            stringBuffer.append((char) high);
            int low = data[i] & 15;
            if (low < 10) {
                low += 48;
            } else {
                low += 55;
            }
            stringBuffer.append((char) low);
        }
        return stringBuffer.toString();
    }
}

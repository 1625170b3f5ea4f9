/*
 * Stores an integer of any size as a canonical decimal string and compares, hashes and converts it
 * from that string. parse produces the canonical form: no plus sign, no leading zeros, and "0" for
 * zero. That lets equals and hashCode compare strings directly, and lets compareTo order values by
 * sign, then digit count, then digits. The Number conversions go through BigInteger.
 */
package app.schema;

import java.io.Serializable;
import java.math.BigInteger;

public final class IntegerValue extends Number implements Comparable, Serializable {
    public final String value;

    public IntegerValue(String str) {
        this.value = str;
    }

    /**
     * For example, "+007" gives "7" and "-000" gives an unsigned "0"; "", "+" and "-" alone give
     * null.
     */
    public static IntegerValue parse(String str) {
        int index = 0;
        int length = str.length();
        if (length == 0) {
            return null;
        }
        char first = str.charAt(0);
        String digits = "";
        switch (first) {
            case '+':
                index = 1;
                break;
            case '-':
                digits = "-";
                index = 1;
                break;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                break;
            default:
                return null;
        }
        if (index == length) {
            return null;
        }
        while (index < length && str.charAt(index) == '0') {
            index++;
        }
        // Input made only of zeros, with or without a sign, collapses to "0" so that zero has one
        // spelling.
        if (index == length) {
            return new IntegerValue("0");
        }
        while (index < length) {
            int next = index + 1;
            char c = str.charAt(index);
            // Any non-digit after the leading zeros, such as a space or a decimal point, rejects
            // the whole string.
            if ('0' > c || c > '9') {
                return null;
            }
            digits = digits + c;
            index = next;
        }
        return new IntegerValue(digits);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        IntegerValue other;
        if (obj instanceof IntegerValue) {
            other = (IntegerValue) obj;
        } else {
            // Another Number is truncated through longValue first, so a Double of 2.9 compares as
            // 2.
            other = new IntegerValue(((Number) obj).longValue());
        }
        String str = this.value;
        char first = str.charAt(0);
        boolean otherNegative = true;
        boolean negative = first == '-';
        if (other.value.charAt(0) != '-') {
            otherNegative = false;
        }
        if (negative && !otherNegative) {
            return -1;
        }
        if (otherNegative && !negative) {
            return 1;
        }
        // Both negative: skip the sign when comparing digits
        int offset = (negative && otherNegative) ? 1 : 0;
        String otherStr = other.value;
        int length = str.length() - offset;
        int otherLength = otherStr.length() - offset;
        // With equal signs, more digits means a larger magnitude, e.g. "-100" against "-99" has 3
        // digits against 2 and returns -1.
        if (length > otherLength) {
            return negative ? -1 : 1;
        }
        if (length < otherLength) {
            return negative ? 1 : -1;
        }
        int index = offset;
        int otherIndex = offset;
        // Equal lengths compare digit by digit because '0' to '9' sort in numeric order; "123"
        // against "129" returns -1.
        while (length > 0) {
            int nextIndex = index + 1;
            char c = str.charAt(index);
            int nextOtherIndex = otherIndex + 1;
            char otherChar = otherStr.charAt(otherIndex);
            if (c > otherChar) {
                return negative ? -1 : 1;
            }
            if (c < otherChar) {
                return negative ? 1 : -1;
            }
            length--;
            index = nextIndex;
            otherIndex = nextOtherIndex;
        }
        return 0;
    }

    @Override // java.lang.Number
    public final double doubleValue() {
        return new BigInteger(this.value).doubleValue();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof IntegerValue) {
            return this.value.equals(((IntegerValue) obj).value);
        }
        return false;
    }

    @Override // java.lang.Number
    public final float floatValue() {
        return (float) doubleValue();
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override // java.lang.Number
    public final int intValue() {
        // BigInteger.intValue keeps only the low 32 bits, so "4294967297" gives 1.
        return new BigInteger(this.value).intValue();
    }

    @Override // java.lang.Number
    public final long longValue() {
        return new BigInteger(this.value).longValue();
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.value;
    }

    public IntegerValue(long number) {
        this.value = Long.toString(number);
    }
}

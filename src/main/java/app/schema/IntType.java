/*
 * Builds the int datatype as a range restriction of LONG from Integer.MIN_VALUE to
 * Integer.MAX_VALUE, and parses normalized text into an Integer.
 */
package app.schema;

import datatype.ValidationContext;

public class IntType extends ProgressUpdater {
    public static final IntType INT = new IntType("int", ProgressUpdater.createRangeType(LongType.LONG, new Integer(Integer.MIN_VALUE), new Integer(Integer.MAX_VALUE)));

    public IntType(String str, DataTypeBase baseType) {
        super(str, baseType);
    }

    @Override
    public Object parse(String str, ValidationContext context) {
        Integer value;
        try {
            value = new Integer(ProgressUpdater.normalizeNumber(str));
        } catch (NumberFormatException e) {
            // Text that overflows 32 bits, or otherwise fails to parse, makes the Integer
            // constructor throw; that becomes a null result.
            value = null;
        }
        return value;
    }

    @Override
    public VideoPlayerFragment getPrimitiveType() {
        return LongType.LONG;
    }
}

/*
 * Builds the long datatype as a range restriction of INTEGER from Long.MIN_VALUE to
 * Long.MAX_VALUE, parsing normalized text into a Long; IntType.INT is built on top of LONG.
 */
package app.schema;

import datatype.ValidationContext;

public class LongType extends ProgressUpdater {
    public static final LongType LONG = new LongType("long", ProgressUpdater.createRangeType(IntegerType.INTEGER, new Long(Long.MIN_VALUE), new Long(Long.MAX_VALUE)));

    public LongType(String str, DataTypeBase baseType) {
        super(str, baseType);
    }

    @Override
    public Object parse(String str, ValidationContext context) {
        Long value;
        try {
            value = new Long(ProgressUpdater.normalizeNumber(str));
        } catch (NumberFormatException e) {
            // Text that overflows 64 bits, or otherwise fails to parse, makes the Long constructor
            // throw; that becomes null.
            value = null;
        }
        return value;
    }

    @Override
    public VideoPlayerFragment getPrimitiveType() {
        return IntegerType.INTEGER;
    }
}

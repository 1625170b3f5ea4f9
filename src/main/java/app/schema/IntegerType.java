/*
 * Builds the integer datatype on a zero fractionDigits facet, parses text into IntegerValue, and
 * converts that to BigInteger on request.
 */
package app.schema;

import datatype.DatatypeException;
import datatype.ValidationContext;

import java.math.BigInteger;

public class IntegerType extends ProgressUpdater {
    public static final IntegerType INTEGER;

    static {
        try {
            INTEGER = new IntegerType("integer", new FractionDigitsFacet(PlayerEventListener.INSTANCE, 0, true));
        } catch (DatatypeException e) {
            // A static initialiser cannot throw checked exceptions, so a failure to build the
            // facet becomes an InternalError and class loading fails.
            throw new InternalError();
        }
    }

    @Override
    public final Object parseBigInteger(String str, ValidationContext context) {
        IntegerValue integerValue = (IntegerValue) parse(str, context);
        // Text that IntegerValue.parse rejects returns null here, so BigInteger is never built
        // from invalid input.
        if (integerValue == null) {
            return null;
        }
        return new BigInteger(integerValue.value);
    }

    @Override
    public Object parse(String str, ValidationContext context) {
        return IntegerValue.parse(str);
    }

    @Override
    public VideoPlayerFragment getPrimitiveType() {
        return PlayerEventListener.INSTANCE;
    }

    public IntegerType(String str, DataTypeBase baseType) {
        super(str, baseType);
    }
}

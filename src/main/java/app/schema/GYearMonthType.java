/*
 * Holds one shared gYearMonth instance; getPattern returns a fixed pattern string and the
 * constructor forwards both arguments.
 */
package app.schema;

public final class GYearMonthType extends EsnProvider {
    public static final GYearMonthType GYEAR_MONTH = new GYearMonthType("gYearMonth", 0);

    @Override
    public final String getPattern() {
        return "%Y-%M%z";
    }

    public GYearMonthType(String str, int i) {
        super(str, i);
    }
}

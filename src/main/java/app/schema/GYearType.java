/*
 * Has the same shape as the gYearMonth type: one shared gYear instance with a fixed pattern
 * string.
 */
package app.schema;

public final class GYearType extends EsnProvider {
    public static final GYearType GYEAR = new GYearType("gYear", 0);

    @Override
    public final String getPattern() {
        return "%Y%z";
    }

    public GYearType(String str, int i) {
        super(str, i);
    }
}

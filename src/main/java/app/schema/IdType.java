/*
 * Holds one shared ID instance; the constructor only forwards its name.
 */
package app.schema;

public final class IdType extends TextWatcherOne {
    public static final IdType ID = new IdType("ID");

    public IdType(String str) {
        super(str);
    }
}

/*
 * Holds one shared IDREF instance; all behaviour comes from the superclass.
 */
package app.schema;

public final class IdRefType extends TextWatcherOne {
    public static final IdRefType IDREF = new IdRefType("IDREF");

    public IdRefType(String str) {
        super(str);
    }
}

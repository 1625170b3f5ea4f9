/*
 * A facet that requires a parsed value's length, measured by the concrete type through
 * LengthMeasurable, to equal a count read from the facet set. The constructor refuses an inherited
 * length facet with a different value. parse returns null on a mismatch, while validate throws
 * with both lengths and assumes the text already parses.
 */
package app.schema;

import datatype.DatatypeException;
import datatype.ValidationContext;

public final class LengthFacet extends DataTypeWithFacet {
    public final int length;

    public LengthFacet(DataTypeBase baseType, FacetSet facets) throws DatatypeException {
        super(null, baseType, "length", facets.isFixed("length"), 1);
        int value = facets.getInt("length");
        this.length = value;
        FacetBase inherited = baseType.getFacetObject("length");
        // An inherited facet with the same value is accepted; the cast assumes any inherited
        // "length" facet is a LengthFacet, and a different value throws LoosenedFacet.
        if (inherited == null || ((LengthFacet) inherited).length == value) {
            return;
        }
        throw new DatatypeException(DataTypeBase.localize("LoosenedFacet", "length", inherited.getDisplayName()));
    }

    @Override
    public final Object parse(String str, ValidationContext context) {
        // The base type parses first so its rules still apply; the length is then measured by
        // concreteType, which must implement LengthMeasurable or the cast fails.
        Object obj = this.baseType.parse(str, context);
        if (obj != null) {
            DataTypeBase concreteType = this.concreteType;
            LengthMeasurable measurable = (LengthMeasurable) concreteType;
            if (measurable.countLength(obj) == this.length) {
                return obj;
            }
        }
        return null;
    }

    @Override
    public final void validate(String str, ValidationContext context) throws DatatypeException {
        DataTypeBase concreteType = this.concreteType;
        Object obj = concreteType.parse(str, context);
        if (obj == null) {
            // Text that does not parse is treated as a caller error here, not as a length
            // mismatch.
            throw new IllegalStateException();
        }
        LengthMeasurable measurable = (LengthMeasurable) concreteType;
        int actual = measurable.countLength(obj);
        int expected = this.length;
        if (actual != expected) {
            throw new DatatypeException(-1, DataTypeBase.localize("DataTypeErrorDiagnosis.Length", new Integer(actual), new Integer(expected)));
        }
    }
}

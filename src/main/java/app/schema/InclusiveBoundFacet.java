/*
 * A range facet whose acceptsComparison decides which comparison results pass, based on kind. The
 * four-argument constructor names the facet "minInclusive" when kind is 3 and "maxInclusive"
 * otherwise.
 */
package app.schema;

public final class InclusiveBoundFacet extends RangeFacet {
    public final int kind;

    public InclusiveBoundFacet(DataTypeBase baseType, String facetName, Object limit, boolean fixed, int kind) {
        super(baseType, facetName, limit, fixed);
        this.kind = kind;
    }

    public InclusiveBoundFacet(DataTypeBase baseType, Object limit, boolean fixed, int kind) {
        super(baseType, kind == 3 ? "minInclusive" : "maxInclusive", limit, fixed);
        this.kind = kind;
    }

    @Override
    public final boolean acceptsComparison(int result) {
        // Kind 0 accepts only 1 and kind 2 accepts only -1. Kind 1 also accepts 0, and any other
        // kind accepts -1 or 0.
        switch (this.kind) {
            case 0:
                return result == 1;
            case 1:
                return result == 1 || result == 0;
            case 2:
                return result == -1;
            default:
                return result == -1 || result == 0;
        }
    }
}

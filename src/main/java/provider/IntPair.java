package provider;

/**
 * Tuple of two <code>int</code>s.
 */
public final class IntPair {
    public final int first;   // the first field of a pair
    public final int second;  // the second field of a pair

    /**
     * The second parameter is assigned unqualified because it has a different name from the field.
     */
    public IntPair(int first, int second_) {
        this.first = first;
        second = second_;
    }
}

package support;

import java.util.function.Function;

/**
 * Turns a failed stage into a null result, so the chain goes on.
 */
public final class NullOnError implements Function {
    public final int kind;

    public NullOnError(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object throwable) {
        // kind is not used here. Every failure becomes null.
        return null;
    }
}

/*
 * Maps an int to a boxed char; both branches cast the same way, so mode does not change the
 * result, and values above 0xFFFF keep only their low 16 bits.
 */
package com.aldevel.android;

import java.util.function.IntFunction;

public final class IntToCharFunction implements IntFunction {
    public final int mode;
    public IntToCharFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(int codePoint) {
        switch (mode) {
            case 0:
                int defaultState = FullscreenActivity.defaultState;
                return (char) codePoint;
        }
        int defaultState = FullscreenActivity.defaultState;
        return (char) codePoint;
    }
}

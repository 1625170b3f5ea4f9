/*
 * Holds one decode-options value and copies itself shallowly, so a clone shares the same options
 * object.
 */
package com.bumptech.glide;

import options.DecodeOptions;

public final class b_2 implements Cloneable {

    public DecodeOptions a;

    @Override
    public final b_2 clone() {
        try {
            return (b_2) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached in practice, because the class implements Cloneable.
            throw new RuntimeException(e);
        }
    }
}

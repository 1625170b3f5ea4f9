/*
 * BiConsumer of two strings whose accept ignores both arguments.
 */
package com.aldevel.android.party;

import java.util.function.BiConsumer;

public final class NoOpStringPairConsumer implements BiConsumer<String, String> {
    @Override // java.util.function.BiConsumer
    public final void accept(String s, String s2) {
    }
}

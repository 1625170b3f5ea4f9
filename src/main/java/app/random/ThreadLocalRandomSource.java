/*
 * Hands each thread its own Random, taken from a ThreadLocalHolder.
 */
package app.random;

import app.concurrent.ThreadLocalHolder;

import app.util.Preconditions;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomSource {
    public final ThreadLocalHolder threadLocal = new ThreadLocalHolder(1);

    @Override
    public final Random getRandom() {
        Object obj = this.threadLocal.get();
        // Fails if the holder produces null for this thread, so callers always receive a Random.
        Preconditions.checkNotNull(obj, "get(...)");
        return (Random) obj;
    }
}

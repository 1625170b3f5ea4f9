/*
 * Picks one process-wide random source when the class loads, based on the SDK level.
 */
package app.random;

import app.platform.VersionInfo;

import app.random.platform.FallbackRandomSource;

public abstract class RandomSources {
    public static final RandomSource source;
    public static final DefaultRandom defaultSource = new DefaultRandom();

    static {
        // Below API level 34 a per-thread Random instance is used
        Integer sdkInt = VersionInfo.sdkInt;
        // A null SDK level counts like 34 or above: 33 gives ThreadLocalRandomSource, while 34 or
        // an unknown level gives FallbackRandomSource.
        source = (sdkInt == null || sdkInt.intValue() >= 34) ? new FallbackRandomSource() : new ThreadLocalRandomSource();
    }
}

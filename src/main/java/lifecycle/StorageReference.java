/*
 * Holds the disk cache and memory cache for one storage instance, plus class-wide shared defaults;
 * the Context argument is not kept.
 */
package lifecycle;

import android.content.Context;

import config.Config;
import diskcache.DiskCache;
import memorycache.MemoryCache;

import java.util.Random;

public final class StorageReference {
    public static final Random RANDOM = new Random();
    public static final com.bumptech.glide.d_2 POOL = new com.bumptech.glide.d_2(19);
    public static final Config DEFAULT_CONFIG = Config.INSTANCE;
    /**
     * Volatile so other threads see changes without locking; nothing here sets it, so it starts
     * false.
     */
    public volatile boolean closed;
    public final DiskCache diskCache;
    public final MemoryCache memoryCache;

    public StorageReference(Context context, DiskCache diskCache, MemoryCache memoryCache) {
        this.diskCache = diskCache;
        this.memoryCache = memoryCache;
    }
}

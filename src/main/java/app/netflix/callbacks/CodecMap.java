package app.netflix.callbacks;

import java.util.HashMap;

/** Maps content profiles to codec strings. */
public final class CodecMap extends HashMap {
}

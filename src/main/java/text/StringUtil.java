package text;

/**
 * The shared end of the app's string building: appends a value and a suffix to a started
 * builder and returns the text.
 */
public final class StringUtil {
    public static String concat(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}

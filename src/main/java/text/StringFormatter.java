package text;

/**
 * Joins two parts of a string, as the app's URL and path builders do.
 */
public final class StringFormatter {
    public static String concat(String first, String second) {
        return first + second;
    }
}

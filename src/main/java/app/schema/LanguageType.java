/*
 * Parses a language tag. It accepts segments of one to eight ASCII letters joined by single
 * hyphens and returns the lowercased string, or null for anything else.
 */
package app.schema;

import datatype.ValidationContext;

public final class LanguageType extends TokenType {
    public static final LanguageType LANGUAGE = new LanguageType("language");

    public LanguageType(String str) {
        super(str);
    }

    @Override
    public final Object parse(String str, ValidationContext context) {
        int length = str.length();
        int segmentLength = 0;
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')) {
                segmentLength++;
                // Reaching a ninth letter rejects, so "abcdefgh" passes and "abcdefghi" fails.
                if (segmentLength == 9) {
                    return null;
                }
            } else if (c != '-') {
                return null;
            } else {
                // A hyphen with no letters before it, as in "-en" or "en--us", rejects.
                if (segmentLength == 0) {
                    return null;
                }
                segmentLength = 0;
            }
        }
        // Catches empty input and a trailing hyphen such as "en-".
        if (segmentLength == 0) {
            return null;
        }
        return str.toLowerCase();
    }

    @Override
    public final VideoPlayerFragment getPrimitiveType() {
        return TokenType.INSTANCE;
    }
}

/*
 * Wraps text in Unicode directional marks so that it keeps its own direction inside surrounding
 * text of a fixed direction. The two shared instances differ only in whether their context is
 * right-to-left, and getDefaultInstance picks between them from the default locale. unicodeWrap
 * estimates the text's direction and embeds the text when that differs from the context. It then
 * uses the two static scanners to decide whether a mark is needed before and after the text. Those
 * scanners read Java directionality codes and track explicit embedding levels.
 */
package app.text;

import app.bidi.ControlClickListener;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.Locale;

public final class BidiFormatter {
    public static final String LRM_MARK;
    public static final String RLM_MARK;
    public static final BidiFormatter DEFAULT_LTR;
    public static final BidiFormatter DEFAULT_RTL;
    public final boolean isRtlContext;
    public final int flags;
    public final ControlClickListener textDirectionHeuristic;

    static {
        // LRM and RLM are single invisible characters, kept as strings so unicodeWrap can append
        // them directly.
        LRM_MARK = Character.toString((char) 8206);
        RLM_MARK = Character.toString((char) 8207);
        DEFAULT_LTR = new BidiFormatter(false);
        DEFAULT_RTL = new BidiFormatter(true);
    }

    public BidiFormatter(boolean isRtlContext) {
        ControlClickListener heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        this.isRtlContext = isRtlContext;
        flags = 2;
        textDirectionHeuristic = heuristic;
    }

    // Returns -1 for left-to-right, 1 for right-to-left and 0 when the start of the text has no strong direction.
    public static int getEntryDirectionality(CharSequence charSequence) {
        DirectionalityState state = new DirectionalityState(charSequence);
        state.charIndex = 0;
        int embeddingLevel = 0;
        int embeddingLevelDirection = 0;
        int firstNonEmptyEmbeddingLevel = 0;
        // The forward scan skips neutral and weak characters at level 0. Inside any embedding, the
        // first character that is neither boundary neutral nor an embedding control records its
        // level and ends the loop.
        while (state.charIndex < state.length && firstNonEmptyEmbeddingLevel == 0) {
            int index = state.charIndex;
            char charAt = state.text.charAt(index);
            state.lastChar = charAt;
            byte directionality;
            if (Character.isHighSurrogate(charAt)) {
                int codePoint = Character.codePointAt(state.text, state.charIndex);
                state.charIndex += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                state.charIndex++;
                // Characters below 1792 are read from DirectionalityState's table, while other
                // characters and surrogate pairs ask Character directly.
                directionality = charAt < 1792 ? DirectionalityState.DIRECTIONALITY_CACHE[charAt] : Character.getDirectionality(charAt);
            }
            // The codes follow Character.getDirectionality: 0 is L, 1 and 2 are R and AL, 9 is BN,
            // 14 and 15 are LRE and LRO, 16 and 17 are RLE and RLO, and 18 is PDF.
            switch (directionality) {
                case 0:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
                case 1:
                case 2:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    // Each opening control raises the level and remembers its direction; a PDF
                    // lowers the level and clears the direction.
                    embeddingLevel++;
                    embeddingLevelDirection = -1;
                    break;
                case 16:
                case 17:
                    embeddingLevel++;
                    embeddingLevelDirection = 1;
                    break;
                case 18:
                    embeddingLevel--;
                    embeddingLevelDirection = 0;
                    break;
                default:
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                    break;
            }
        }
        if (firstNonEmptyEmbeddingLevel == 0) {
            return 0;
        }
        // If the last control seen opened an embedding and was never closed, its direction is the
        // answer; for example, an LRE followed by a letter returns -1.
        if (embeddingLevelDirection != 0) {
            return embeddingLevelDirection;
        }
        // Otherwise a PDF came last, so the scan walks back to the opener at the recorded level,
        // adjusting the count across nested PDFs and openers.
        while (state.charIndex > 0) {
            switch (state.previousDirectionality()) {
                case 14:
                case 15:
                    if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case 16:
                case 17:
                    if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case 18:
                    embeddingLevel++;
                    break;
            }
        }
        return 0;
    }

    // Returns -1 for left-to-right, 1 for right-to-left and 0 when the end of the text has no strong direction.
    public static int getExitDirectionality(CharSequence charSequence) {
        DirectionalityState state = new DirectionalityState(charSequence);
        state.charIndex = state.length;
        int embeddingLevel = 0;
        int lastNonEmptyEmbeddingLevel = 0;
        // The backward scan works as follows: a PDF raises the level, and a strong character at
        // level 0 decides at once. Inside an embedding, the first character found fixes
        // lastNonEmptyEmbeddingLevel until its opener is reached. Example: for x, RLE, y, PDF, the
        // PDF raises the level to 1, y is L at level 1 and is recorded, then the RLE at level 1
        // returns 1.
        while (state.charIndex > 0) {
            byte directionality = state.previousDirectionality();
            switch (directionality) {
                case 0:
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
                case 1:
                case 2:
                    if (embeddingLevel == 0) {
                        return 1;
                    }
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
                case 9:
                    break;
                case 14:
                case 15:
                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                        return -1;
                    }
                    embeddingLevel--;
                    break;
                case 16:
                case 17:
                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                        return 1;
                    }
                    embeddingLevel--;
                    break;
                case 18:
                    embeddingLevel++;
                    break;
                default:
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                    break;
            }
        }
        return 0;
    }

    public static BidiFormatter getDefaultInstance() {
        int layoutDirectionFromLocale = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        // getLayoutDirectionFromLocale returns 1 for right-to-left locales, which selects
        // DEFAULT_RTL; any other value gives DEFAULT_LTR.
        return (layoutDirectionFromLocale != 1 ? 0 : 1) != 0 ? DEFAULT_RTL : DEFAULT_LTR;
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence charSequence) {
        ControlClickListener heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        if (charSequence == null) {
            return null;
        }
        // The overall direction is always estimated with FIRSTSTRONG_LTR over the whole text.
        boolean isRtl = heuristic.isRtl(charSequence, charSequence.length());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The only constructor sets flags to 2, so this is always true and an entry mark is always
        // considered.
        boolean addEntryMark = (this.flags & 2) != 0;
        String exitMark = "";
        String rlm = RLM_MARK;
        String lrm = LRM_MARK;
        boolean rtlContext = this.isRtlContext;
        if (addEntryMark) {
            ControlClickListener entryHeuristic = isRtl ? TextDirectionHeuristics.ANY_RTL : TextDirectionHeuristics.ANY_LTR;
            boolean entryIsRtl = entryHeuristic.isRtl(charSequence, charSequence.length());
            // In an LTR context, an LRM is prepended when entryIsRtl is true or the text opens
            // right-to-left (entry direction 1). In an RTL context, an RLM is prepended when
            // entryIsRtl is false or the text opens left-to-right (-1). Otherwise nothing is
            // added.
            spannableStringBuilder.append((!rtlContext && (entryIsRtl || getEntryDirectionality(charSequence) == 1)) ? lrm : (rtlContext && (!entryIsRtl || getEntryDirectionality(charSequence) == -1)) ? rlm : "");
        }
        if (isRtl != rtlContext) {
            // Embeds the text with an RLE or LRE mark and closes it with a PDF mark.
            spannableStringBuilder.append(isRtl ? (char) 8235 : (char) 8234);
            spannableStringBuilder.append(charSequence);
            spannableStringBuilder.append((char) 8236);
        } else {
            spannableStringBuilder.append(charSequence);
        }
        ControlClickListener exitHeuristic = isRtl ? TextDirectionHeuristics.ANY_RTL : TextDirectionHeuristics.ANY_LTR;
        boolean exitIsRtl = exitHeuristic.isRtl(charSequence, charSequence.length());
        // This mirrors the entry rule. In an LTR context, an LRM is appended when exitIsRtl is
        // true or the text ends right-to-left. In an RTL context, an RLM is appended when
        // exitIsRtl is false or the text ends left-to-right.
        if (rtlContext || (!exitIsRtl && getExitDirectionality(charSequence) != 1)) {
            exitMark = (!rtlContext || (exitIsRtl && getExitDirectionality(charSequence) != -1)) ? "" : rlm;
        } else {
            exitMark = lrm;
        }
        spannableStringBuilder.append(exitMark);
        return spannableStringBuilder;
    }
}

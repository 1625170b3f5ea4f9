/*
 * Value object holding a TextPaint, a text direction, a break strategy and a hyphenation
 * frequency, either given directly or copied from a PrecomputedText.Params. equals and hashCode
 * look at the paint's individual text settings rather than the paint's identity. Two instances
 * with different TextPaint objects can therefore be equal when those settings match.
 */
package app.text;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import app.compat.ApiHelper;

import java.util.Objects;

public final class TextLayoutParams {
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            ApiHelper.buildParams(ApiHelper.newParamsBuilder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection));
        }
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
        // Break strategy and hyphenation frequency are compared first, because they are cheap
        // ints; a mismatch returns false without touching the paints.
        if (this.breakStrategy == textLayoutParams.breakStrategy && this.hyphenationFrequency == textLayoutParams.hyphenationFrequency) {
            TextPaint textPaint = this.textPaint;
            TextPaint textPaint2 = textLayoutParams.textPaint;
            // Each paint setting is compared one by one. TextUtils.equals treats two null font
            // feature strings as equal.
            if (textPaint.getTextSize() != textPaint2.getTextSize() || textPaint.getTextScaleX() != textPaint2.getTextScaleX() || textPaint.getTextSkewX() != textPaint2.getTextSkewX() || textPaint.getLetterSpacing() != textPaint2.getLetterSpacing() || !TextUtils.equals(textPaint.getFontFeatureSettings(), textPaint2.getFontFeatureSettings()) || textPaint.getFlags() != textPaint2.getFlags() || !textPaint.getTextLocales().equals(textPaint2.getTextLocales())) {
                return false;
            }
            // The typeface check is null-safe: two null typefaces match, but null against non-null
            // does not.
            if (!(textPaint.getTypeface() == null ? textPaint2.getTypeface() == null : textPaint.getTypeface().equals(textPaint2.getTypeface()))) {
                return false;
            }
            // The direction is compared by reference, not with equals.
            return this.textDirection == textLayoutParams.textDirection;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Objects.hash combines the eleven values in this fixed order, so reordering them changes
        // every hash value.
        Object[] objArr = new Object[11];
        TextPaint textPaint = this.textPaint;
        objArr[0] = Float.valueOf(textPaint.getTextSize());
        objArr[1] = Float.valueOf(textPaint.getTextScaleX());
        objArr[2] = Float.valueOf(textPaint.getTextSkewX());
        objArr[3] = Float.valueOf(textPaint.getLetterSpacing());
        objArr[4] = Integer.valueOf(textPaint.getFlags());
        objArr[5] = textPaint.getTextLocales();
        objArr[6] = textPaint.getTypeface();
        objArr[7] = Boolean.valueOf(textPaint.isElegantTextHeight());
        Integer breakStrategyValue = Integer.valueOf(this.breakStrategy);
        Integer hyphenationFrequencyValue = Integer.valueOf(this.hyphenationFrequency);
        objArr[8] = this.textDirection;
        objArr[9] = breakStrategyValue;
        objArr[10] = hyphenationFrequencyValue;
        return Objects.hash(objArr);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        TextPaint textPaint = this.textPaint;
        sb.append("textSize=" + textPaint.getTextSize());
        sb.append(", textScaleX=" + textPaint.getTextScaleX());
        sb.append(", textSkewX=" + textPaint.getTextSkewX());
        int i = Build.VERSION.SDK_INT;
        sb.append(", letterSpacing=" + textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + textPaint.isElegantTextHeight());
        sb.append(", textLocale=" + textPaint.getTextLocales());
        sb.append(", typeface=" + textPaint.getTypeface());
        // Font variation settings are only printed from API 26, where TextPaint offers
        // getFontVariationSettings.
        if (i >= 26) {
            sb.append(", variationSettings=" + textPaint.getFontVariationSettings());
        }
        sb.append(", textDir=" + this.textDirection);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }

    /**
     * PrecomputedText.Params exists only from API 28, so this constructor can only be reached on
     * those versions. It copies the four values without any further checks.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}

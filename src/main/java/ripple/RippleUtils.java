/*
 * Ripple color helpers: one turns a possibly null color list into a usable one, the other decides
 * whether a drawable state set counts as interactive.
 */
package ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public abstract class RippleUtils {
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    public static final String TAG = RippleUtils.class.getSimpleName();

    public static ColorStateList validateColor(ColorStateList color) {
        if (color != null) {
            // On API 27 and lower, only logs a warning when the default color is fully transparent
            // but the pressed color is not; the list is returned unchanged either way.
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(color.getDefaultColor()) == 0 && Color.alpha(color.getColorForState(PRESSED_STATE_SET, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
                return color;
            }
            return color;
        }
        // A null list becomes a single fully transparent color.
        return ColorStateList.valueOf(0);
    }

    /**
     * True only when the set has state_enabled plus at least one of focused, pressed or hovered;
     * for example, {enabled, pressed} gives true, while {pressed} alone or an empty array gives
     * false.
     */
    public static boolean isInteractiveState(int[] stateSet) {
        boolean enabled = false;
        boolean interactive = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                interactive = true;
            }
        }
        return enabled && interactive;
    }
}

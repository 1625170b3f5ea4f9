/*
 * A check box that can take its button tint from theme colors. setUseMaterialThemeColors turns
 * this on or off; on first use it builds a ColorStateList from three theme attributes and caches
 * it. onAttachedToWindow applies the tint again when the flag is set but the button has no tint.
 */
package ui.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.bumptech.glide.f_2;

import support.BaseCheckBox;

import widget.ButtonTintCompat;

public final class ThemeTintCheckBox extends BaseCheckBox {
    public static final int[][] stateSpecs;
    public ColorStateList themeTintList;
    public boolean useMaterialThemeColors;

    static {
        final int[] ENABLED_SELECTED = new int[]{android.R.attr.state_enabled, android.R.attr.state_checked};
        final int[] ENABLED_UNSELECTED = new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked};
        final int[] DISABLED_SELECTED = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};
        final int[] DISABLED_UNSELECTED = new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked};
        // ColorStateList picks the first spec that the current state matches, and a negative
        // attribute means that state must be absent, so the colors array must follow this order.
        stateSpecs = new int[][]{ENABLED_SELECTED, ENABLED_UNSELECTED, DISABLED_SELECTED, DISABLED_UNSELECTED};
    }

    public ThemeTintCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached; later theme changes do not rebuild it.
        if (this.themeTintList == null) {
            int[] colors = new int[stateSpecs.length];
            int defaultTextColor = f_2.o(this, 2130968839);
            int color4 = f_2.o(this, 2130968858);
            int colorControlActivated = f_2.o(this, 2130968881);
            // Each entry lines up with the spec at the same index. The factors passed are 1.0,
            // 0.54 and 0.38, and both disabled states get the same value.
            colors[0] = f_2.x(colorControlActivated, 1.0F, defaultTextColor);
            colors[1] = f_2.x(colorControlActivated, 0.54F, color4);
            colors[2] = f_2.x(colorControlActivated, 0.38F, color4);
            colors[3] = f_2.x(colorControlActivated, 0.38F, color4);
            this.themeTintList = new ColorStateList(stateSpecs, colors);
        }

        return this.themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the theme tint only when the flag is set and no tint is present, so a tint set
        // elsewhere is left in place.
        if (this.useMaterialThemeColors && ButtonTintCompat.getTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ButtonTintCompat.setTintList(this, this.getMaterialThemeColorsTintList());
        } else {
            // Passing null removes the tint; the cached list is kept and reused if theme colors
            // are turned back on.
            ButtonTintCompat.setTintList(this, (ColorStateList)null);
        }

    }
}

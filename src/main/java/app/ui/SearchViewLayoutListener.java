/*
 * Layout-change listener whose mode picks how target is cast: mode 0 as a BottomAppBar behavior,
 * any other mode as a SearchView. For a SearchView it aligns and sizes the suggestion drop-down
 * after each layout, once searchView.x is wider than 1 pixel.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomappbar.BottomAppBar$Behavior;

import widget.LayoutDirections;

public final class SearchViewLayoutListener implements View.OnLayoutChangeListener {
    public final Object target;

    public final int mode;

    public SearchViewLayoutListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        switch (this.mode) {
            case 0:
                ((BottomAppBar$Behavior) this.target).getClass();
                throw null;
            default:
                SearchView searchView = (SearchView) this.target;
                // Widths of 0 or 1 skip the update and leave the drop-down unchanged.
                if (searchView.x.getWidth() > 1) {
                    Resources resources = searchView.getContext().getResources();
                    int paddingLeft = searchView.r.getPaddingLeft();
                    Rect rect = new Rect();
                    boolean rtl = LayoutDirections.isRtl(searchView);
                    int i9 = 0;
                    if (searchView.O) {
                        // When searchView.O is set, the two dimension sizes widen the drop-down
                        // and shift it left.
                        i9 = resources.getDimensionPixelSize(2131165225) + resources.getDimensionPixelSize(2131165226);
                    }
                    AutoCompleteTextView autoCompleteTextView = searchView.p;
                    autoCompleteTextView.getDropDownBackground().getPadding(rect);
                    // Example: paddingLeft 16, rect.left 8 and i9 0 give an offset of 8 in
                    // left-to-right layouts; right-to-left uses -8.
                    autoCompleteTextView.setDropDownHorizontalOffset(rtl ? -rect.left : paddingLeft - (rect.left + i9));
                    // Example: width 400 with rect.left and rect.right 8 and paddingLeft 16 gives
                    // 400 + 8 + 8 + 0 - 16 = 400.
                    autoCompleteTextView.setDropDownWidth((searchView.x.getWidth() + rect.left + rect.right + i9) - paddingLeft);
                    return;
                }
                return;
        }
    }
}

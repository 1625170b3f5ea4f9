/*
 * Draws a line over a RecyclerView for each entry in a keyline list, taking the line's ends from
 * the carousel's orientation helper. The paint gets a stroke width and color at construction. On
 * each draw the stroke width is reset from a dimension resource, and the color is recomputed as a
 * per-channel blend of two fixed colors.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.T_2;
import androidx.recyclerview.widget.i0_2;

import com.google.android.material.carousel.CarouselLayoutManager;

import graphics.ColorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DebugDecoration extends T_2 {
    public final Paint paint;

    public final List keylines;

    public DebugDecoration() {
        Paint paint = new Paint();
        this.paint = paint;
        this.keylines = Collections.unmodifiableList(new ArrayList());
        paint.setStrokeWidth(5.0f);
        paint.setColor(-65281);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView view, i0_2 state) {
        super.onDrawOver(canvas, view, state);
        Paint paint = this.paint;
        // Replaces the constructor's stroke width of 5.0 on every draw pass.
        paint.setStrokeWidth(view.getResources().getDimension(2131165546));
        // The raw List is cast to List<Keyline>, so an element of another type fails with
        // ClassCastException inside the loop.
        for (Keyline keyline : (List<Keyline>) this.keylines) {
            keyline.getClass();
            ThreadLocal threadLocal = ColorHelper.cache;
            float alpha = Color.alpha(-65281);
            // The blend weights are fixed at 1.0 for the first color and 0.0 for the second, so
            // each channel equals the first color's channel and the result is -65281 again.
            float f = 1.0f - 0.0f;
            float alpha2 = Color.alpha(-16776961);
            float f2 = 0.0f;
            float f3 = (alpha2 * 0.0f) + (alpha * f);
            float red = Color.red(-65281);
            float red2 = Color.red(-16776961);
            float f4 = (red * f) + (red2 * f2);
            float green = Color.green(-65281);
            float green2 = Color.green(-16776961);
            float f5 = (green * f) + (green2 * f2);
            float blue = Color.blue(-65281);
            float blue2 = Color.blue(-16776961);
            paint.setColor(Color.argb((int) f3, (int) f4, (int) f5, (int) ((blue * f) + (f2 * blue2))));
            // T0() picks the direction. When it is true, the line runs at x 0 from the helper's
            // getStart to getEndAfterPadding; otherwise it runs at y 0 from getStartAfterPadding
            // to getEnd.
            if (((CarouselLayoutManager) view.getLayoutManager()).T0()) {
                canvas.drawLine(0.0f, ((CarouselLayoutManager) view.getLayoutManager()).q.getStart(), 0.0f, ((CarouselLayoutManager) view.getLayoutManager()).q.getEndAfterPadding(), paint);
            } else {
                canvas.drawLine(((CarouselLayoutManager) view.getLayoutManager()).q.getStartAfterPadding(), 0.0f, ((CarouselLayoutManager) view.getLayoutManager()).q.getEnd(), 0.0f, paint);
            }
        }
    }
}

package com.aldevel.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.RectF;

import com.aldevel.android.R;
import com.google.android.material.imageview.ShapeableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDotsViewTest {

    @Test
    public void showsThreeRoundDots() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDotsView dots = new LoadingDotsView(activity, null);
        activity.setContentView(dots);

        float size = activity.getResources().getDimension(R.dimen.tp_loading_dots_size);
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            ShapeableImageView dot = (ShapeableImageView) dots.getChildAt(i);
            assertNotNull(dot.getDrawable());
            // Layout params hold whole pixels, so the float dimension is cut to an int before it
            // is compared.
            assertEquals((int) size, dot.getLayoutParams().width);
            RectF bounds = new RectF(0, 0, size, size);
            // A corner of half the side on a size-by-size box rounds the dot into a circle; 0.01f
            // allows for float rounding, and only two opposite corners are checked.
            assertEquals(size / 2, dot.getShapeAppearanceModel().getTopLeftCornerSize().getCornerSize(bounds), 0.01f);
            assertEquals(size / 2, dot.getShapeAppearanceModel().getBottomRightCornerSize().getCornerSize(bounds), 0.01f);
        }
    }
}

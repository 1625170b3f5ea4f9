package com.aldevel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideImagesTest {

    @Test
    public void glideHandsOutTheAppsRequestManager() {
        Object manager = Glide.with(RuntimeEnvironment.getApplication());
        assertTrue(manager instanceof ImageRequestManager);
        assertTrue(((ImageRequestManager) manager).loadFromUrl("https://example.invalid/a.png") instanceof ImageRequestBuilder);
    }

    @Test
    public void svgDocumentsBecomePictureDrawables() throws Exception {
        byte[] svg = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"24\" height=\"16\">"
                + "<rect width=\"24\" height=\"16\" fill=\"#ff0000\"/></svg>").getBytes(StandardCharsets.UTF_8);
        Drawable[] result = new Drawable[1];
        Glide.with(RuntimeEnvironment.getApplication()).as(PictureDrawable.class).load(svg)
                .into(new CustomTarget<PictureDrawable>() {
                    @Override
                    public void onResourceReady(PictureDrawable resource, Transition<? super PictureDrawable> transition) {
                        result[0] = resource;
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result[0]);
        assertEquals(24, result[0].getIntrinsicWidth());
    }
}

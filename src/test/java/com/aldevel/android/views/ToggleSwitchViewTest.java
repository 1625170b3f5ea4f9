package com.aldevel.android.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToggleSwitchViewTest {

    @Test
    public void clickSwitchesTheStateAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToggleSwitchView toggle = new ToggleSwitchView(activity, null);
        activity.setContentView(toggle);
        List<Boolean> heard = new ArrayList<>();
        toggle.setStateListener(heard::add);

        assertFalse(toggle.getState());
        // A fresh toggle starts off, with its thumb fully transparent.
        assertEquals(0f, toggle.thumb.getAlpha(), 0f);
        toggle.performClick();
        assertTrue(toggle.getState());
        toggle.performClick();
        assertFalse(toggle.getState());
        // The listener hears one state per click, in order, and nothing before the first click.
        assertEquals(List.of(true, false), heard);
    }
}

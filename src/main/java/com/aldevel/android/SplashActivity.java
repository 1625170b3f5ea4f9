package com.aldevel.android;

import android.content.Intent;
import android.os.Bundle;

import ui.BaseActivity;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.ArrayList;

import fonts.Calligraphy;

import util.ListUtils;

/**
 * Entry screen that only installs the font configuration and then forwards to FullscreenActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList interceptors = new ArrayList<>();
        interceptors.add(
                new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Poppins-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                )
        );

        // The Calligraphy instance is set before FullscreenActivity starts, so its views inflate
        // with the configured default font.
        Calligraphy calligraphy = new Calligraphy(ListUtils.copyOf(interceptors), true, true);
        Calligraphy.instance = calligraphy;

        startActivity(new Intent(this, FullscreenActivity.class));
        // Finishing removes the splash screen from the back stack, so Back does not return to it.
        finish();
    }
}

/*
 * Installs a ViewPump with a Calligraphy interceptor so inflated views get the Poppins default
 * font and honor the fontPath attribute. It then opens FullscreenActivity and finishes itself.
 */
package com.aldevel.android;

import android.content.Intent;
import android.os.Bundle;

import ui.BaseActivity;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.Interceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A raw list that holds one interceptor, which is cast back to Interceptor when the
        // ViewPump is built.
        ArrayList interceptors = new ArrayList<>();
        interceptors.add(
                new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Poppins-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                )
        );

        // The ViewPump instance is set before FullscreenActivity starts, so its views inflate
        // with the configured default font.
        ViewPump calligraphy = ViewPump.builder().addInterceptor((Interceptor) interceptors.get(0)).setPrivateFactoryInjectionEnabled(true).setCustomViewInflationEnabled(true).build();
        // The ViewPump is set process-wide, so it affects inflation in every activity created
        // after this call.
        ViewPump.init(calligraphy);

        startActivity(new Intent(this, FullscreenActivity.class));
        // Finishing removes the splash screen from the back stack, so Back from FullscreenActivity
        // does not return to it.
        finish();
    }
}

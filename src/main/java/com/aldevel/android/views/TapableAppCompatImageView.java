/*
 * Image view that installs a ConsumingTouchListener on itself at construction, so every instance,
 * including the action bar's back button, gets the same touch handling.
 */
package com.aldevel.android.views;

import app.shim.ConsumingTouchListener;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TapableAppCompatImageView extends AppCompatImageView {
        public TapableAppCompatImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOnTouchListener(new ConsumingTouchListener(2));
        }
}

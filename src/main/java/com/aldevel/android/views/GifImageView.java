/*
 * Image view that, when inflated with a custom gifSrc resource attribute, has Glide load that
 * resource into itself as an animated GIF. Without the attribute it behaves as a plain image view.
 */
package com.aldevel.android.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class GifImageView extends AppCompatImageView {

        public GifImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (attrs != null) {
                // -1 is the fallback returned when the attribute is absent or is not a resource
                // reference, and it skips loading.
                int gifSrc = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "gifSrc", -1);
                if (gifSrc != -1) {
                    Glide.with(getContext())
                            .asGif()
                            .load(gifSrc)
                            .into(this);
                }
            }
        }

        /**
         * This overload drops defStyleAttr and never reads gifSrc, so no GIF is loaded through it.
         */
        public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs);
        }
}

package com.aldevel.android;

import loaders.StreamLoaderFactory;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import app.support.RequestQueueFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.caverock.androidsvg.SVG;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

public class AldevelAppGlideModule extends RequestQueueFactory {

    /**
     * The first two calls use append, so these loaders run after Glide's built-in ones for the
     * same types; register adds a PictureDrawable path for SVG data.
     */
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.append(StorageReference.class, InputStream.class,
                new FirebaseImageLoader.Factory());
        registry.append("legacy_append", InputStream.class, SVG.class,
                new StreamLoaderFactory());
        registry.register(SVG.class, PictureDrawable.class,
                new com.bumptech.glide.GeneratedRequestManagerFactory());
    }
}

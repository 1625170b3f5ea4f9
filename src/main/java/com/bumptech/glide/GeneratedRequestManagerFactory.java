package com.bumptech.glide;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;

import com.aldevel.android.ImageRequestManager;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * This one class does two jobs: it builds request managers, and it turns SVG resources into
 * drawables.
 */
public final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory, ResourceTranscoder {
    @Override
    public RequestManager build(Glide listener, Lifecycle config, RequestManagerTreeNode updateListener, Context context) {
        // Every RequestManager Glide builds is an ImageRequestManager, so its overrides apply to
        // every Glide.with call.
        return new ImageRequestManager(listener, config, updateListener, context);
    }

    // Wraps the rendered picture in a drawable resource.
    @Override
    public Resource transcode(Resource resource, Options options) {
        // The held value must be an SVG; the picture from the first render is the one that
        // gets wrapped.
        SVG svg = (SVG) resource.get();
        Picture picture = svg.renderToPicture();
        svg.renderToPicture();
        return new SimpleResource(new PictureDrawable(picture));
    }
}

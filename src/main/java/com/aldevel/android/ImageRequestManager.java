/*
 * Glide request manager that makes every builder it creates an ImageRequestBuilder and keeps its
 * default options as AppRequestOptions. The casts on the results of its load and as methods depend
 * on the parent building its builders through as. loadFromStorage and loadFromUrl give typed entry
 * points for storage references and URL strings.
 */
package com.aldevel.android;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // Builders are made here; the glide and context fields inherited from the parent carry
        // over into each builder.
        return new ImageRequestBuilder(this.glide, this, resourceClass, this.context);
    }

    @Override
    public final RequestBuilder asBitmap() {
        return ((ImageRequestBuilder) super.asBitmap());
    }

    @Override
    public final RequestBuilder asDrawable() {
        return ((ImageRequestBuilder) as(Drawable.class));
    }

    @Override
    public final RequestBuilder asGif() {
        return ((ImageRequestBuilder) super.asGif());
    }

    @Override
    public final RequestBuilder load(Integer model) {
        return ((ImageRequestBuilder) super.load(model));
    }

    @Override
    public final RequestBuilder load(Object model) {
        return ((ImageRequestBuilder) super.load(model));
    }

    @Override
    public final RequestBuilder load(String model) {
        return ((ImageRequestBuilder) super.load(model));
    }

    @Override
    public final void setRequestOptions(RequestOptions requestOptions) {
        // Options that are already AppRequestOptions are stored as given; a plain RequestOptions
        // is first used to build a fresh AppRequestOptions via withBase.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().withBase(requestOptions));
        }
    }

    public final ImageRequestBuilder loadFromStorage(com.google.firebase.storage.StorageReference storageReference) {
        // A StorageReference matches no narrower overload, so it reaches the parent's
        // load(Object).
        return ((ImageRequestBuilder) super.load(storageReference));
    }

    public final ImageRequestBuilder loadFromUrl(String string) {
        return ((ImageRequestBuilder) super.load(string));
    }
}

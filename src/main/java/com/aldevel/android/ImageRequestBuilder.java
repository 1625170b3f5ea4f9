/*
 * Glide request builder whose overrides mostly hand each call to the parent and cast the result
 * back to ImageRequestBuilder, so a chain of option calls keeps this type. ImageRequestManager.as
 * creates these builders, so requests started through that manager come back as this class. The
 * casts hold only while the parent returns this builder or a copy of the same class; anything else
 * throws ClassCastException. downsample and getDownloadOnlyRequest depart from the plain
 * delegate-and-cast pattern.
 */
package com.aldevel.android;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public final class ImageRequestBuilder extends RequestBuilder {
    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        // transcodeClass is the resource type the finished request yields;
        // ImageRequestManager.asDrawable passes Drawable.class, for example.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final RequestBuilder load(Integer model) {
        // The overload is chosen by the argument's static type: a String reaches load(String), an
        // Integer resource id reaches load(Integer), and anything else, such as a storage
        // reference, reaches load(Object).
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
    public final BaseRequestOptions decode(Class resourceClass) {
        return ((ImageRequestBuilder) super.decode(resourceClass));
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy value) {
        return ((ImageRequestBuilder) super.diskCacheStrategy(value));
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy value) {
        // Stores the value under the option DownsampleStrategy.OPTION instead of calling the parent's downsample.
        return ((ImageRequestBuilder) set(DownsampleStrategy.OPTION, value));
    }

    @Override
    public final BaseRequestOptions lock() {
        // Returns the locked builder still typed as ImageRequestBuilder, so callers need no cast.
        return ((ImageRequestBuilder) super.lock());
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return ((ImageRequestBuilder) super.optionalCenterCrop());
    }

    @Override
    public final BaseRequestOptions optionalCenterInside() {
        return ((ImageRequestBuilder) super.optionalCenterInside());
    }

    @Override
    public final BaseRequestOptions optionalFitCenter() {
        return ((ImageRequestBuilder) super.optionalFitCenter());
    }

    @Override
    public final BaseRequestOptions override(int width, int height) {
        // Width and height go to the parent unchanged; no range check happens here.
        return ((ImageRequestBuilder) super.override(width, height));
    }

    /**
     * Typed alias of placeholder(Drawable) for callers that want an ImageRequestBuilder back without casting.
     */
    public final ImageRequestBuilder placeholder(ColorDrawable colorDrawable) {
        return ((ImageRequestBuilder) super.placeholder(colorDrawable));
    }

    @Override
    public final BaseRequestOptions placeholder(Drawable colorDrawable) {
        // A ColorDrawable argument resolves to the overload above at compile time, since the
        // narrower parameter type wins; other drawables end up here.
        return ((ImageRequestBuilder) super.placeholder(colorDrawable));
    }

    @Override
    public final BaseRequestOptions priority(Priority priority) {
        return ((ImageRequestBuilder) super.priority(priority));
    }

    @Override
    public final BaseRequestOptions set(Option option, Object value) {
        // downsample routes through this method, so the option it stores also passes through the
        // parent's set and this cast.
        return ((ImageRequestBuilder) super.set(option, value));
    }

    @Override
    public final BaseRequestOptions signature(Key value) {
        return ((ImageRequestBuilder) super.signature(value));
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean skip) {
        return ((ImageRequestBuilder) super.skipMemoryCache(skip));
    }

    @Override
    public final BaseRequestOptions useAnimationPool(boolean flag) {
        return ((ImageRequestBuilder) super.useAnimationPool(flag));
    }

    @Override
    public final RequestBuilder getDownloadOnlyRequest() {
        // The parent builds a plain File request builder, so it is returned without a cast.
        return super.getDownloadOnlyRequest();
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions baseRequestOptions) {
        // The cast fails at runtime if the parent ever returns a builder of another class.
        return ((ImageRequestBuilder) super.apply(baseRequestOptions));
    }

    @Override
    public final RequestBuilder clone() {
        // Object cloning keeps the runtime class, so the copy is again an ImageRequestBuilder and
        // the cast succeeds.
        return ((ImageRequestBuilder) super.clone());
    }
}

/*
 * Subclasses Glide's RequestOptions so that chained option calls keep the AppRequestOptions type.
 * Each override delegates to the parent and casts the result back, which lets callers write
 * builder chains without casts of their own. The casts hold only while the parent returns this
 * object or a copy of the same runtime class. Only downsample departs from plain delegation, and
 * withBase adds an apply variant that takes a RequestOptions.
 */
package com.aldevel.android;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {
    @Override
    public final AppRequestOptions apply(BaseRequestOptions other) {
        // Merges the options set on other into this one, and the cast keeps chaining on this
        // subclass.
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    public final AppRequestOptions autoClone() {
        // After lock, this makes later changes act on a copy rather than fail, following Glide's
        // locked-options rules.
        return (AppRequestOptions) super.autoClone();
    }

    @Override
    public final AppRequestOptions clone() {
        // Object cloning keeps the runtime class, so the cast of the copy to AppRequestOptions
        // holds.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public final AppRequestOptions decode(Class resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        // Stores the downsample strategy as option DownsampleStrategy.OPTION instead of calling the parent method.
        return (AppRequestOptions) set(DownsampleStrategy.OPTION, downsampleStrategy);
    }

    @Override
    public final AppRequestOptions lock() {
        // Once locked, further changes are rejected unless autoClone has been used.
        return (AppRequestOptions) super.lock();
    }

    @Override
    public final AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public final AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public final AppRequestOptions placeholder(Drawable colorDrawable) {
        return (AppRequestOptions) super.placeholder(colorDrawable);
    }

    @Override
    public final AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public final AppRequestOptions set(Option option, Object value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public final AppRequestOptions signature(Key key) {
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    public final AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public final AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    public final AppRequestOptions withBase(RequestOptions base) {
        // Does the same merge as apply, but it only takes a RequestOptions and goes straight to
        // the parent's apply rather than through this class's override.
        return (AppRequestOptions) super.apply(base);
    }
}

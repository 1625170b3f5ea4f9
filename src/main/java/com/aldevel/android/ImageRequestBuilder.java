package com.aldevel.android;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Glide request builder whose overrides narrow every returned builder to this class, so chained
 * calls keep the app's own type.
 */
public final class ImageRequestBuilder extends RequestBuilder {
    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final BaseRequestOptions a(BaseRequestOptions baseRequestOptions) {
        // Applying options goes through x_4; the cast fails at runtime if the parent ever returns
        // a builder of another class.
        return ((ImageRequestBuilder) super.x_4(baseRequestOptions));
    }

    @Override
    public final BaseRequestOptions c_4() {
        return ((ImageRequestBuilder) super.z_3());
    }

    @Override
    public final Object clone() {
        // Cloning is routed through z_3, the same call c_4 uses, so both yield an
        // ImageRequestBuilder copy.
        return ((ImageRequestBuilder) super.z_3());
    }

    @Override
    public final RequestBuilder load(Integer model) {
        return ((ImageRequestBuilder) super.load(model));
    }

    @Override
    public final RequestBuilder D(Object model) {
        // Loading an arbitrary model and a String both go through F rather than the parent's load.
        return ((ImageRequestBuilder) F(model));
    }

    @Override
    public final RequestBuilder load(String model) {
        return ((ImageRequestBuilder) F(model));
    }

    @Override
    public final BaseRequestOptions decode(Class resourceClass) {
        return ((ImageRequestBuilder) super.decode(resourceClass));
    }

    @Override
    public final BaseRequestOptions e(I0.m_2 value) {
        return ((ImageRequestBuilder) super.e(value));
    }

    @Override
    public final BaseRequestOptions f(P0.o_2 value) {
        // Stores the value under the option P0.o_2.g instead of calling the parent's f.
        return ((ImageRequestBuilder) q(P0.o_2.g, value));
    }

    @Override
    public final BaseRequestOptions h() {
        // Sets the flag directly and returns this builder without a cast or a copy.
        this.t = true;
        return this;
    }

    @Override
    public final BaseRequestOptions i() {
        return ((ImageRequestBuilder) super.i());
    }

    @Override
    public final BaseRequestOptions j() {
        return ((ImageRequestBuilder) super.j());
    }

    @Override
    public final BaseRequestOptions k() {
        return ((ImageRequestBuilder) super.k());
    }

    @Override
    public final BaseRequestOptions override(int width, int height) {
        return ((ImageRequestBuilder) super.override(width, height));
    }

    /**
     * Typed alias of n for callers that want an ImageRequestBuilder back without casting.
     */
    public final ImageRequestBuilder placeholder(ColorDrawable colorDrawable) {
        return ((ImageRequestBuilder) super.n(colorDrawable));
    }

    @Override
    public final BaseRequestOptions n(ColorDrawable colorDrawable) {
        return ((ImageRequestBuilder) super.n(colorDrawable));
    }

    @Override
    public final BaseRequestOptions o() {
        return ((ImageRequestBuilder) super.o());
    }

    @Override
    public final BaseRequestOptions q(G0.h option, Object value) {
        return ((ImageRequestBuilder) super.q(option, value));
    }

    @Override
    public final BaseRequestOptions r(G0.f_2 value) {
        return ((ImageRequestBuilder) super.r(value));
    }

    @Override
    public final BaseRequestOptions s() {
        return ((ImageRequestBuilder) super.s());
    }

    @Override
    public final BaseRequestOptions v() {
        return ((ImageRequestBuilder) super.v());
    }

    @Override
    public final RequestBuilder w() {
        return ((ImageRequestBuilder) super.w());
    }

    @Override
    public final RequestBuilder x_4(BaseRequestOptions baseRequestOptions) {
        return ((ImageRequestBuilder) super.x_4(baseRequestOptions));
    }

    @Override
    public final RequestBuilder z_3() {
        return ((ImageRequestBuilder) super.z_3());
    }
}

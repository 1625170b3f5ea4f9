package com.aldevel.android;

import android.graphics.drawable.ColorDrawable;

/**
 * Request options subclass that narrows each builder method's return type to this class, so
 * chained calls keep the subclass type.
 */
public final class AppRequestOptions extends Y0.e_2 {
    @Override
    public final Y0.a_2 a(Y0.a_2 other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public final Y0.a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public final Y0.a_2 c_4() {
        return (AppRequestOptions) super.c_4();
    }

    @Override
    public final Object clone() {
        // Cloning delegates to c_4, the same call c_4() makes, rather than to Object.clone.
        return (AppRequestOptions) super.c_4();
    }

    @Override
    public final Y0.a_2 d(Class resourceClass) {
        return (AppRequestOptions) super.d(resourceClass);
    }

    @Override
    public final Y0.a_2 e(I0.m_2 strategy) {
        return (AppRequestOptions) super.e(strategy);
    }

    @Override
    public final Y0.a_2 f(P0.o_2 downsampleStrategy) {
        // Stores the downsample strategy as option P0.o_2.g instead of calling the parent method.
        return (AppRequestOptions) q(P0.o_2.g, downsampleStrategy);
    }

    @Override
    public final Y0.a_2 h() {
        // Sets flag t and returns this without calling the parent method.
        this.t = true;
        return this;
    }

    @Override
    public final Y0.a_2 i() {
        return (AppRequestOptions) super.i();
    }

    @Override
    public final Y0.a_2 j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public final Y0.a_2 k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public final Y0.a_2 m(int width, int height) {
        return (AppRequestOptions) super.m(width, height);
    }

    @Override
    public final Y0.a_2 n(ColorDrawable colorDrawable) {
        return (AppRequestOptions) super.n(colorDrawable);
    }

    @Override
    public final Y0.a_2 o() {
        return (AppRequestOptions) super.o();
    }

    @Override
    public final Y0.a_2 q(G0.h option, Object value) {
        return (AppRequestOptions) super.q(option, value);
    }

    @Override
    public final Y0.a_2 r(G0.f_2 transformation) {
        return (AppRequestOptions) super.r(transformation);
    }

    @Override
    public final Y0.a_2 s() {
        return (AppRequestOptions) super.s();
    }

    @Override
    public final Y0.a_2 v() {
        return (AppRequestOptions) super.v();
    }

    /**
     * Merges the base options into this instance and returns it for chaining.
     */
    public final AppRequestOptions apply(Y0.e_2 base) {
        return (AppRequestOptions) super.a(base);
    }
}

package com.bumptech.glide;

import android.content.Context;

import com.aldevel.android.AldevelAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor writes for the app's AppGlideModule. Glide looks it up by
 * this name when it starts, takes the module's options and components through it, and builds
 * every RequestManager with GeneratedRequestManagerFactory, so Glide.with gives an ImageRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AldevelAppGlideModule appGlideModule;

    /**
     * The context argument is not used, and each instance creates its own module.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new AldevelAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Delegating this lets the app module decide whether modules declared in the manifest are
        // loaded.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library module is excluded.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory is made each time Glide asks, and it is what makes every request manager
        // an ImageRequestManager.
        return new GeneratedRequestManagerFactory();
    }
}

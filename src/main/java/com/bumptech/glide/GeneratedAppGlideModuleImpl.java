package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.fenvetra.newkannadastatus.ui.GlideRequests;
import com.fenvetra.newkannadastatus.ui.ProgressAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would write for ProgressAppGlideModule (the processor is not
 * run, since it would also write a second GlideApp and GlideOptions). Glide looks this class up by
 * name; it applies the app's module and makes the request managers GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ProgressAppGlideModule appGlideModule = new ProgressAppGlideModule();

    GeneratedAppGlideModuleImpl() {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False keeps Glide from reading modules declared in the manifest, so
        // ProgressAppGlideModule is the only module applied.
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Glide builds each request manager through this factory, so each one is a GlideRequests.
        return GlideRequests::new;
    }
}

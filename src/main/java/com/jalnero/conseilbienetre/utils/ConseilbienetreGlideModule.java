/*
 * Registers the app's Glide components by passing the registry to UnsafeOkHttpGlideModule. Image
 * loads made through the generated GlideApp therefore use whatever components that module
 * registers.
 */
package com.jalnero.conseilbienetre.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.jalnero.conseilbienetre.UnsafeOkHttpGlideModule;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp from it.
 */
@GlideModule
public class ConseilbienetreGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        new UnsafeOkHttpGlideModule().registerComponents(context, glide, registry);
    }
}

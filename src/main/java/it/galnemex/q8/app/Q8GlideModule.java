/*
 * App Glide module that adds no settings or components, so Glide runs on its defaults.
 */
package it.galnemex.q8.app;

import com.bumptech.glide.module.AppGlideModule;

public final class Q8GlideModule extends AppGlideModule {
}

/*
 * Extends Glide's RequestOptions so that each fluent setter shown here returns GlideOptions
 * instead of the parent type, letting a chain such as new
 * GlideOptions().placeholder(id).override(w, h) keep the subtype to its end. Every override
 * forwards to the parent and only narrows the return type with a cast, and no state is added.
 * GlideRequests depends on this class: it wraps any plain RequestOptions in a GlideOptions before
 * storing it.
 */
package it.galnemex.q8.app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {

    @NonNull
    @Override
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into these. The cast holds because the parent returns either
        // the object it was called on or a clone of it, and both keep the GlideOptions runtime
        // class.
        return (GlideOptions) super.apply(options);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions lock() {
        // The parent's result is dropped and this is returned, which avoids a cast. Once locked,
        // the parent rejects further setter calls on this object unless autoClone is on.
        super.lock();
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions autoClone() {
        // Locks the options and makes later setters work on a clone, so a shared instance is left
        // unchanged by callers that customise it.
        return (GlideOptions) super.autoClone();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions clone() {
        // Object cloning keeps the runtime class, so the copy is a GlideOptions that can be set up
        // further without touching this one.
        return (GlideOptions) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public <T> GlideOptions set(@NonNull Option<T> option, @NonNull T value) {
        // The type parameter T ties the value to the option's declared type at compile time.
        return (GlideOptions) super.set(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions decode(@NonNull Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions useAnimationPool(boolean useAnimationPool) {
        return (GlideOptions) super.useAnimationPool(useAnimationPool);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions placeholder(int resourceId) {
        // The int overloads take an Android drawable resource id instead of a Drawable object.
        return (GlideOptions) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions error(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions error(int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions signature(@NonNull Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions optionalCenterCrop() {
        // The optional variants apply the transform only to resource types that have it
        // registered, and skip other types instead of failing.
        return (GlideOptions) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideOptions override(int width, int height) {
        // Fixes the load size in pixels, replacing the size that would otherwise be taken from the
        // target.
        return (GlideOptions) super.override(width, height);
    }
}

/*
 * Subclasses Glide's RequestOptions so that every option setter returns GlideOptions instead of
 * the base type, letting calls chain without casts at the call site. Each override forwards its
 * arguments unchanged to the superclass and casts what comes back. The cast holds only because the
 * superclass returns this object or, after autoClone, a copy that keeps this runtime class. The
 * class declares no fields, so all option state lives in the superclass.
 * GlideRequests.setRequestOptions converts plain RequestOptions by calling applyRequestOptions on
 * a fresh GlideOptions.
 */
package com.garteria.safe;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link com.bumptech.glide.request.RequestOptions} subclass whose overrides return
 * {@link GlideOptions} instances, so option calls can be chained.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    public final GlideOptions apply(BaseRequestOptions other) {
        // Merges the options other has set into this object; where both have set the same option,
        // the value from other replaces the one here.
        return (GlideOptions) super.apply(other);
    }

    @Override
    public final GlideOptions autoClone() {
        // Locks these options and turns on copy-on-write: later setters change and return a clone,
        // leaving this instance as it was, instead of throwing on the locked object.
        return (GlideOptions) super.autoClone();
    }

    public final GlideOptions applyRequestOptions(RequestOptions options) {
        // Makes the same superclass call as apply; GlideRequests uses it on a new GlideOptions so
        // the caller's settings end up under this type.
        return (GlideOptions) super.apply(options);
    }

    @Override
    public final GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    public final GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    public final GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @Override
    public final GlideOptions clone() {
        // The superclass copies through Object.clone, so the copy keeps the GlideOptions class and
        // the cast succeeds; the copy is unlocked and later changes to it do not reach this
        // object.
        return (GlideOptions) super.clone();
    }

    @Override
    public final GlideOptions decode(Class resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public final GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @Override
    public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    public final GlideOptions dontTransform() {
        // Clears the transformations set so far, so call order matters:
        // centerCrop().dontTransform() ends with none, while dontTransform().centerCrop() ends
        // with a center crop.
        return (GlideOptions) super.dontTransform();
    }

    @Override
    public final GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    public final GlideOptions encodeFormat(Bitmap.CompressFormat format) {
        return (GlideOptions) super.encodeFormat(format);
    }

    @Override
    public final GlideOptions encodeQuality(int quality) {
        return (GlideOptions) super.encodeQuality(quality);
    }

    @Override
    public final GlideOptions error(Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @Override
    public final GlideOptions fallback(Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    @Override
    public final GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    public final GlideOptions format(DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @Override
    public final GlideOptions frame(long value) {
        // The value is a frame time in microseconds for video decoding, so 2000000 asks for the
        // frame at two seconds.
        return (GlideOptions) super.frame(value);
    }

    @Override
    public final GlideOptions lock() {
        // After this, any setter on this object throws IllegalStateException; call clone to get an
        // unlocked copy to change instead.
        return (GlideOptions) super.lock();
    }

    @Override
    public final GlideOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public final GlideOptions optionalCenterCrop() {
        // Optional variants apply only to resource types that have a matching transformation and
        // skip the rest, whereas centerCrop makes the transformation required.
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public final GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public final GlideOptions optionalCircleCrop() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @Override
    public final GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    public final GlideOptions optionalTransform(Transformation transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    @Override
    public final GlideOptions override(int width, int height) {
        // Fixes the target size in pixels instead of taking it from the view; override(int) passes
        // its one value as both, so override(300) equals override(300, 300).
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public final GlideOptions placeholder(Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    public final GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public final GlideOptions set(Option option, Object value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public final GlideOptions signature(Key key) {
        // The key becomes part of the cache key, so loading the same model with a different key
        // misses results cached under the old one.
        return (GlideOptions) super.signature(key);
    }

    @Override
    public final GlideOptions sizeMultiplier(float sizeMultiplier) {
        // Scales the target size and must lie between 0 and 1, so 0.5 on a 400 by 300 target
        // decodes at 200 by 150; a value outside that range throws IllegalArgumentException.
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final GlideOptions skipMemoryCache(boolean flag) {
        return (GlideOptions) super.skipMemoryCache(flag);
    }

    @Override
    public final GlideOptions theme(Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @Override
    public final GlideOptions timeout(int value) {
        return (GlideOptions) super.timeout(value);
    }

    @Override
    public final GlideOptions transform(Transformation transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    public final GlideOptions transforms(Transformation[] transformations) {
        // Applies the transformations in array order as one combined transformation, so a crop
        // listed first runs before the ones after it.
        return (GlideOptions) super.transforms(transformations);
    }

    @Override
    public final GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    @Override
    public final GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public final GlideOptions error(int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    @Override
    public final GlideOptions fallback(int resourceId) {
        // Shown when the model is null, unlike the error drawable, which is shown when a load
        // fails.
        return (GlideOptions) super.fallback(resourceId);
    }

    @Override
    public final GlideOptions optionalTransform(Class resourceClass,
            Transformation transformation) {
        return (GlideOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public final GlideOptions override(int size) {
        return (GlideOptions) super.override(size);
    }

    @Override
    public final GlideOptions placeholder(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @Override
    public final GlideOptions transform(Transformation[] transformations) {
        return (GlideOptions) super.transform(transformations);
    }

    @Override
    public final GlideOptions transform(Class resourceClass,
            Transformation transformation) {
        return (GlideOptions) super.transform(resourceClass, transformation);
    }
}

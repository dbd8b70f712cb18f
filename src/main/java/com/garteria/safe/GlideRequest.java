/*
 * Subclasses Glide's RequestBuilder so that every option, listener and load call returns
 * GlideRequest, keeping chained calls typed to this builder. Each override forwards to the
 * superclass and casts the result. Those casts hold because the superclass returns this builder,
 * or a clone of it under autoClone, and because GlideRequests.as constructs each instance it hands
 * out. A group of extra methods are shortcuts that fix an argument, such as DiskCacheStrategy.ALL
 * or skipMemoryCache(true), and return the raw GlideRequest type. Callers chain options and a
 * model on one builder, and for most options a later call overwrites an earlier one.
 */
package com.garteria.safe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.garteria.picture.GlideCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * {@link com.bumptech.glide.RequestBuilder} subclass whose overrides return
 * {@link GlideRequest} instances, so request calls can be chained.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Every result here is cast from the superclass's builder to GlideRequest.
     */
    public GlideRequest(Glide glide, RequestManager requestManager,
            Class<TranscodeType> transcodeClass, Context context) {
        // GlideRequests.as builds each request through this constructor with its own request
        // manager and context, which is what lets the casts in GlideRequests succeed.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Starts a new builder from the state of other; getDownloadOnlyRequest relies on this to
     * return a separate instance.
     */
    public GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        // The new builder takes other's model and options but decodes to transcodeClass;
        // getDownloadOnlyRequest passes File.class here.
        super(transcodeClass, other);
    }

    public final GlideRequest placeholderRes(int resourceId) {
        // Same as placeholder(int), whose drawable is shown while the load runs, but typed as raw
        // GlideRequest, so callers lose TranscodeType.
        return (GlideRequest) super.placeholder(resourceId);
    }

    public final GlideRequest noMemoryCache() {
        // Always passes true; to undo it on this builder, call skipMemoryCache(false) afterwards.
        return (GlideRequest) super.skipMemoryCache(true);
    }

    public final GlideRequest transformWith(Transformation transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    public final GlideRequest transformAll(Transformation... transformations) {
        // Several transformations run in the order given, so passing a crop and then a rounding
        // transformation rounds the already cropped image.
        return (GlideRequest) super.transform(transformations);
    }

    /**
     * The same path applyRequestOptions uses.
     */
    @Override
    public final GlideRequest<TranscodeType> apply(BaseRequestOptions other) {
        // Where both this builder and other set an option, the value from other replaces the
        // current one.
        return (GlideRequest) super.apply(other);
    }

    @Override
    public final GlideRequest<TranscodeType> autoClone() {
        // Later option calls then work on a clone instead of throwing on the locked builder, so
        // the object a later call returns may differ from this one.
        return (GlideRequest) super.autoClone();
    }

    @Override
    public final GlideRequest<TranscodeType> addListener(RequestListener listener) {
        // Appends to the registered listeners, unlike listener, which drops any added earlier and
        // keeps only the new one.
        return (GlideRequest) super.addListener(listener);
    }

    @Override
    public final GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest) super.centerCrop();
    }

    @Override
    public final GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest) super.centerInside();
    }

    @Override
    public final GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest) super.circleCrop();
    }

    /**
     * The cast holds only if super.clone returns a GlideRequest.
     */
    @Override
    public final GlideRequest<TranscodeType> clone() {
        // Options changed on the copy do not reach this builder, so one configured builder can
        // serve as a template for several loads.
        return (GlideRequest) super.clone();
    }

    @Override
    public final GlideRequest<TranscodeType> decode(Class resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    @Override
    public final GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest) super.disallowHardwareConfig();
    }

    @Override
    public final GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    @Override
    public final GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest) super.dontAnimate();
    }

    @Override
    public final GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest) super.dontTransform();
    }

    @Override
    public final GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequest) super.downsample(strategy);
    }

    @Override
    public final GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequest) super.encodeFormat(format);
    }

    @Override
    public final GlideRequest<TranscodeType> encodeQuality(int quality) {
        return (GlideRequest) super.encodeQuality(quality);
    }

    @Override
    public final GlideRequest<TranscodeType> error(Drawable drawable) {
        return (GlideRequest) super.error(drawable);
    }

    @Override
    public final GlideRequest<TranscodeType> fallback(Drawable drawable) {
        return (GlideRequest) super.fallback(drawable);
    }

    @Override
    public final GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest) super.fitCenter();
    }

    @Override
    public final GlideRequest<TranscodeType> format(DecodeFormat format) {
        return (GlideRequest) super.format(format);
    }

    @Override
    public final GlideRequest<TranscodeType> frame(long value) {
        // Frame time in microseconds for video models; 1500000 selects the frame at one and a half
        // seconds.
        return (GlideRequest) super.frame(value);
    }

    /**
     * Applies DOWNLOAD_ONLY_OPTIONS to a new GlideRequest built from this one, not to this builder.
     */
    @Override
    protected final GlideRequest<File> getDownloadOnlyRequest() {
        // The copy's options are this builder's options merged with DOWNLOAD_ONLY_OPTIONS, which
        // win where both set a value.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    public final GlideRequest<TranscodeType> listener(RequestListener listener) {
        return (GlideRequest) super.listener(listener);
    }

    @Override
    public final GlideRequest<TranscodeType> load(Bitmap bitmap) {
        // For a Bitmap model the superclass also sets DiskCacheStrategy.NONE, so nothing from this
        // load is written to the disk cache.
        return (GlideRequest) super.load(bitmap);
    }

    @Override
    public final GlideRequest<TranscodeType> lock() {
        // Any option set on this builder after locking throws IllegalStateException unless
        // autoClone has been called.
        return (GlideRequest) super.lock();
    }

    @Override
    public final GlideRequest<TranscodeType> load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    /**
     * The cast needs super.load to return this GlideRequest.
     */
    @Override
    public final GlideRequest<TranscodeType> load(File file) {
        return (GlideRequest) super.load(file);
    }

    @Override
    public final GlideRequest<TranscodeType> load(Integer resourceId) {
        return (GlideRequest) super.load(resourceId);
    }

    @Override
    public final GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true the load fails instead of fetching the source when the result is not already
        // cached.
        return (GlideRequest) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public final GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest) super.optionalCenterCrop();
    }

    @Override
    public final GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest) super.optionalCenterInside();
    }

    @Override
    public final GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest) super.optionalCircleCrop();
    }

    @Override
    public final GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest) super.optionalFitCenter();
    }

    @Override
    public final GlideRequest<TranscodeType> optionalTransform(Transformation transformation) {
        return (GlideRequest) super.optionalTransform(transformation);
    }

    @Override
    public final GlideRequest<TranscodeType> override(int width, int height) {
        // Fixes the decode size in pixels instead of measuring the target; overrideSize makes the
        // same call with the raw return type.
        return (GlideRequest) super.override(width, height);
    }

    @Override
    public final GlideRequest<TranscodeType> load(Object model) {
        // Stores the model to load; a second load call on the same builder replaces the first
        // model.
        return (GlideRequest) super.load(model);
    }

    @Override
    public final GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequest) super.placeholder(drawable);
    }

    @Override
    public final GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    @Override
    public final GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest) super.load(string);
    }

    @Override
    public final GlideRequest<TranscodeType> set(Option option, Object value) {
        return (GlideRequest) super.set(option, value);
    }

    @Override
    public final GlideRequest<TranscodeType> signature(Key key) {
        // The key joins the cache key, so changing it makes the same model miss results cached
        // under the previous key.
        return (GlideRequest) super.signature(key);
    }

    @Override
    public final GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // The value must lie between 0 and 1; 0.25 on an 800 by 600 target decodes at 200 by 150.
        return (GlideRequest) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
        return (GlideRequest) super.skipMemoryCache(flag);
    }

    public final GlideRequest applyRequestOptions(RequestOptions options) {
        // Same call as apply, but with a RequestOptions parameter and the raw return type.
        return (GlideRequest) super.apply(options);
    }

    @Override
    public final GlideRequest<TranscodeType> theme(Resources.Theme theme) {
        return (GlideRequest) super.theme(theme);
    }

    @Override
    public final GlideRequest<TranscodeType> timeout(int value) {
        // Timeout in milliseconds for HTTP loads, e.g. 2500 for two and a half seconds.
        return (GlideRequest) super.timeout(value);
    }

    @Override
    public final GlideRequest<TranscodeType> transform(Transformation transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    @Override
    public final GlideRequest<TranscodeType> transforms(Transformation[] transformations) {
        return (GlideRequest) super.transforms(transformations);
    }

    public final GlideRequest asCenterCrop() {
        // Shortcut for centerCrop, which scales the image to fill the target and crops the
        // overflow, returning the raw type.
        return (GlideRequest) super.centerCrop();
    }

    @Override
    public final GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest) super.useAnimationPool(flag);
    }

    @Override
    public final GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    public final GlideRequest asCircleCrop() {
        return (GlideRequest) super.circleCrop();
    }

    public final GlideRequest diskCacheAll() {
        // ALL writes both the fetched source data and the decoded, transformed resource to the
        // disk cache.
        return (GlideRequest) super.diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public final GlideRequest errorRes(int resourceId) {
        return (GlideRequest) super.error(resourceId);
    }

    /**
     * GlideCallback is handed to listener as a RequestListener, so it must implement that interface for
     * this to compile.
     */
    public final GlideRequest withCallback(GlideCallback callback) {
        // Goes through listener, so it drops listeners added earlier by addListener; add others
        // after this call to keep them.
        return (GlideRequest) super.listener((RequestListener) callback);
    }

    public final GlideRequest overrideSize(int width, int height) {
        return (GlideRequest) super.override(width, height);
    }

    @Override
    public final GlideRequest<TranscodeType> error(int resourceId) {
        // Shown when the load fails; the fallback below is shown instead when the model is null,
        // and error covers that case if no fallback is set.
        return (GlideRequest) super.error(resourceId);
    }

    @Override
    public final GlideRequest<TranscodeType> fallback(int resourceId) {
        return (GlideRequest) super.fallback(resourceId);
    }

    @Override
    public final GlideRequest<TranscodeType> optionalTransform(Class resourceClass,
            Transformation transformation) {
        return (GlideRequest) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public final GlideRequest<TranscodeType> override(int size) {
        // Uses the single value for both dimensions, so override(64) decodes as override(64, 64).
        return (GlideRequest) super.override(size);
    }

    @Override
    public final GlideRequest<TranscodeType> placeholder(int resourceId) {
        return (GlideRequest) super.placeholder(resourceId);
    }

    @Override
    public final GlideRequest<TranscodeType> transform(Transformation[] transformations) {
        return (GlideRequest) super.transform(transformations);
    }

    @Override
    public final GlideRequest<TranscodeType> transform(Class resourceClass,
            Transformation transformation) {
        // Applies the transformation only to resources of resourceClass and makes it required for
        // that class.
        return (GlideRequest) super.transform(resourceClass, transformation);
    }
}

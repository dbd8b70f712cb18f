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
public class GlideRequest<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * RequestBuilder is extended as a raw type, so TranscodeType is not checked by the compiler
     * and every result here is cast.
     */
    public GlideRequest(Glide glide, RequestManager requestManager,
            Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Starts a new builder from the state of other; h relies on this to return a separate
     * instance.
     */
    public GlideRequest(RequestBuilder other) {
        super(other);
    }

    /**
     * The helpers declared here return GlideRequest statically, so they chain without the casts
     * the BaseRequestOptions overrides need. This one sets the drawable shown while loading.
     */
    public final GlideRequest placeholderRes(int resourceId) {
        return (GlideRequest) super.placeholder(resourceId);
    }

    /**
     * Skips only the memory cache; the disk cache still applies.
     */
    public final GlideRequest noMemoryCache() {
        return (GlideRequest) super.skipMemoryCache(true);
    }

    /**
     * Replaces transformations set earlier for the same resource class.
     */
    public final GlideRequest transformWith(Transformation transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    /**
     * An empty array leaves transformations unchanged; one behaves like transformWith; several run
     * in order, each on the previous result.
     */
    public final GlideRequest transformAll(Transformation... transformations) {
        return (GlideRequest) super.transform(transformations);
    }

    /**
     * Routed through d_5 rather than super.apply, the same path applyRequestOptions uses.
     */
    @Override
    public final BaseRequestOptions apply(BaseRequestOptions other) {
        return (GlideRequest) super.d_5(other);
    }

    /**
     * After this, changes to the locked builder go to a copy instead of throwing.
     */
    @Override
    public final BaseRequestOptions autoClone() {
        return (GlideRequest) super.autoClone();
    }

    @Override
    public final RequestBuilder c(RequestListener listener) {
        return (GlideRequest) super.c(listener);
    }

    /**
     * Like every override below, the cast relies on the superclass returning this builder or a
     * GlideRequest copy; any other type throws ClassCastException.
     */
    @Override
    public final BaseRequestOptions centerCrop() {
        return (GlideRequest) super.centerCrop();
    }

    @Override
    public final BaseRequestOptions centerInside() {
        return (GlideRequest) super.centerInside();
    }

    @Override
    public final BaseRequestOptions circleCrop() {
        return (GlideRequest) super.circleCrop();
    }

    /**
     * Delegates to g_4, not super.clone; the cast holds only if g_4 returns a GlideRequest.
     */
    @Override
    public final BaseRequestOptions clone() {
        return (GlideRequest) super.g_4();
    }

    @Override
    public final RequestBuilder d_5(BaseRequestOptions other) {
        return (GlideRequest) super.d_5(other);
    }

    @Override
    public final BaseRequestOptions decode(Class resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    @Override
    public final BaseRequestOptions disallowHardwareConfig() {
        return (GlideRequest) super.disallowHardwareConfig();
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    @Override
    public final BaseRequestOptions dontAnimate() {
        return (GlideRequest) super.dontAnimate();
    }

    @Override
    public final BaseRequestOptions dontTransform() {
        return (GlideRequest) super.dontTransform();
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequest) super.downsample(strategy);
    }

    @Override
    public final BaseRequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequest) super.encodeFormat(format);
    }

    @Override
    public final BaseRequestOptions encodeQuality(int quality) {
        return (GlideRequest) super.encodeQuality(quality);
    }

    @Override
    public final BaseRequestOptions error(Drawable drawable) {
        return (GlideRequest) super.error(drawable);
    }

    @Override
    public final BaseRequestOptions fallback(Drawable drawable) {
        return (GlideRequest) super.fallback(drawable);
    }

    @Override
    public final BaseRequestOptions fitCenter() {
        return (GlideRequest) super.fitCenter();
    }

    @Override
    public final BaseRequestOptions format(DecodeFormat format) {
        return (GlideRequest) super.format(format);
    }

    @Override
    public final BaseRequestOptions frame(long value) {
        return (GlideRequest) super.frame(value);
    }

    @Override
    public final RequestBuilder g_4() {
        return (GlideRequest) super.g_4();
    }

    /**
     * Applies RequestBuilder.n to a new GlideRequest built from this one, not to this builder.
     */
    @Override
    public final RequestBuilder h() {
        return (GlideRequest) new GlideRequest<>(this).d_5(RequestBuilder.n);
    }

    @Override
    public final RequestBuilder k(RequestListener listener) {
        return (GlideRequest) super.k(listener);
    }

    @Override
    public final RequestBuilder l(Bitmap bitmap) {
        return (GlideRequest) super.l(bitmap);
    }

    /**
     * Later changes throw IllegalStateException unless autoClone was called first.
     */
    @Override
    public final BaseRequestOptions lock() {
        return (GlideRequest) super.lock();
    }

    @Override
    public final RequestBuilder m(Uri uri) {
        return (GlideRequest) super.m(uri);
    }

    /**
     * Goes to r rather than super.n, as p and q do; the cast needs r to return a GlideRequest.
     */
    @Override
    public final RequestBuilder n(File file) {
        return (GlideRequest) r(file);
    }

    @Override
    public final RequestBuilder o(Integer resourceId) {
        return (GlideRequest) super.o(resourceId);
    }

    @Override
    public final BaseRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequest) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return (GlideRequest) super.optionalCenterCrop();
    }

    @Override
    public final BaseRequestOptions optionalCenterInside() {
        return (GlideRequest) super.optionalCenterInside();
    }

    @Override
    public final BaseRequestOptions optionalCircleCrop() {
        return (GlideRequest) super.optionalCircleCrop();
    }

    @Override
    public final BaseRequestOptions optionalFitCenter() {
        return (GlideRequest) super.optionalFitCenter();
    }

    @Override
    public final BaseRequestOptions optionalTransform(Transformation transformation) {
        return (GlideRequest) super.optionalTransform(transformation);
    }

    @Override
    public final BaseRequestOptions override(int width, int height) {
        return (GlideRequest) super.override(width, height);
    }

    @Override
    public final RequestBuilder p(Object model) {
        return (GlideRequest) r(model);
    }

    @Override
    public final BaseRequestOptions placeholder(Drawable drawable) {
        return (GlideRequest) super.placeholder(drawable);
    }

    @Override
    public final BaseRequestOptions priority(Priority priority) {
        return (GlideRequest) super.priority(priority);
    }

    @Override
    public final RequestBuilder q(String string) {
        return (GlideRequest) r(string);
    }

    @Override
    public final BaseRequestOptions set(Option option, Object value) {
        return (GlideRequest) super.set(option, value);
    }

    @Override
    public final BaseRequestOptions signature(Key key) {
        return (GlideRequest) super.signature(key);
    }

    @Override
    public final BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequest) super.skipMemoryCache(flag);
    }

    /**
     * Same d_5 path as apply, but typed GlideRequest so the call chains.
     */
    public final GlideRequest applyRequestOptions(RequestOptions options) {
        return (GlideRequest) super.d_5(options);
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        return (GlideRequest) super.theme(theme);
    }

    @Override
    public final BaseRequestOptions timeout(int value) {
        return (GlideRequest) super.timeout(value);
    }

    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    @Override
    public final BaseRequestOptions transforms(Transformation[] transformations) {
        return (GlideRequest) super.transforms(transformations);
    }

    public final GlideRequest asCenterCrop() {
        return (GlideRequest) super.centerCrop();
    }

    @Override
    public final BaseRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequest) super.useAnimationPool(flag);
    }

    @Override
    public final BaseRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    public final GlideRequest asCircleCrop() {
        return (GlideRequest) super.circleCrop();
    }

    /**
     * Replaces any disk cache strategy set earlier on this builder.
     */
    public final GlideRequest diskCacheAll() {
        return (GlideRequest) super.diskCacheStrategy(DiskCacheStrategy.b);
    }

    /**
     * Shown when the load fails; also used for a null model when no fallback is set.
     */
    public final GlideRequest errorRes(int resourceId) {
        return (GlideRequest) super.error(resourceId);
    }

    /**
     * GlideCallback is handed to k as a RequestListener, so it must implement that interface for
     * this to compile.
     */
    public final GlideRequest withCallback(GlideCallback callback) {
        return (GlideRequest) super.k(callback);
    }

    /**
     * Sizes are in pixels; decoding targets this size instead of the view's.
     */
    public final GlideRequest overrideSize(int width, int height) {
        return (GlideRequest) super.override(width, height);
    }

    @Override
    public final BaseRequestOptions error(int resourceId) {
        return (GlideRequest) super.error(resourceId);
    }

    @Override
    public final BaseRequestOptions fallback(int resourceId) {
        return (GlideRequest) super.fallback(resourceId);
    }

    @Override
    public final BaseRequestOptions optionalTransform(Class resourceClass,
            Transformation transformation) {
        return (GlideRequest) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    public final BaseRequestOptions override(int size) {
        return (GlideRequest) super.override(size);
    }

    @Override
    public final BaseRequestOptions placeholder(int resourceId) {
        return (GlideRequest) super.placeholder(resourceId);
    }

    @Override
    public final BaseRequestOptions transform(Transformation[] transformations) {
        return (GlideRequest) super.transform(transformations);
    }

    @Override
    public final BaseRequestOptions transform(Class resourceClass,
            Transformation transformation) {
        return (GlideRequest) super.transform(resourceClass, transformation);
    }
}

package com.garteria.safe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * {@link com.bumptech.glide.RequestManager} subclass that hands out
 * {@link GlideRequest} builders and wraps default options in {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
            Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest) super.asBitmap();
    }

    /**
     * Built directly via as, so the result is a GlideRequest for Drawable.
     */
    @Override
    public final GlideRequest<Drawable> asDrawable() {
        return (GlideRequest) as(Drawable.class);
    }

    @Override
    public final GlideRequest<GifDrawable> asGif() {
        return (GlideRequest) super.asGif();
    }

    @Override
    public final GlideRequest<Drawable> load(File file) {
        return (GlideRequest) super.load(file);
    }

    @Override
    public final GlideRequest<Drawable> load(Object model) {
        return (GlideRequest) super.load(model);
    }

    @Override
    public final GlideRequest<Drawable> load(String string) {
        return (GlideRequest) super.load(string);
    }

    /**
     * Stores defaults only as GlideOptions: any other RequestOptions, and a null that fails
     * instanceof, is applied onto a new GlideOptions first.
     */
    @Override
    protected final void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideOptions().applyRequestOptions(options));
        }
    }

    public final GlideRequest loadFile(File file) {
        return (GlideRequest) super.load(file);
    }

    /**
     * Goes through asDrawable, so the resource id loads into a Drawable request.
     */
    public final GlideRequest loadResourceId(Integer resourceId) {
        return (GlideRequest) asDrawable().load(resourceId);
    }

    public final GlideRequest loadObject(Object model) {
        return (GlideRequest) super.load(model);
    }

    public final GlideRequest loadString(String string) {
        return (GlideRequest) super.load(string);
    }

    /**
     * The GlideRequest casts in asBitmap, asGif and load hold only if the superclass creates its builders
     * through this override.
     */
    @Override
    public final <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }
}

package com.garteria.safe;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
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
    public final RequestBuilder j() {
        return (GlideRequest) super.j();
    }

    /**
     * Built directly via i, so the result is a GlideRequest for Drawable.
     */
    @Override
    public final RequestBuilder k() {
        return (GlideRequest) i(Drawable.class);
    }

    @Override
    public final RequestBuilder l() {
        return (GlideRequest) super.l();
    }

    @Override
    public final RequestBuilder o(File file) {
        return (GlideRequest) super.o(file);
    }

    @Override
    public final RequestBuilder p(Object model) {
        return (GlideRequest) super.p(model);
    }

    @Override
    public final RequestBuilder q(String string) {
        return (GlideRequest) super.q(string);
    }

    /**
     * Stores defaults only as GlideOptions: any other RequestOptions, and a null that fails
     * instanceof, is applied onto a new GlideOptions first.
     */
    @Override
    public final void t(RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.t(options);
        } else {
            super.t(new GlideOptions().applyRequestOptions(options));
        }
    }

    public final GlideRequest loadFile(File file) {
        return (GlideRequest) super.o(file);
    }

    /**
     * Goes through k, so the resource id loads into a Drawable request.
     */
    public final GlideRequest loadResourceId(Integer resourceId) {
        return (GlideRequest) k().o(resourceId);
    }

    public final GlideRequest loadObject(Object model) {
        return (GlideRequest) super.p(model);
    }

    public final GlideRequest loadString(String string) {
        return (GlideRequest) super.q(string);
    }

    /**
     * The GlideRequest casts in j, l, o, p and q hold only if the superclass creates its builders
     * through this override.
     */
    @Override
    public final RequestBuilder i(Class resourceClass) {
        return new GlideRequest<>(a, this, resourceClass, b);
    }
}

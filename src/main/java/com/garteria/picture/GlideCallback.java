/*
 * RequestListener for Drawable loads that redeclares onResourceReady with its full signature;
 * implementers still supply onLoadFailed, inherited from RequestListener.
 */
package com.garteria.picture;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public interface GlideCallback extends RequestListener<Drawable> {
    @Override
    public boolean onResourceReady(Drawable resource,
                                   Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource);
}

/*
 * Adapts Glide's RequestListener to a VoiceGlideCallback, forwarding load failure and success, and
 * allows a null callback.
 */
package com.garteria;

import android.graphics.drawable.Drawable;

import com.garteria.picture.VoiceGlideCallback;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class VoiceCallbackListener implements RequestListener<Drawable> {

    public final VoiceGlideCallback callback;

    public VoiceCallbackListener(VoiceGlideCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        final VoiceGlideCallback callback = this.callback;
        if(callback != null) {
            callback.onLoadFailed();
        }
        // Returning false lets Glide still show the error drawable on the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        final VoiceGlideCallback callback = this.callback;
        if(callback != null) {
            // The callback's result is returned to Glide; true stops Glide from setting the image
            // on the target itself.
            return callback.onResourceReady();
        }
        // Without a callback, Glide applies the image normally.
        return false;
    }
}

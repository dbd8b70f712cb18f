/*
 * Glide listener for GIF loads that only logs. On failure it logs the exception; on success it
 * logs the GIF's intrinsic width and height beside a third of each, truncated to a whole number.
 * Both callbacks return false, so Glide carries on with its own failure or display handling.
 */
package com.garteria.picture;

import android.view.ViewGroup;

import com.garteria.PLog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class GifSizeLogListener implements RequestListener<GifDrawable> {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
        PLog.debug("ImageLoader", "onLoadFailed:" + e);
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        int gifWidth = resource.getIntrinsicWidth();
        int gifHeight = resource.getIntrinsicHeight();
        // The value is truncated by the int cast before widening back to float: a 100-pixel-wide
        // GIF gives 100 / 3.0 = 33.33, logged as 33.0.
        float toWidth = (int) (gifWidth / 3.0f);
        PLog.debug("ImageLoader", "图片实际宽度:" + gifWidth + ", 计算后宽度: " + toWidth);
        PLog.debug("ImageLoader", "图片实际高度:" + gifHeight + ", 计算后高度: " + (float) (int) (gifHeight / 3.0f));

        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(gifWidth, gifHeight);
        return false;
    }
}

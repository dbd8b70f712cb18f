/*
 * Shows a network-error toast when the gift image fails to load. Unlike the avatar and background
 * listeners, it sets no ready flag and does not call tryShowShareView. Returning false leaves
 * Glide's own handling in place.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;

import com.garteria.ToastToolKit;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BannerGiftRankGiftLoadListener implements RequestListener<Bitmap> {

    final BannerWebViewActivity owner;

    public BannerGiftRankGiftLoadListener(BannerWebViewActivity b) {
        owner = b;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        ToastToolKit.showSafe("网络异常");
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}

/*
 * Lets the share view go ahead without a top background. On failure it marks topBgReady, clears
 * the image view to transparent so no placeholder or earlier image stays, and calls
 * tryShowShareView. Success returns false, so the bitmap goes to the request's target.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BannerGiftRankTopBgLoadListener implements RequestListener<Bitmap> {

    final BannerWebViewActivity owner;
    final ImageView livTopBgOne;

    public BannerGiftRankTopBgLoadListener(BannerWebViewActivity b, ImageView imageView) {
        owner = b;
        livTopBgOne = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        owner.topBgReady = true;
        livTopBgOne.setImageResource(android.R.color.transparent);
        owner.tryShowShareView();
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}

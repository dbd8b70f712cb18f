/*
 * When the avatar fails to load, it marks the avatar ready anyway and asks the activity to try
 * showing the share view, so a missing avatar does not hold that view back. Both methods return
 * false, so Glide keeps its own handling and a success goes to the target.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BannerGiftRankAvatarLoadListener implements RequestListener<Bitmap> {

    final BannerWebViewActivity owner;

    public BannerGiftRankAvatarLoadListener(BannerWebViewActivity b) {
        owner = b;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        owner.avatarReady = true;
        owner.tryShowShareView();
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}

/*
 * Puts the loaded gift bitmap into its image view, then sets imageReady and calls
 * tryShowShareView. The flag is set first so that the activity's readiness check counts this
 * image.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class BannerGiftRankGiftTarget extends SimpleTarget<Bitmap> {

    final BannerWebViewActivity owner;
    final ImageView livGift;

    public BannerGiftRankGiftTarget(BannerWebViewActivity b, ImageView imageView) {
        owner = b;
        livGift = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        livGift.setImageBitmap(resource);
        owner.imageReady = true;
        owner.tryShowShareView();
    }
}

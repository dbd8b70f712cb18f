/*
 * Shows the loaded top background bitmap, then sets topBgReady and calls tryShowShareView. This
 * way the share view can appear once the other images it waits on are also marked ready.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class BannerGiftRankTopBgTarget extends SimpleTarget<Bitmap> {

    final BannerWebViewActivity owner;
    final ImageView livTopBgOne;

    public BannerGiftRankTopBgTarget(BannerWebViewActivity b, ImageView livTopBgOne) {
        owner = b;
        this.livTopBgOne = livTopBgOne;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        livTopBgOne.setImageBitmap(resource);
        owner.topBgReady = true;
        owner.tryShowShareView();
    }
}

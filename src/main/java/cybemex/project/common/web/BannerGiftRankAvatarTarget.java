/*
 * Draws the loaded avatar into the share head view. It then sets avatarReady before calling
 * tryShowShareView, so the check counts this image as done, alongside the gift and background
 * flags set by sibling targets.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import cybemex.project.common.view.HeadDecorView;

class BannerGiftRankAvatarTarget extends SimpleTarget<Bitmap> {

    final BannerWebViewActivity owner;
    final HeadDecorView shareHead;

    public BannerGiftRankAvatarTarget(BannerWebViewActivity b, HeadDecorView headDecorView) {
        owner = b;
        shareHead = headDecorView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        shareHead.setImageBitmap(resource);
        owner.avatarReady = true;
        owner.tryShowShareView();
    }
}

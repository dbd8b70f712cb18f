/*
 * Glide target for the gift image: when the bitmap arrives, it goes into the given ImageView, the
 * activity's giftReady flag is set, and shareIfReady is called.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class WebViewGiftImageTarget extends SimpleTarget<Bitmap> {
    final WebViewActivity activity;
    final ImageView livGift;

    public WebViewGiftImageTarget(WebViewActivity activity, ImageView livGift) {
        this.activity = activity;
        this.livGift = livGift;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        livGift.setImageBitmap(bitmap);
        // The flag is set before shareIfReady, so that call already sees the gift as loaded.
        activity.giftReady = Boolean.TRUE;
        activity.shareIfReady();
    }
}

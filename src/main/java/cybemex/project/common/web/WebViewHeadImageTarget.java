/*
 * Glide target for the avatar on the share view: the loaded bitmap goes into the HeadDecorView,
 * and headReady is set to true. Only then is shareIfReady called, so that call already sees the
 * flag.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import cybemex.project.common.view.HeadDecorView;

class WebViewHeadImageTarget extends SimpleTarget<Bitmap> {
    final WebViewActivity activity;
    final HeadDecorView shareHead;

    public WebViewHeadImageTarget(WebViewActivity activity, HeadDecorView shareHead) {
        this.activity = activity;
        this.shareHead = shareHead;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        shareHead.setImageBitmap(bitmap);
        activity.headReady = Boolean.TRUE;
        activity.shareIfReady();
    }
}

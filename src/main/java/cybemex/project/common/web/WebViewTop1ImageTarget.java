/*
 * Glide target for the top-ranked image: the bitmap goes into the given ImageView, and rankReady
 * is set to true. Only then is shareIfReady called, so that call sees the flag.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class WebViewTop1ImageTarget extends SimpleTarget<Bitmap> {
    final WebViewActivity activity;
    final ImageView imageView;

    public WebViewTop1ImageTarget(WebViewActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        imageView.setImageBitmap(bitmap);
        activity.rankReady = Boolean.TRUE;
        activity.shareIfReady();
    }
}

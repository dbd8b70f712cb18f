/*
 * Glide request listener for the top-ranked image. On failure it marks rankReady, clears the
 * ImageView to transparent and calls shareIfReady, so a failed image counts as ready with an empty
 * view.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class WebViewTop1LoadListener implements RequestListener<Bitmap> {
    final WebViewActivity activity;
    final ImageView imageView;

    public WebViewTop1LoadListener(WebViewActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        activity.rankReady = Boolean.TRUE;
        // The transparent resource replaces whatever the view showed before the failure.
        imageView.setImageResource(android.R.color.transparent);
        activity.shareIfReady();
        // False lets Glide still run the target's own failure handling; the success callback below
        // likewise leaves the bitmap to WebViewTop1ImageTarget.
        return false;
    }

    @Override
    public final boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        return false;
    }
}

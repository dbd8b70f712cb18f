/*
 * Glide request listener for the avatar that treats a failed load like a finished one. It sets
 * headReady and calls shareIfReady, so a missing avatar sets the same flag as a loaded one.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class WebViewHeadLoadListener implements RequestListener<Bitmap> {
    final WebViewActivity activity;

    public WebViewHeadLoadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        activity.headReady = Boolean.TRUE;
        activity.shareIfReady();
        return false;
    }

    @Override
    public final boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        // Returning false leaves delivery of the bitmap to WebViewHeadImageTarget.
        return false;
    }
}

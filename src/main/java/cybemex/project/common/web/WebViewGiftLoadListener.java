/*
 * Glide request listener for the gift image that reacts only to failure, by showing a
 * network-error toast; a failed load leaves giftReady as it was.
 */
package cybemex.project.common.web;

import android.graphics.Bitmap;

import com.garteria.ToastToolKit;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class WebViewGiftLoadListener implements RequestListener<Bitmap> {
    final WebViewActivity activity;

    public WebViewGiftLoadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        ToastToolKit.showSafe("网络异常");
        // Returning false lets Glide go on to notify the target as usual.
        return false;
    }

    @Override
    public final boolean onResourceReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        // False here hands the bitmap on to WebViewGiftImageTarget, which fills the ImageView.
        return false;
    }
}

/*
 * Listens to a Glide load of one gift image, keyed by its url and gift type. A failed load is
 * reported through GiftImageFailureReporter, with reason GlideException when an exception is given
 * and glide_failed when it is null. A successful load removes the url from the shared sampler.
 */
package cybemex.project.common.exhibition;

import android.graphics.drawable.Drawable;

import com.garteria.picture.GlideCallback;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

class GiftImageFailureCallback implements GlideCallback {

    private final String imageUrl;
    private final String giftType;

    public GiftImageFailureCallback(String imageUrl, String giftType) {
        this.imageUrl = imageUrl;
        this.giftType = giftType;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        GiftImageFailureReporter.reportFailure(imageUrl, giftType, e == null ? "glide_failed" : "GlideException");
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        GiftImageFailureReporter.sampler.removeByUrl(imageUrl);
        return false;
    }
}

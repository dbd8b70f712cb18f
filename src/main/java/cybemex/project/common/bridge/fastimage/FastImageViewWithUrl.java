/*
 * Image view that stores its Glide URL in a public field and refuses to draw a recycled bitmap.
 * When the BitmapDrawable's bitmap is null or recycled, onDraw skips the frame and posts a clear
 * that checks again first, so an image set in between is kept.
 */
package cybemex.project.common.bridge.fastimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.model.GlideUrl;

class FastImageViewWithUrl extends AppCompatImageView {
    public FastImageViewWithUrl(Context context) {
        super(context);
    }

    public GlideUrl glideUrl;

    private void clearRecycledDrawable() {
        if (isBitmapRecycled()) {
            setImageDrawable(null);
        }
    }

    private boolean isBitmapRecycled() {
        final Drawable drawable = getDrawable();
        // A null drawable also fails this test, so it counts as not recycled.
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }

        final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap == null || bitmap.isRecycled();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A recycled bitmap can't be drawn; clear it on the next frame instead
        if (isBitmapRecycled()) {
            post(this::clearRecycledDrawable);
            return;
        }
        super.onDraw(canvas);
    }
}

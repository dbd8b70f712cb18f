/*
 * Glide bitmap transformation that cuts the largest region with the requested output aspect ratio
 * out of the source, keeping its top edge and centring it horizontally. The crop is drawn at
 * source pixel size into a pooled or new bitmap, not scaled to outWidth by outHeight. The
 * constructor fixes gravity to Gravity.TOP, so transform always sets offsetY to 0. useRgb565
 * selects RGB_565 for the result; otherwise the source's config is kept, falling back to ARGB_8888
 * when the source reports none.
 */
package com.garteria.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class OffsetTransform implements Transformation<Bitmap> {
    public final BitmapPool bitmapPool;
    public final int gravity;
    public final boolean useRgb565;

    /**
     * Written by each transform call from gravity, then used to shift the shader; it holds the
     * last call's value.
     */
    public int offsetY;

    /**
     * 实例化<br/>
     * 顶部对齐
     *
     * @param context   上下文
     * @param useRgb565 是否使用RGB_565
     */
    public OffsetTransform(Context context, boolean useRgb565) {
        Glide glide = Glide.get(context);
        this.bitmapPool = glide.getBitmapPool();
        gravity = Gravity.TOP;
        this.useRgb565 = useRgb565;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource,
                                      int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int sourceWidth = source.getWidth();

        int cornerWidth;
        int cornerHeight;
        // Largest crop with the outWidth:outHeight ratio. For example, output 750x1500 on a
        // 1000x1000 source takes the taller branch with widthScale 0.5, giving a 500x1000 crop.
        // When the derived side would exceed the source, that side is clamped and the other is
        // derived from it.
        if (outWidth > outHeight) {
            float heightScale = (float) outHeight / (float) outWidth;
            cornerWidth = source.getWidth();
            cornerHeight = (int) (source.getWidth() * heightScale);
            if (cornerHeight > source.getHeight()) {
                cornerWidth = (int) (source.getHeight() * ((float) outWidth / (float) outHeight));
                cornerHeight = source.getHeight();
            }
        } else if (outWidth < outHeight) {
            float widthScale = (float) outWidth / (float) outHeight;
            cornerWidth = (int) (source.getHeight() * widthScale);
            cornerHeight = source.getHeight();
            if (cornerWidth > source.getWidth()) {
                cornerWidth = source.getWidth();
                float pictureHeight = (float) outHeight / (float) outWidth;
                cornerHeight = (int) (source.getWidth() * pictureHeight);
            }
        } else {
            // A square output takes a square of the shorter source side.
            cornerWidth = Math.min(source.getWidth(), source.getHeight());
            cornerHeight = cornerWidth;
        }

        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            offsetY = 0;
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            offsetY = source.getHeight() - cornerHeight;
        } else {
            offsetY = (source.getHeight() - cornerHeight) / 2;
        }

        Bitmap.Config config = useRgb565 ? Bitmap.Config.RGB_565 :
                (source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        // Reuses a free pooled bitmap of this exact size and config, else allocates one.
        Bitmap result = bitmapPool.get(cornerWidth, cornerHeight, config);
        if (result == null) {
            result = Bitmap.createBitmap(cornerWidth, cornerHeight, config);
        }


        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Centres horizontally: (1000 - 500) / 2 = 250 in the example, so the shader shifts left
        // by 250 and up by offsetY.
        int dx = (sourceWidth - cornerWidth) / 2;
        if (dx != 0 || offsetY != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -offsetY);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // Zero corner radii make this a plain rectangle fill.
        canvas.drawRoundRect(rectF, 0, 0, paint);

        // Wraps the result so Glide returns it to bitmapPool when released.
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}

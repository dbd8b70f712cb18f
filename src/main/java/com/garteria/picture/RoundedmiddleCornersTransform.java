/*
 * Glide bitmap transformation that takes the centred square of the source's shorter side and
 * paints it with rounded corners, with the same radius scaling and corner-square painting as
 * RoundedCornersTransform. Unlike that class, it ignores the output aspect ratio when cropping and
 * has no constructor. The caller must assign bitmapPool and radius before transform runs.
 */
package com.garteria.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedmiddleCornersTransform implements Transformation<Bitmap> {
    public BitmapPool bitmapPool;

    public float radius;

    public boolean skipTopLeft;
    public boolean skipTopRight;
    public boolean skipBottomLeft;
    public boolean skipBottomRight;

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        BitmapPool pool = bitmapPool;
        Bitmap toTransform = resource.get();

        int cWidth;
        int cHeight = 0;
        int widthSource = toTransform.getWidth();
        int heightSource = toTransform.getHeight();

        // A 600x400 source gives a 400x400 crop, shifted below by dx = (600 - 400) / 2 = 100 and
        // dy = 0.
        if (widthSource > heightSource) {
            cWidth = toTransform.getHeight();
            cHeight = toTransform.getHeight();
        } else if (widthSource < heightSource) {
            cHeight = toTransform.getWidth();
            cWidth = toTransform.getWidth();
        } else {
            cWidth = cHeight = toTransform.getHeight();
        }
        // outHeight is used only here, to scale radius into crop pixels: radius 8 on a 400 crop
        // for output height 200 gives 16.
        float radius = (float) cHeight / (float) outHeight * this.radius;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        Bitmap result = pool.get(cWidth, cHeight, config);
        if (result == null) {
            result = Bitmap.createBitmap(cWidth, cHeight, config);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        int dx = (toTransform.getWidth() - cWidth) / 2;
        int dy = (toTransform.getHeight() - cHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // A false flag squares that corner. The class sets none of the flags itself, so a caller
        // must set a flag to keep that corner rounded.
        if (!skipTopLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!skipTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!skipBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!skipBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(),
                    canvas.getHeight(), paint);
        }

        // Wraps the result with the same pool it was taken from.
        return BitmapResource.obtain(result, pool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}

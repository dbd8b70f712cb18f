/*
 * Glide bitmap transformation that cuts the largest centred region with the outWidth:outHeight
 * ratio from the source and paints it with rounded corners. The crop keeps source pixel size, so
 * the configured radius is scaled from output pixels into crop pixels. Each corner whose skip flag
 * is false is painted over with a square. Only corners with their flag set therefore stay rounded,
 * and all four flags start false.
 */
package com.garteria.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransform implements Transformation<Bitmap> {
    public final BitmapPool bitmapPool;

    /**
     * Corner radius in output pixels; transform converts it to crop pixels.
     */
    public float radius;

    public boolean skipTopLeft;
    public boolean skipTopRight;
    public boolean skipBottomLeft;
    public boolean skipBottomRight;

    public RoundedCornersTransform(Context context, float radius) {
        Glide glide = Glide.get(context);
        this.bitmapPool = glide.getBitmapPool();
        this.radius = radius;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        int cWidth;
        int cHeight;
        // Output 200x100 on a 400x300 source: heightScale 0.5 gives a 400x200 crop, which fits, so
        // dx is 0 and dy is (300 - 200) / 2 = 50. If the height overflowed the source, it would be
        // clamped and the width derived from it.
        if (outWidth > outHeight) {
            float heightScale = (float) outHeight / (float) outWidth;
            cWidth = source.getWidth();
            cHeight = (int) (source.getWidth() * heightScale);
            if (cHeight > source.getHeight()) {
                cHeight = source.getHeight();
                float originWidth = (float) outWidth / (float) outHeight;
                cWidth = (int) (source.getHeight() * originWidth);
            }
        } else if (outWidth < outHeight) {
            float widthScale = (float) outWidth / (float) outHeight;
            cWidth = (int) (source.getHeight() * widthScale);
            cHeight = source.getHeight();
            if (cWidth > source.getWidth()) {
                cWidth = source.getWidth();
                float pictureHeight = (float) outHeight / (float) outWidth;
                cHeight = (int) (source.getWidth() * pictureHeight);
            }
        } else {
            cWidth = Math.min(source.getWidth(), source.getHeight());
            cHeight = cWidth;
        }

        // With radius 10 and the 400x200 crop for output height 100, this gives 200 / 100 * 10 =
        // 20 crop pixels, the same share of the height.
        float radius = (float) cHeight / (float) outHeight * this.radius;

        // Always ARGB_8888, so the area cleared outside the rounded corners stays transparent.
        Bitmap result = bitmapPool.get(cWidth, cHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(cWidth, cHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        int dx = (source.getWidth() - cWidth) / 2;
        int dy = (source.getHeight() - cHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // A radius-sized square fills the part the rounded rectangle left clear, squaring that
        // corner; a true flag leaves the corner rounded.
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

        return BitmapResource.obtain(result, bitmapPool);
    }

    /**
     * Sets three flags from the arguments; top-right is always set to true, so that corner stays
     * rounded after this call.
     */
    public final void setSkippedCorners(boolean topLeft, boolean bottomLeft,
                                  boolean bottomRight) {
        skipTopLeft = topLeft;
        skipTopRight = true;
        skipBottomLeft = bottomLeft;
        skipBottomRight = bottomRight;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}

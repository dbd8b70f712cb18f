/*
 * Draws the current drawable cropped to a circle instead of as a rectangle. Each onDraw turns the
 * drawable into a bitmap and wraps it in a clamped BitmapShader. A matrix scales the bitmap so it
 * covers the whole view. A circle is then filled with that shader. Whenever there is no drawable,
 * no size, or no bitmap, it falls back to the normal ImageView drawing.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ObfuscationFreeHelpers;

public class CircleImageView extends AppCompatImageView {

    //******************************* Constructor ***********************************************************************

    /**
     * Default constructor override
     */
    public CircleImageView(Context context) {
        super(context);
        this.init();
    }

    /**
     * Default constructor override
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    //******************************* Init ******************************************************************************

    private void init() {
        paint.setAntiAlias(true);
        // The matrix is reused on every draw and only reset there, so it is allocated once here.
        matrix = new Matrix();
    }

    //******************************* Function override *****************************************************************

    @Override
    public final void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        // Without a drawable there is nothing to clip, so the standard drawing runs.
        if (null == drawable) {
            super.onDraw(canvas);
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // Before layout the size can be zero, which would make the scale division below
        // meaningless.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }

        Bitmap bitmap = null;
        // A BitmapDrawable's own bitmap is used directly. Any other drawable is painted into a new
        // ARGB_8888 bitmap at its intrinsic size, or at the view size when the intrinsic size is
        // not positive, with a minimum of 1 pixel per side.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                int drawableWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
                int drawableHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
                bitmap = Bitmap.createBitmap(drawableWidth > 0 ? drawableWidth : 1, drawableHeight > 0 ? drawableHeight : 1, Bitmap.Config.ARGB_8888);
                Canvas drawCanvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, drawableWidth, drawableHeight);
                drawable.draw(drawCanvas);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
        }

        if (null == bitmap) {
            super.onDraw(canvas);
            return;
        }

        //Create BitmapShader
        if (null == shader || this.bitmap != bitmap) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.bitmap = bitmap;
        }


        // Takes the larger of the two ratios so the bitmap covers both dimensions. For example, a
        // 200x100 view and a 50x50 bitmap give max(4, 2) = 4, which makes the bitmap 200x200.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float dx = ObfuscationFreeHelpers.solveLinear(bitmap.getWidth(), scale, (float) width, 2.0F);
        float dy = ObfuscationFreeHelpers.solveLinear(bitmap.getHeight(), scale, (float) height, 2.0F);
        matrix.reset();
        matrix.setScale(scale, scale);
        // The offsets from the helper are applied after scaling, so they are in view pixels.
        matrix.postTranslate(dx, dy);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // The diameter is the smaller view side. For a 200x100 view that is a radius of 50
        // centered at (100, 50).
        canvas.drawCircle((float) width / 2, (float) height / 2, (float) Math.min(width, height) / 2, paint);
    }

    //******************************* Data field ************************************************************************

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created in init; reset and refilled on each draw.
     */
    public Matrix matrix;
    /**
     * Cached together with bitmap so that an unchanged bitmap reuses the same shader.
     */
    public BitmapShader shader;
    public Bitmap bitmap;
}

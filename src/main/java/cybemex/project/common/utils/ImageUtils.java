package cybemex.project.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.garteria.Environment;
import com.garteria.view.ScreenUtils;

import java.io.ByteArrayOutputStream;

import cybemex.project.ProjectConfig;

/**
 * Bitmap helpers for saving and sharing pictures.
 */
public class ImageUtils {

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * A copy of the bitmap with the app's mark in its bottom right corner, margin dp from the
     * edges: the drawable watermarkRes, or the app's name when watermarkRes is 0.
     */
    public static Bitmap decorateBitmapByWatermark(Bitmap bitmap, int watermarkRes, int margin) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        int marginPx = ScreenUtils.dip2px(margin);
        Drawable mark = watermarkRes == 0 ? null : ContextCompat.getDrawable(Environment.app, watermarkRes);
        if (mark != null) {
            int width = mark.getIntrinsicWidth();
            int height = mark.getIntrinsicHeight();
            mark.setBounds(result.getWidth() - marginPx - width, result.getHeight() - marginPx - height,
                    result.getWidth() - marginPx, result.getHeight() - marginPx);
            mark.draw(canvas);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
            paint.setTextSize(Math.max(result.getWidth() / 30f, 12f));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(ProjectConfig.appName, result.getWidth() - marginPx, result.getHeight() - marginPx, paint);
        }
        return result;
    }
}

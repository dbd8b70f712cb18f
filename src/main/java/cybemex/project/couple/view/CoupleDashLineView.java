/*
 * Draws one horizontal dashed red line across the view's full width at its vertical centre. The
 * paint and path are built once in the constructor. The path is rebuilt on every draw, so the line
 * follows size changes.
 */
package cybemex.project.couple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garteria.view.ScreenUtils;

public class CoupleDashLineView extends View {
    private Paint paint;
    private Path path;

    public CoupleDashLineView(Context context) {
        this(context, null);
    }

    public CoupleDashLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoupleDashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#fc3c40"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dpToPx(2));
        // Dashes and gaps are each 18 pixels long with no phase offset; these are raw pixels,
        // while the stroke width is converted from 2dp.
        PathEffect effect = new DashPathEffect(new float[]{18, 18}, 0);
        paint.setPathEffect(effect);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int y = getHeight() / 2;
        // Reset clears the previous frame's segment; without it, each draw would append another
        // line to the path.
        path.reset();
        path.moveTo(0, y);
        path.lineTo(getWidth(), y);
        canvas.drawPath(path, paint);
    }
}

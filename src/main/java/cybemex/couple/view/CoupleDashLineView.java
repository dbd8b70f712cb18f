/*
 * Draws one dashed horizontal line across the view's full width at half its height, using a red
 * anti-aliased stroke 2 dp wide. The paint and path are built once in the constructor and reused
 * on every draw.
 */
package cybemex.couple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.garteria.view.ScreenUtils;

public class CoupleDashLineView extends View {


    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path;

    public CoupleDashLineView(Context context) {
        this(context, null);
    }

    public CoupleDashLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoupleDashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#fc3c40"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dip2px(2.0F));
        // The dash pattern alternates 18 pixels drawn and 18 pixels blank, starting with no phase
        // offset.
        paint.setPathEffect(new DashPathEffect(new float[]{18, 18}, 0));

        path = new Path();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Integer division picks the row, so a height of 5 draws at y = 2.
        int y = getHeight() / 2;
        // Resetting drops the previous frame's segment, so lines never pile up in the path across
        // redraws.
        path.reset();
        path.moveTo(0, y);
        path.lineTo(getWidth(), y);
        canvas.drawPath(path, paint);
    }
}

/*
 * Draws its children into an offscreen layer, then erases each corner outside a quarter circle
 * with a DST_OUT paint, giving rounded corners. Each radius starts at 0, and a corner is cut only
 * when its radius is positive. Measurement makes the view square: the height is always set to the
 * measured width.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CircleShapeLayout extends RelativeLayout {


    /**
     * Corner radii in pixels. A value of 0 leaves that corner square.
     */
    private float topLeftRadius = 0;
    private float topRightRadius = 0;
    private float bottomLeftRadius = 0;
    private float bottomRightRadius = 0;

    /**
     * With DST_OUT, every pixel the path covers removes the layer content beneath it, leaving that
     * corner area transparent.
     */
    private Paint paint;
    /**
     * A paint with no transfer mode, used to composite the saved layer back normally on restore.
     */
    private Paint paint2;

    public CircleShapeLayout(Context context) {
        this(context, null);
    }

    public CircleShapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleShapeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paint2 = new Paint();
        paint2.setXfermode(null);
    }

    /**
     * Traces the region between the bottom-left corner and its arc. For example, with r=20 and
     * h=100, the path goes (0,80)→(0,100)→(20,100), then the arc from 90° to 180° in box
     * (0,60,40,100) runs back to (0,80).
     */
    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path circleLeftBottom = new Path();
            circleLeftBottom.moveTo(0, height - bottomLeftRadius);
            circleLeftBottom.lineTo(0, height);
            circleLeftBottom.lineTo(bottomLeftRadius, height);
            circleLeftBottom.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            circleLeftBottom.close();
            canvas.drawPath(circleLeftBottom, paint);
        }
    }

    /**
     * Goes (w-r,h)→(w,h)→(w,h-r), then the arc from 0° sweeping 90° clockwise ends at (w-r,h),
     * closing the corner wedge.
     */
    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path circleRightBottom = new Path();
            circleRightBottom.moveTo(width - bottomRightRadius, height);
            circleRightBottom.lineTo(
                    width,
                    height);
            circleRightBottom.lineTo(
                    width,
                    height - bottomRightRadius);
            circleRightBottom.arcTo(new RectF(
                            width - bottomRightRadius * 2,
                            height - bottomRightRadius * 2,
                            width,
                            height),
                    0,
                    90);
            circleRightBottom.close();
            canvas.drawPath(circleRightBottom, paint);

        }
    }

    /**
     * The arc starts at -90°, the top point (r,0), and sweeps -90° counterclockwise to the left
     * point (0,r), where the path began.
     */
    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path circleLeftTop = new Path();
            circleLeftTop.moveTo(0, topLeftRadius);
            circleLeftTop.lineTo(0, 0);
            circleLeftTop.lineTo(topLeftRadius, 0);
            circleLeftTop.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            circleLeftTop.close();
            canvas.drawPath(circleLeftTop, paint);
        }
    }

    /**
     * The arc starts at 0°, the right point (w,r), and sweeps -90° back to the top point (w-r,0).
     */
    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path circleRightTop = new Path();
            circleRightTop.moveTo(width - topRightRadius, 0);
            circleRightTop.lineTo(width, 0);
            circleRightTop.lineTo(width, topRightRadius);
            circleRightTop.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            circleRightTop.close();
            canvas.drawPath(circleRightTop, paint);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Everything goes into a separate layer so DST_OUT erases only this view's pixels, not
        // what lies behind it. Children are drawn before the corners are cut, and restore then
        // composites the result.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint2, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec's size for EXACTLY or AT_MOST and 0 for UNSPECIFIED. For
        // example, an EXACTLY 300 width spec yields a 300×300 layout whatever the height spec
        // says.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // square layout: the height follows the measured width
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}

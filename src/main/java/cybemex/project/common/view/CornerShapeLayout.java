package cybemex.project.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.R;

/**
 * A FrameLayout whose children are clipped to a rectangle with its own radius at each corner
 * (attributes leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius, in pixels).
 */
public class CornerShapeLayout extends FrameLayout {

    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public CornerShapeLayout(Context context) {
        this(context, null);
    }

    public CornerShapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerShapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerShapeLayout);
        setRadius(a.getDimension(R.styleable.CornerShapeLayout_leftTopRadius, 0f),
                a.getDimension(R.styleable.CornerShapeLayout_rightTopRadius, 0f),
                a.getDimension(R.styleable.CornerShapeLayout_rightBottomRadius, 0f),
                a.getDimension(R.styleable.CornerShapeLayout_leftBottomRadius, 0f));
        a.recycle();
    }

    public void setRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}

/*
 * Draws a filled rounded rectangle with a triangular arrow sticking out of one side, optionally
 * outlined, and stacks its children top to bottom inside the part of the view the arrow does not
 * use. The constructor reads sizes, colour and direction from XML attributes. The setters change
 * the same fields and then request a new layout or a redraw. onMeasure and onLayout both reserve
 * mArrowHeight on the arrow's side and spacing derived from mRadius. dispatchDraw paints the
 * background shape first and then lets the children draw on top of it.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.R;

/**
 * 实现了圆角矩形和一个小箭头(方向可以是4个方向，四个对角)，可以在小箭头的方向上添加一些控件，同时对子布局有影响
 */
public class ArrowRectangleViewGroup extends ViewGroup {

    /**
     * In each direction code, the first word is the side the arrow sticks out from and the second
     * is the end of that side it sits near; mArrowOffset is measured from that end. The same
     * integers are accepted from the arrow_direction XML attribute.
     */
    public static final int ARROW_TOP_LEFT = 0x02;
    public static final int ARROW_TOP_RIGHT = 0x01;
    public static final int ARROW_LEFT_TOP = 0x03;
    public static final int ARROW_LEFT_BOTTOM = 0x04;
    public static final int ARROW_RIGHT_TOP = 0x05;
    public static final int ARROW_RIGHT_BOTTOM = 0x06;
    public static final int ARROW_BOTTOM_RIGHT = 0x07;
    public static final int ARROW_BOTTOM_LEFT = 0x08;

    /**
     * Length of the arrow's base along the edge. mArrowHeight is how far the tip projects, and
     * that same band is cut off the rectangle on the arrow's side.
     */
    private int mArrowWidth = 40;
    private int mArrowHeight = 20;
    /**
     * Corner radius, also used as inner spacing: onMeasure adds the full radius and onLayout
     * starts children half a radius in.
     */
    private int mRadius = 18;
    private int mArrowOffset = 0;
    private int mArrowDirection = ARROW_TOP_RIGHT;
    private int mBackgroundColor = Color.WHITE;
    /**
     * The stroke fields are set only through their setters and are never read from XML; with
     * strokeWidth 0 the shapes are not inset.
     */
    private boolean needStroke = false;
    private int strokeWidth = 0;
    private int strokeColor = 0xFFFFFFFF;

    public ArrowRectangleViewGroup(Context context) {
        this(context, null);
    }

    public ArrowRectangleViewGroup(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ArrowRectangleViewGroup(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        // Looping over getIndexCount/getIndex visits only the attributes actually present, so any
        // attribute that is absent keeps the field default above.
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ArrowRectangleViewGroup, def, 0);
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.ArrowRectangleViewGroup_arrow_width) {
                mArrowWidth = a.getDimensionPixelSize(attr, mArrowWidth);
            } else if (attr == R.styleable.ArrowRectangleViewGroup_arrow_height) {
                mArrowHeight = a.getDimensionPixelSize(attr, mArrowHeight);
            } else if (attr == R.styleable.ArrowRectangleViewGroup_rectangle_radius) {
                mRadius = a.getDimensionPixelSize(attr, mRadius);
            } else if (attr == R.styleable.ArrowRectangleViewGroup_background_color) {
                mBackgroundColor = a.getColor(attr, mBackgroundColor);
            } else if (attr == R.styleable.ArrowRectangleViewGroup_arrow_offset) {
                mArrowOffset = a.getDimensionPixelSize(attr, mArrowOffset);
            } else if (attr == R.styleable.ArrowRectangleViewGroup_arrow_direction) {
                mArrowDirection = a.getInt(attr, mArrowDirection);
            }
        }
        // Returns the TypedArray to its pool; it must not be read after this.
        a.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // A software layer renders this view into its own bitmap, so the transfer modes below
        // blend only with this view's pixels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mBackgroundColor);
        // DST_OVER places the fill beneath whatever is already on the layer rather than over it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        Paint paintTop = new Paint();
        paintTop.setAntiAlias(true);
        paintTop.setStyle(Paint.Style.FILL);
        paintTop.setColor(mBackgroundColor);
        paintTop.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        Paint strokePaint = null;
        if (needStroke) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(strokeColor);
            strokePaint.setAntiAlias(true);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            strokePaint.setStrokeWidth(strokeWidth);
        }
        // The body rectangle is the measured bounds minus mArrowHeight on the arrow's side, inset
        // by half the stroke width on every edge so a centred outline stays inside the view. For
        // example, width 200, height 100, arrow height 20, stroke 4 and a top arrow give (2, 22,
        // 198, 98). Odd stroke widths round down in the integer division.
        switch (mArrowDirection) {
            case ARROW_TOP_LEFT:
            case ARROW_TOP_RIGHT:
                RectF rectTop = new RectF(strokeWidth / 2, mArrowHeight + strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
                canvas.drawRoundRect(rectTop, mRadius, mRadius, paint);
                // The outline uses the same rectangle as the fill, so both share one edge.
                if (needStroke) {
                    RectF rectTopStroke = new RectF(strokeWidth / 2, mArrowHeight + strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
                    canvas.drawRoundRect(rectTopStroke, mRadius, mRadius, strokePaint);
                }
                break;
            case ARROW_LEFT_BOTTOM:
            case ARROW_LEFT_TOP:
                RectF rectLeft = new RectF(mArrowHeight + strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
                canvas.drawRoundRect(rectLeft, mRadius, mRadius, paint);
                if (needStroke) {
                    RectF rectLeftStroke = new RectF(mArrowHeight + strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
                    canvas.drawRoundRect(rectLeftStroke, mRadius, mRadius, strokePaint);
                }

                break;
            case ARROW_RIGHT_BOTTOM:
            case ARROW_RIGHT_TOP:
                RectF rectRight = new RectF(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - mArrowHeight - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
                canvas.drawRoundRect(rectRight, mRadius, mRadius, paint);
                if (needStroke) {
                    RectF rectRightStroke = new RectF(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - mArrowHeight - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
                    canvas.drawRoundRect(rectRightStroke, mRadius, mRadius, strokePaint);
                }
                break;
            case ARROW_BOTTOM_LEFT:
            case ARROW_BOTTOM_RIGHT:
                RectF rectBottom = new RectF(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - mArrowHeight - strokeWidth / 2);
                canvas.drawRoundRect(rectBottom, mRadius, mRadius, paint);
                if (needStroke) {
                    RectF rectBottomStroke = new RectF(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - mArrowHeight - strokeWidth / 2);
                    canvas.drawRoundRect(rectBottomStroke, mRadius, mRadius, strokePaint);
                }
                break;
        }

        // path is the closed triangle. topPaint is a segment along the triangle's base, drawn only
        // when stroking, that repaints the body's outline where the arrow joins it.
        Path path = new Path();
        Path topPaint = new Path();
        switch (mArrowDirection) {
            case ARROW_TOP_LEFT:
                // For example, offset 30, width 40, height 20 and stroke 0 give a base from
                // (30,20) to (70,20) and a tip at (50,0). The base segment is shortened by
                // strokeWidth at each end so the arrow's sides keep their outline.
                int x1 = mArrowOffset;
                int y1 = mArrowHeight + strokeWidth/2;
                path.moveTo(x1, y1);
                path.lineTo(x1 + mArrowWidth / 2, y1 - mArrowHeight);
                path.lineTo(x1 + mArrowWidth, y1);
                path.close();
                topPaint.moveTo(x1 + strokeWidth, y1);
                topPaint.lineTo(x1 + mArrowWidth - strokeWidth, y1);
                topPaint.close();

                break;
            case ARROW_TOP_RIGHT:
                // x1 is the right base corner here: with width 200 and offset 30, the base runs
                // from 170 back to 130 and the tip is at 150.
                x1 = getMeasuredWidth() - mArrowOffset;
                y1 = mArrowHeight + strokeWidth/2;
                path.moveTo(x1, y1);
                path.lineTo(x1 - mArrowWidth / 2, y1 - mArrowHeight);
                path.lineTo(x1 - mArrowWidth, y1);
                path.close();
                topPaint.moveTo(x1 - strokeWidth, y1);
                topPaint.lineTo(x1 - mArrowWidth + strokeWidth, y1);
                topPaint.close();
                break;
            case ARROW_LEFT_TOP:
                x1 = mArrowHeight + strokeWidth/2;
                y1 = mArrowOffset;
                path.moveTo(x1, y1);
                path.lineTo(x1 - mArrowHeight, y1 + mArrowWidth / 2);
                path.lineTo(x1, y1 + mArrowWidth);
                path.close();
                topPaint.moveTo(x1, y1 + strokeWidth);
                topPaint.lineTo(x1, y1 + mArrowWidth - strokeWidth);
                topPaint.close();
                break;
            case ARROW_LEFT_BOTTOM:
                x1 = mArrowHeight + strokeWidth/2;
                y1 = getMeasuredHeight() - mArrowOffset;
                path.moveTo(x1, y1);
                path.lineTo(x1 - mArrowHeight, y1 - mArrowWidth / 2);
                path.lineTo(x1, y1 - mArrowWidth);
                path.close();
                topPaint.moveTo(x1, y1 - strokeWidth);
                topPaint.lineTo(x1, y1 - mArrowWidth + strokeWidth);
                topPaint.close();
                break;
            case ARROW_RIGHT_TOP:
                // y1 also adds half the stroke width, so this arrow sits that much lower than a
                // LEFT_TOP arrow with the same offset.
                x1 = getMeasuredWidth() - mArrowHeight - strokeWidth/2;
                y1 = mArrowOffset + strokeWidth/2;
                path.moveTo(x1, y1);
                path.lineTo(x1 + mArrowHeight, y1 + mArrowWidth / 2);
                path.lineTo(x1, y1 + mArrowWidth);
                path.close();
                topPaint.moveTo(x1, y1 + strokeWidth);
                topPaint.lineTo(x1, y1 + mArrowWidth - strokeWidth);
                topPaint.close();
                break;
            case ARROW_RIGHT_BOTTOM:
                x1 = getMeasuredWidth() - mArrowHeight - strokeWidth/2;
                y1 = getMeasuredHeight() - mArrowOffset;
                path.moveTo(x1, y1);
                path.lineTo(x1 + mArrowHeight, y1 - mArrowWidth / 2);
                path.lineTo(x1, y1 - mArrowWidth);
                path.close();
                topPaint.moveTo(x1, y1 - strokeWidth);
                topPaint.lineTo(x1, y1 - mArrowWidth + strokeWidth);
                topPaint.close();
                break;
            case ARROW_BOTTOM_LEFT:
                x1 = mArrowOffset;
                y1 = getMeasuredHeight() - mArrowHeight - strokeWidth/2;
                path.moveTo(x1, y1);
                path.lineTo(x1 + mArrowWidth / 2, y1 + mArrowHeight);
                path.lineTo(x1 + mArrowWidth, y1);
                path.close();
                topPaint.moveTo(x1 + strokeWidth, y1);
                topPaint.lineTo(x1 + mArrowWidth - strokeWidth, y1);
                topPaint.close();

                break;
            case ARROW_BOTTOM_RIGHT:
                // x1 is the left base corner, so the right end of the base lands at width minus
                // offset: with width 200, arrow width 40 and offset 30, the base runs from 130 to
                // 170. The base segment here extends strokeWidth past both corners instead of
                // being shortened.
                x1 = getMeasuredWidth() - mArrowWidth - mArrowOffset;
                y1 = getMeasuredHeight() - mArrowHeight - strokeWidth - strokeWidth/2;
                path.moveTo(x1, y1);
                path.lineTo(x1 + mArrowWidth / 2, y1 + mArrowHeight);
                path.lineTo(x1 + mArrowWidth, y1);
                path.close();
                topPaint.moveTo(x1 - strokeWidth, y1);
                topPaint.lineTo(x1 + mArrowWidth + strokeWidth, y1);
                topPaint.close();
                break;
        }
        // The arrow fill uses SRC_OVER so it covers the rectangle where they overlap.
        canvas.drawPath(path, paintTop);
        if (needStroke) {
            path.setFillType(Path.FillType.EVEN_ODD);
            // The triangle outline is drawn first. The thick background-coloured base line drawn
            // after it hides the body's outline across the arrow's base, so the two shapes read as
            // one.
            canvas.drawPath(path, strokePaint);
            Paint paintTopStroke = new Paint();
            paintTopStroke.setStyle(Paint.Style.FILL_AND_STROKE);
            paintTopStroke.setStrokeWidth(strokeWidth);
            paintTopStroke.setColor(mBackgroundColor);
            paintTopStroke.setAntiAlias(true);
            paintTopStroke.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas.drawPath(topPaint, paintTopStroke);
        }
        // Children draw last, on top of the background shape.
        super.dispatchDraw(canvas);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // onMeasure casts every child's params to MarginLayoutParams, so children must carry that
        // type; inflating children from XML here produces it.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are stacked in child order, each at its measured height, and each spans the
        // full width of the free area. Positions come only from the measured heights, mArrowHeight
        // and mRadius.
        int count = getChildCount();
        switch (mArrowDirection) {
            case ARROW_TOP_LEFT:
            case ARROW_TOP_RIGHT:
                // The first child starts below the arrow band plus half a radius: arrow 20 and
                // radius 18 give 29.
                int allTop = mArrowHeight + mRadius / 2;
                int nextTop = allTop;
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    int childTop = nextTop;
                    int childBottom = childTop + view.getMeasuredHeight();
                    view.layout(0, childTop, r - l, childBottom);
                    nextTop = childBottom;
                }
                break;
            case ARROW_LEFT_BOTTOM:
            case ARROW_LEFT_TOP:
                // Children start to the right of the arrow band plus half a radius and extend to
                // the view's right edge.
                int allLeft = mRadius / 2 + mArrowHeight;
                nextTop = mRadius / 2;
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    int childTop = nextTop;
                    int childBottom = childTop + view.getMeasuredHeight();
                    view.layout(allLeft, childTop, r - l, childBottom);
                    nextTop = childBottom;
                }
                break;
            case ARROW_RIGHT_BOTTOM:
            case ARROW_RIGHT_TOP:
                // The right edge of each child is pulled in by the arrow band plus half a radius.
                int allRight = mRadius / 2 + mArrowHeight;
                nextTop = mRadius / 2;
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    int childTop = nextTop;
                    int childBottom = childTop + view.getMeasuredHeight();
                    view.layout(0, childTop, r - l - allRight, childBottom);
                    nextTop = childBottom;
                }
                break;
            case ARROW_BOTTOM_LEFT:
            case ARROW_BOTTOM_RIGHT:
                int allBottom = mRadius / 2 + mArrowHeight;
                // Converts b into a local bottom limit: b minus (t + allBottom). For example, t
                // 100, b 300, arrow 20 and radius 18 give 300 - 129 = 171.
                b -= t + allBottom;
                nextTop = mRadius / 2;
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    int childTop = nextTop;
                    int childBottom = childTop + view.getMeasuredHeight();
                    // A child's bottom is clipped to the limit, but nextTop below still advances
                    // by the full measured height, so later children keep the positions they would
                    // have had unclipped.
                    if (childBottom >= b) {
                        childBottom = b;
                    }
                    view.layout(0, childTop, r - l, childBottom);
                    nextTop = childTop + view.getMeasuredHeight();
                }
                break;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the widest child plus its horizontal margins, and height is the sum of child
        // heights plus vertical margins; GONE children are skipped. The result comes only from
        // children, arrow, radius and padding.
        int width = 0, height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            MarginLayoutParams margin = (MarginLayoutParams) view.getLayoutParams();
            if (view.getVisibility() != View.GONE) {
                // measureChild fits the child within the parent's spec minus this view's padding.
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, view.getMeasuredWidth() + margin.leftMargin + margin.rightMargin);
                height += view.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;
            }
        }
        switch (mArrowDirection) {
            case ARROW_TOP_LEFT:
            case ARROW_TOP_RIGHT:
                // For example, children totalling 100 with arrow 20 and radius 18 give 138 before
                // padding.
                height += mArrowHeight + mRadius;
                break;
            case ARROW_BOTTOM_LEFT:
            case ARROW_BOTTOM_RIGHT:
                height += mArrowHeight + mRadius;
                break;
            case ARROW_LEFT_TOP:
            case ARROW_LEFT_BOTTOM:
            case ARROW_RIGHT_TOP:
            case ARROW_RIGHT_BOTTOM:
                // A side arrow widens the view by the arrow band plus the radius, and the height
                // grows by the radius alone.
                width += mArrowHeight + (mRadius);
                height += (mRadius);
                break;
        }
        width += getPaddingLeft();
        width += getPaddingRight();
        height += getPaddingTop();
        height += getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        // Colour affects only drawing, so a redraw is enough; postInvalidate may also be called
        // off the UI thread.
        postInvalidate();
    }

    public void setArrowOffset(int arrowOffset) {
        mArrowOffset = arrowOffset;
        requestLayout();
    }

    public void setArrowHeight(int arrowHeight) {
        mArrowHeight = arrowHeight;
        requestLayout();
        // Arrow height feeds measurement, layout and drawing, so both a layout and a redraw are
        // requested.
        invalidate();
    }

    public void setArrowDirection(int arrowDirection) {
        mArrowDirection = arrowDirection;
        requestLayout();
    }

    /**
     * The stroke setters only store values; they show up the next time the view draws.
     */
    public void setNeedStroke(boolean needStroke) {
        this.needStroke = needStroke;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}

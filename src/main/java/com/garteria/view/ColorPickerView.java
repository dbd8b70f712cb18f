package com.garteria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.support.R;

/**
 * A bar of hues to pick a color from by touch, with a round indicator on the picked spot. The
 * picked color is reported to the OnColorPickerChangeListener while the finger moves.
 */
public class ColorPickerView extends View {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView colorPickerView, int color);

        void onStartTrackingTouch(ColorPickerView colorPickerView);

        void onStopTrackingTouch(ColorPickerView colorPickerView);
    }

    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private Orientation orientation = Orientation.HORIZONTAL;
    private boolean indicatorEnable = true;
    private boolean enable = true;
    /** Where the indicator stands along the bar, 0 to 1. */
    private float fraction = 0f;
    private int color = COLORS[0];
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
        indicatorPaint.setColor(array.getColor(R.styleable.ColorPickerView_indicatorColor, Color.WHITE));
        indicatorEnable = array.getBoolean(R.styleable.ColorPickerView_indicatorEnable, true);
        orientation = array.getInt(R.styleable.ColorPickerView_orientation, 0) == 1 ? Orientation.VERTICAL : Orientation.HORIZONTAL;
        array.recycle();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        barPaint.setShader(null);
        invalidate();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getColor() {
        return color;
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    private boolean isHorizontal() {
        return orientation == Orientation.HORIZONTAL;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barPaint.setShader(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The bar is half as thick as the view, centred; the indicator fills the thickness.
        float thickness = isHorizontal() ? height : width;
        float radius = thickness / 2f;
        if (isHorizontal()) {
            barRect.set(getPaddingLeft() + radius, getPaddingTop() + thickness / 4f, getPaddingLeft() + width - radius, getPaddingTop() + thickness * 3 / 4f);
        } else {
            barRect.set(getPaddingLeft() + thickness / 4f, getPaddingTop() + radius, getPaddingLeft() + thickness * 3 / 4f, getPaddingTop() + height - radius);
        }
        if (barPaint.getShader() == null) {
            barPaint.setShader(isHorizontal()
                    ? new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP)
                    : new LinearGradient(0, barRect.top, 0, barRect.bottom, COLORS, null, Shader.TileMode.CLAMP));
        }
        float barRadius = (isHorizontal() ? barRect.height() : barRect.width()) / 2f;
        canvas.drawRoundRect(barRect, barRadius, barRadius, barPaint);
        if (indicatorEnable) {
            float cx = isHorizontal() ? barRect.left + barRect.width() * fraction : barRect.centerX();
            float cy = isHorizontal() ? barRect.centerY() : barRect.top + barRect.height() * fraction;
            canvas.drawCircle(cx, cy, radius, indicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || barRect.isEmpty()) {
            return false;
        }
        float position = isHorizontal() ? (event.getX() - barRect.left) / barRect.width() : (event.getY() - barRect.top) / barRect.height();
        fraction = Math.max(0f, Math.min(1f, position));
        color = colorAt(fraction);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        if (listener != null) {
            listener.onColorChanged(this, color);
        }
        invalidate();
        return true;
    }

    /** The bar's color at a fraction of its length, between its two nearest stops. */
    private static int colorAt(float fraction) {
        float scaled = fraction * (COLORS.length - 1);
        int index = Math.min((int) scaled, COLORS.length - 2);
        float t = scaled - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.rgb(
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}

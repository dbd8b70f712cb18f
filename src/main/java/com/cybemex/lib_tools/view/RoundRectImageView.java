package com.cybemex.lib_tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cybemex.lib_tools.R;

/**
 * Draws its image clipped to a rounded rectangle of rriv_roundrect_radius, on
 * rriv_roundrect_background_color, with a border of rriv_border_width in rriv_border_color around
 * it, or over its edge with rriv_border_overlay.
 */
public class RoundRectImageView extends AppCompatImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;
    private int borderWidth;
    private int backgroundColor;
    private boolean borderOverlay;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView);
        radius = a.getDimension(R.styleable.RoundRectImageView_rriv_roundrect_radius, 0f);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundRectImageView_rriv_border_width, 0);
        borderOverlay = a.getBoolean(R.styleable.RoundRectImageView_rriv_border_overlay, false);
        backgroundColor = a.getColor(R.styleable.RoundRectImageView_rriv_roundrect_background_color, Color.TRANSPARENT);
        int borderColor = a.getColor(R.styleable.RoundRectImageView_rriv_border_color, Color.TRANSPARENT);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
    }

    public void setBorderColor(int color) {
        if (borderPaint.getColor() != color) {
            borderPaint.setColor(color);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = borderOverlay ? 0f : borderWidth;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        if (backgroundColor != Color.TRANSPARENT) {
            canvas.drawColor(backgroundColor);
        }
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            rect.set(half, half, getWidth() - half, getHeight() - half);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rect, radius + half, radius + half, borderPaint);
        }
    }
}

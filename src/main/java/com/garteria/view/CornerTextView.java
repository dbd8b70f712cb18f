package com.garteria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.support.R;

/**
 * TextView on a rounded rectangle: corner_Size is the corner radius, borderWidth and
 * borderWidthColor the outline, and the fill is the corner color that setCornerColor sets.
 */
public class CornerTextView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public CornerTextView(Context context) {
        this(context, null);
    }

    public CornerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CornerTextView);
        int borderWidth = array.getDimensionPixelSize(R.styleable.CornerTextView_borderWidth, 0);
        int borderColor = array.getColor(R.styleable.CornerTextView_borderWidthColor, Color.TRANSPARENT);
        float cornerSize = array.getDimension(R.styleable.CornerTextView_corner_Size, 0);
        array.recycle();
        background.setCornerRadius(cornerSize);
        background.setStroke(borderWidth, borderColor);
        background.setColor(Color.TRANSPARENT);
        setBackground(background);
    }

    public void setCornerColor(int color) {
        background.setColor(color);
        invalidate();
    }
}

package com.garteria.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytarex.widget.R;

/**
 * One settings row: the type text on the left and its value on the right, optionally followed by
 * an end icon (type_text, value_text, their colors, tv_size, end_icon, drawable_padding).
 */
public class TypeValueView extends LinearLayout {

    private final TextView typeView;
    private final TextView valueView;

    public TypeValueView(Context context) {
        this(context, null);
    }

    public TypeValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        typeView = new TextView(context);
        valueView = new TextView(context);
        valueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(typeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TypeValueView);
        typeView.setText(array.getString(R.styleable.TypeValueView_type_text));
        valueView.setText(array.getString(R.styleable.TypeValueView_value_text));
        typeView.setTextColor(array.getColor(R.styleable.TypeValueView_type_text_color, Color.WHITE));
        valueView.setTextColor(array.getColor(R.styleable.TypeValueView_value_text_color, Color.WHITE));
        float textSize = array.getDimension(R.styleable.TypeValueView_tv_size, 0);
        if (textSize > 0) {
            typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        Drawable endIcon = array.getDrawable(R.styleable.TypeValueView_end_icon);
        if (endIcon != null) {
            valueView.setCompoundDrawablesWithIntrinsicBounds(null, null, endIcon, null);
            valueView.setCompoundDrawablePadding(array.getDimensionPixelSize(R.styleable.TypeValueView_drawable_padding, 0));
        }
        array.recycle();
    }

    public void setValue(int resId) {
        valueView.setText(resId);
    }
}

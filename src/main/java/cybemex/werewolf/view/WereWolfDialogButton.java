/*
 * Builds a centered AppCompatButton from its own styled attributes (text size, text color, text
 * and background) and offers plain setters that forward to the standard Button methods.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.R;

public class WereWolfDialogButton extends AppCompatButton {

    public WereWolfDialogButton(@NonNull Context context) {
        this(context, null);
    }

    public WereWolfDialogButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WereWolfDialogButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the WereWolfDialogButton attributes with the given default style; the TypedArray
        // is recycled at the end, once all values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WereWolfDialogButton, defStyleAttr, 0);
        setGravity(Gravity.CENTER);
        // The 0 default is only a placeholder; hasValue below decides whether the size is applied.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.WereWolfDialogButton_button_textSize, 0);
        // Scales the attribute size to 85 percent, so 20 px becomes 17 px. A missing attribute
        // keeps the default size.
        if (typedArray.hasValue(R.styleable.WereWolfDialogButton_button_textSize)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.85F);
        }
        // Black is used when no text color is given.
        int textColor = typedArray.getColor(R.styleable.WereWolfDialogButton_button_textColor, Color.BLACK);
        setTextColor(textColor);
        // A missing text attribute yields null, which leaves the button text empty.
        String text = typedArray.getString(R.styleable.WereWolfDialogButton_button_text);
        setText(text);
        Drawable background = typedArray.getDrawable(R.styleable.WereWolfDialogButton_button_background);
        // Without a background attribute the background from the theme stays.
        if (background != null) {
            setBackground(background);
        }
        typedArray.recycle();
    }

    /**
     * Returns this view itself, typed as a plain Button.
     */
    public Button getButton() {
        return this;
    }


    public void setButtonText(String text) {
        setText(text);
    }


    public void setButtonBackGround(Drawable drawable) {
        setBackground(drawable);
    }


    public void setButtonOnClickListener(View.OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }

    public void setButtonTextColor(int color) {
        setTextColor(color);
    }

    public void setButtonBackGroundResource(int resourceId) {
        setBackgroundResource(resourceId);
    }
}

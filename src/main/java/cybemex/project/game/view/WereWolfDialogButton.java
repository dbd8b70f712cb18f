/*
 * Button with centered text whose size, color, label and background come from the
 * WereWolfDialogButton styleable attributes, read once in the constructor. The public setters and
 * getButton pass straight through to the inherited Button methods.
 */
package cybemex.project.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.AppResources;

public class WereWolfDialogButton extends AppCompatButton {


    public WereWolfDialogButton(@NonNull Context context) {
        this(context, null);
    }

    public WereWolfDialogButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    /**
     * Resolves attrs against defStyleAttr, which the two-argument constructor sets to the platform
     * buttonStyle. Text color falls back to black, and a missing text attribute yields null, which
     * setText shows as empty. The background is replaced only when a drawable is given, so
     * otherwise the style's own background stays.
     */
    public WereWolfDialogButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleRes.WereWolfDialogButton,
                defStyleAttr, 0);
        int textSize = typedArray.getDimensionPixelSize(AppResources.StyleRes.WereWolfDialogButton_button_textSize, 0);
        // The size is read in pixels and set in pixel units so it is not scaled again, then shrunk
        // by 0.85; for example, 40 px becomes 34 px. A missing attribute keeps the default size.
        if (typedArray.hasValue(AppResources.StyleRes.WereWolfDialogButton_button_textSize)) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.85f);
        }
        this.setTextColor(typedArray.getColor(AppResources.StyleRes.WereWolfDialogButton_button_textColor, Color.BLACK));
        this.setText(typedArray.getString(AppResources.StyleRes.WereWolfDialogButton_button_text));
        Drawable drawable = typedArray.getDrawable(AppResources.StyleRes.WereWolfDialogButton_button_background);
        if (drawable != null) {
            this.setBackground(drawable);
        }
        // Recycled once every value has been read; nothing reads from the array after this.
        typedArray.recycle();
    }

    public void setButtonBackGround(Drawable background) {
        this.setBackground(background);
    }

    public void setButtonBackGroundResource(int resId) {
        this.setBackgroundResource(resId);
    }

    public void setButtonText(String text) {
        this.setText(text);
    }

    public void setButtonTextColor(int color) {
        this.setTextColor(color);
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    /**
     * Returns this view itself, typed as Button.
     */
    public Button getButton() {
        return this;
    }
}

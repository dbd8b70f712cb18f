/*
 * Text view whose background is a GradientDrawable built from styled attributes. The fill color
 * defaults to white and the corner radius to 0, and the border, black by default, is drawn only
 * when its width is above zero. setBackgroungColor later changes only the fill.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.R;

public class RoundTextView extends AppCompatTextView {
    public RoundTextView(Context context) {
        this(context,null);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Casts the current background, so it works only while the background is still the
     * GradientDrawable set in the constructor; any other background fails here.
     */
    public void setBackgroungColor(@ColorInt int color){
        GradientDrawable drawable = (GradientDrawable) this.getBackground();
        drawable.setColor(color);
    }


    public RoundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundTextView,defStyleAttr,0);
        if (a != null) {
            int mBorderWidth = a.getDimensionPixelSize(R.styleable.RoundTextView_rtvBorderWidth,0);
            int mBorderColor = a.getColor(R.styleable.RoundTextView_rtvBorderColor,Color.BLACK);
            float mRadius = a.getDimension(R.styleable.RoundTextView_rtvRadius,0f);
            int bgColor = a.getColor(R.styleable.RoundTextView_rtvBgColor,Color.WHITE);
            // All values are read before recycle, which must come last.
            a.recycle();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(bgColor);
            drawable.setCornerRadius(mRadius);
            // A width of zero or less leaves the shape without a stroke, so the border color then
            // has no effect.
            if (mBorderWidth > 0) {
                drawable.setStroke(mBorderWidth,mBorderColor);
            }
            this.setBackground(drawable);
        }
    }
}

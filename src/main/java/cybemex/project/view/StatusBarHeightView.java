/*
 * LinearLayout sized by the system status bar height, read from the platform's status_bar_height
 * dimension. With use_type 0 it measures exactly that tall, acting as a spacer. With use_type 1 it
 * adds that height as top padding and measures normally.
 */
package cybemex.project.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.R;

public class StatusBarHeightView extends LinearLayout {

    public int statusBarHeight;

    public int useType;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform resource is missing, statusBarHeight stays 0, so a type-0 view measures
        // zero pixels high.
        if (resourceId > 0) {
            this.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            this.useType = array.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            array.recycle();
        }

        if (this.useType == 1) {
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height ignores heightMeasureSpec and any children. Only the width follows the spec. Any
        // use_type other than 0 measures normally, and only type 1 gets the padding.
        if (this.useType == 0) {
            int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(width, this.statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

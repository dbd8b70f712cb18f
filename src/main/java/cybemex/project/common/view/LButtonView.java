/*
 * Lays out up to six visible children in one row. With more visible children, it rebuilds itself
 * into a vertical layout whose first row holds six of them as square cells. onMeasure detects this
 * case, sizes the cells and sets needLayout; the next onLayout clears that flag and moves the
 * children into the new structure.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.garteria.view.ScreenUtils;
import com.cybemex.lib_tools.view.LLinearLayout;

public class LButtonView extends LLinearLayout {
    private final int lineCount = 6;
    private int childSize = 0;
    private int marginTop = ScreenUtils.dip2px(4);
    private int marginEnd = ScreenUtils.dip2px(4);
    private boolean needLayout = false;

    public LButtonView(@NonNull Context context) {
        super(context);
    }

    public LButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LButtonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getVisiChildCount() {
        int count = getChildCount();
        int visiCount = 0;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != View.GONE) {
                visiCount++;
            }
        }
        return visiCount;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only onMeasure sets needLayout, when more than lineCount children are visible; clearing
        // it here makes the rebuild run once per such measure.
        if (!needLayout) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        needLayout = false;
        // keep the children before they are detached
        View[] children = new View[getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = getChildAt(i);
        }
        // After the rebuild the row holds the first lineCount visible children and the remaining
        // children follow it. With fewer than 2 * lineCount visible children, later measures stay
        // at or below lineCount, so the rebuild runs once.
        removeAllViews();
        setOrientation(LinearLayoutCompat.VERTICAL);
        ViewGroup linearLayout = new LLinearLayout(getContext());
        // This pass skips super.onLayout; the addView calls request a new layout, and the moved
        // children are positioned in that one.
        addView(linearLayout);
        int placed = 0;
        for (View v : children) {
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(childSize, childSize);
            params.topMargin = marginTop;
            params.setMarginEnd(marginEnd);
            // GONE children met before the sixth visible one still go into the row but don't count
            // toward the six. Every later child is added straight to this vertical layout, below
            // the row.
            if (placed < lineCount) {
                linearLayout.addView(v, params);
                if (v.getVisibility() != View.GONE) {
                    placed++;
                }
            } else {
                addView(v, params);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getVisiChildCount();
        if (count <= lineCount) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needLayout = true;
        //计算子view的大小
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width left for six cells after padding and five end margins. For 360px with no padding
        // and a 12px margin it is 300, so childSize is 50 and the height is 2 × 50 + 12 = 112.
        int innerWidth = width - (getPaddingStart() + getPaddingEnd()) - marginEnd * (lineCount - 1);
        childSize = (innerWidth / lineCount);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(2 * childSize + marginTop, MeasureSpec.EXACTLY));
    }
}

/*
 * Wraps a FlowLayout of medals in a FrameLayout so React Native can host it, and lays the view out
 * itself. Every requestLayout call posts a pass that measures at the current width with unbounded
 * height and then places the view at its own top-left. The inner layout fills this view and is
 * destroyed when the view is detached.
 */
package cybemex.werewolf.reactnative.bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cybemex.project.common.view.FlowLayout;

public class RNMedalsView extends FrameLayout
{

    public final FlowLayout medalsLayout;

    public RNMedalsView(@NonNull Context context)
    {
        this(context, null);
    }

    public RNMedalsView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RNMedalsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        medalsLayout = new FlowLayout(context);
        medalsLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(medalsLayout);
    }

    @Override
    public void onDetachedFromWindow()
    {
        // The superclass handling runs first, then destroy is called on the inner layout each time
        // the view leaves the window.
        super.onDetachedFromWindow();
        if (medalsLayout != null)
        {
            medalsLayout.destroy();
        }
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void requestLayout()
    {
        super.requestLayout();
        // Posted so that the measure and layout run later on the UI thread, not inside this call.
        post(this::measureAndLayout);
    }

    // React Native does not lay out native children by itself, so measure and lay out manually.
    private void measureAndLayout()
    {
        // Width stays at the last measured width. Height is UNSPECIFIED, so the size value 0 is
        // ignored and the content picks the height that sets the bottom edge below.
        measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(DEFAULT_VALUE, MeasureSpec.UNSPECIFIED));
        layout(getLeft(), getTop(), getLeft() + getMeasuredWidth()
                , getTop() + getMeasuredHeight());
    }

}

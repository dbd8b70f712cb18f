/*
 * Image view that keeps a width-to-height ratio: when exactly one of the two dimensions is fixed
 * by the parent, onMeasure derives the other from the ratio. The ratio comes from the background's
 * intrinsic size at construction, from the decoded bitmap in setBackgroundResource, or directly
 * from setRatio. While the ratio is zero, measuring is left to ImageView.
 */
package com.garteria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {
    private Context context;
    /**
     * Width divided by height. A value of 0 means unknown and turns off the resizing in onMeasure.
     */
    private float ratio;

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        updateRatio();
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updateRatio();
    }

    public RatioImageView(Context context) {
        super(context);
        this.context = context;
        updateRatio();
    }

    /**
     * The int argument is not used; the ratio is taken from the background.
     *
     * @param context
     * @param avgRatio - ignored
     */
    public RatioImageView(Context context, int avgRatio) {
        super(context);
        this.context = context;
        updateRatio();
    }

    /**
     * Sets the background and takes the width / height ratio from the decoded bitmap.
     *
     * @param resid
     */
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resid);
        // A resource that does not decode to a bitmap leaves the previous ratio in place.
        if (bitmap == null) {
            return;
        }
        ratio = (float) bitmap.getWidth() / bitmap.getHeight();
    }

    private void updateRatio() {
        // Skips a missing background or one with no intrinsic size, which also avoids dividing by
        // zero.
        if (getBackground() == null || getBackground().getIntrinsicWidth() <= 0
                || getBackground().getIntrinsicHeight() <= 0) {
            return;
        }
        ratio = (float) getBackground().getIntrinsicWidth()
                / getBackground().getIntrinsicHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Padding is removed so the ratio applies to the content area, then added back when the
        // exact spec is built.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop()
                - getPaddingBottom();

        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY
                && ratio != 0) {
            // Rounds to the nearest pixel. For example, a 300 px exact width with 10 px padding on
            // each side gives 280; at ratio 2.0 that is 140 + 0.5 = 140.5, truncated to 140, plus
            // top and bottom padding.
            int height = (int) ((widthSize / ratio) + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY
                && ratio != 0) {
            int width = (int) ((heightSize * ratio) + 0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    width + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }

        // If both dimensions or neither is exact, the specs pass through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Builds a row of rating icons in a horizontal LinearLayout from styled attributes, picking a
 * full, half or empty drawable for each position from a fractional grade. setGrade rebuilds every
 * child on each call, can make each icon clickable so that it sets an integer grade by calling
 * setGrade again, and can append the grade as text. The icon size comes from the view's own
 * layout_height attribute, which only the three-argument constructor reads.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.view.ScreenUtils;

import java.util.Locale;

public class GradeView extends LinearLayout {
    private int mTotalNum;
    private Drawable mSrc;
    private Drawable mHalf;
    private Drawable mBg;
    private float mPadding;
    private ImageView[] mImageViews;
    private int mHeight;
    private float mGrade;

    public GradeView(@NonNull Context context) {
        // This constructor reads no attributes, so mTotalNum stays 0 and mImageViews stays null;
        // setGrade then accepts only 0 and builds no icons.
        super(context);
    }

    public float getGrade() {
        return mGrade;
    }

    public void setGrade(float grade, boolean canEdit, boolean showNum) {
        removeAllViews();
        // An out-of-range grade leaves the layout empty, because removeAllViews already ran, and
        // keeps the previous mGrade.
        if (grade < 0 || grade > mTotalNum) {
            return;
        }
        // Once this is true, every later position gets the empty drawable.
        boolean setBg = false;
        for (int i = 0; i < mTotalNum; i++) {
            mImageViews[i] = new ImageView(getContext());
            mImageViews[i].setPadding((int) mPadding, 0, (int) mPadding, 0);
            mImageViews[i].setLayoutParams(new LayoutParams(mHeight, mHeight));
            if (setBg) {
                mImageViews[i].setImageDrawable(mBg);
                addView(mImageViews[i]);
                if (canEdit) {
                    final int finalGrade = i + 1;
                    // Clicking the icon at index i sets the grade to i + 1, keeps editing on and
                    // keeps the same showNum choice.
                    mImageViews[i].setOnClickListener((v) -> setGrade(finalGrade, true, showNum));
                }
                continue;
            }
            // tempGrade is the share of this position covered, in tenths. For grade 3.6, positions
            // 0 to 2 get 36, 26 and 16, which are above 10, so they are full. Position 3 gets 6,
            // which is half. Position 4 is then empty through setBg. For 3.2, position 3 gets 2
            // and is empty.
            float tempGrade = grade * 10 - i * 10;
            if (tempGrade <= 3) {
                setBg = true;
                mImageViews[i].setImageDrawable(mBg);
                addView(mImageViews[i]);
                if (canEdit) {
                    final int finalGrade = i + 1;
                    mImageViews[i].setOnClickListener((v) -> setGrade(finalGrade, true, showNum));
                }
                continue;
            }
            if (tempGrade <= 8) {
                setBg = true;
                mImageViews[i].setImageDrawable(mHalf);
                addView(mImageViews[i]);
                if (canEdit) {
                    final int finalGrade = i + 1;
                    mImageViews[i].setOnClickListener((v) -> setGrade(finalGrade, true, showNum));
                }
                continue;
            }
            if (tempGrade <= 10) {
                setBg = true;
                mImageViews[i].setImageDrawable(mSrc);
                addView(mImageViews[i]);
                if (canEdit) {
                    final int finalGrade = i + 1;
                    mImageViews[i].setOnClickListener((v) -> setGrade(finalGrade, true, showNum));
                }
            } else {
                mImageViews[i].setImageDrawable(mSrc);
                addView(mImageViews[i]);
                if (canEdit) {
                    final int finalGrade = i + 1;
                    mImageViews[i].setOnClickListener((v) -> setGrade(finalGrade, true, showNum));
                }
            }
        }
        if (showNum) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, mHeight));
            textView.setText(String.format(Locale.getDefault(), "%.1f", grade));
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            // The text size in sp is 70% of the icon height in dp, truncated first: a 60px height
            // at density 3 gives 20 × 0.7 = 14.
            textView.setTextSize((int) (mHeight / ScreenUtils.density) * 0.7f);
            addView(textView);
        }
        mGrade = grade;
    }

    public GradeView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradeView, defStyleAttr, 0);
        mTotalNum = a.getInteger(R.styleable.GradeView_gv_num, 5);
        mSrc = a.getDrawable(R.styleable.GradeView_gv_src);
        mHalf = a.getDrawable(R.styleable.GradeView_gv_half);
        mBg = a.getDrawable(R.styleable.GradeView_gv_bg);
        mPadding = a.getDimension(R.styleable.GradeView_gv_padding, ScreenUtils.dp2px(3));
        a.recycle();
        setClipChildren(false);
        TypedArray ar = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
        // Without a numeric layout_height this falls back to WRAP_CONTENT, so icons get
        // wrap-content width and height.
        mHeight = ar.getDimensionPixelSize(0, LayoutParams.WRAP_CONTENT);
        ar.recycle();
        mImageViews = new ImageView[mTotalNum];
    }
}

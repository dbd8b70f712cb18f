/*
 * A page-indicator row with one image per item: the current index uses mSelResId and every other
 * index uses mNorResId. Only the two-argument constructor reads the styleable attributes; the
 * others keep the default drawables and zero padding. The two count setters rebuild the children,
 * and setCurrentItem only repaints the existing ones. A count of 0 or 1 shows no dots.
 */
package cybemex.project.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.R
import com.garteria.view.ScreenUtils

class RoundNavigationView : LinearLayout {

    private var mContext: Context
    private var mItemCount: Int = 0
    private var mCurrentItem: Int = 0
    private var mSelResId: Int = R.drawable.drawable_round_white
    private var mNorResId: Int = R.drawable.drawable_voice_room_pager_not_selected
    /**
     * Left and right padding in pixels for each dot. It stays 0 unless the attributes are read,
     * where the default is 2 dp.
     */
    private var mSpan: Int = 0;

    constructor(context: Context) :
            super(context) {
        mContext = getContext()
    }

    constructor(context: Context, attrs: AttributeSet) :
            super(context, attrs) {
        mContext = getContext()
        initTypedArray(context, attrs);
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        mContext = getContext()
    }

    /**
     * Missing attributes fall back to the same drawables the fields start with. The typed array is
     * recycled once read.
     */
    private fun initTypedArray(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundNavigationView)
        mSelResId = typedArray.getResourceId(R.styleable.RoundNavigationView_rnvSel, R.drawable.drawable_round_white)
        mNorResId = typedArray.getResourceId(R.styleable.RoundNavigationView_rnvNor, R.drawable.drawable_voice_room_pager_not_selected)
        mSpan = typedArray.getDimensionPixelSize(R.styleable.RoundNavigationView_rnvSpan, ScreenUtils.dip2px(2f))
        typedArray.recycle();
    }

    /**
     * Removes the old dots first, then marks mCurrentItem as selected. Calling setCurrentItem
     * beforehand therefore keeps the selection.
     */
    fun setItemCount(count: Int) {
        mItemCount = count
        if (childCount > 0) {
            removeAllViews()
        }
        if (mItemCount > 1) {
            for (i in 0 until mItemCount) {
                val imageView = AppCompatImageView(mContext)
                if (mCurrentItem == i) {
                    imageView.setImageResource(mSelResId)
                } else {
                    imageView.setImageResource(mNorResId)
                }
                imageView.setPadding(mSpan, 0, mSpan, 0)
                addView(imageView)
            }
        }
    }

    /**
     * Works like setItemCount, but each dot gets a fixed 7×1.5 dp size with 1 dp margins on both
     * sides. For example, 4 items span 4×(7+2) = 36 dp.
     */
    fun setSmalItemCount(count: Int) {
        mItemCount = count
        if (childCount > 0) {
            removeAllViews()
        }
        if (mItemCount > 1) {
            for (i in 0 until mItemCount) {
                val imageView = AppCompatImageView(mContext)
                if (mCurrentItem == i) {
                    imageView.setImageResource(mSelResId)
                } else {
                    imageView.setImageResource(mNorResId)
                }
                var params = LinearLayout.LayoutParams(ScreenUtils.dip2px(7f), ScreenUtils.dip2px(1.5f))
                params.marginStart = ScreenUtils.dip2px(1f)
                params.marginEnd = ScreenUtils.dip2px(1f)
                params.leftMargin = ScreenUtils.dip2px(1f);
                params.rightMargin = ScreenUtils.dip2px(1f);
                imageView.layoutParams = params
                imageView.setPadding(mSpan, 0, mSpan, 0)
                addView(imageView)
            }
        }
    }

    /**
     * Expects children built for the current count by one of the count setters, since each child
     * is cast by index. An index outside 0 until count leaves every dot unselected. For example,
     * count 3 with index 1 highlights the second dot.
     */
    fun setCurrentItem(currentItem: Int) {
        mCurrentItem = currentItem
        if (mItemCount > 1) {
            for (i in 0 until mItemCount) {
                val imageView = getChildAt(i) as AppCompatImageView
                if (mCurrentItem == i) {
                    imageView.setImageResource(mSelResId)
                } else {
                    imageView.setImageResource(mNorResId)
                }
            }
        }
    }

}

/*
 * Draws a row of page indicator dots, one image per page, with the current page in the selected
 * drawable. setItemCount builds the dots, and setCurrentItem recolors them. A count of one or less
 * shows no dots.
 */
package cybemex.project.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.R

class OvalNavigationView : LinearLayout {

    private var mItemCount: Int = 0
    private var mCurrentItem: Int = 0
    /**
     * Copy of the view's own context, used to create the dot images.
     */
    private var mContext: Context

    constructor(context: Context) : super(context) { mContext = this.context }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { mContext = this.context }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { mContext = this.context }

    fun setCurrentItem(position: Int) {
        // Stored even when no dots exist, so a later setItemCount marks the right dot.
        mCurrentItem = position
        if (mItemCount > 1) {
            // Assumes the children come from setItemCount with this same count, because each child
            // is cast to an image view. A position outside 0 until count leaves no dot selected.
            for (i in 0 until (mItemCount)) {
                val childAt = getChildAt(i) as AppCompatImageView
                if (mCurrentItem == i) {
                    childAt.setImageResource(R.drawable.drawable_voice_room_pager_selected)
                } else {
                    childAt.setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
                }
            }
        }
    }

    fun setItemCount(itemCount: Int) {
        mItemCount = itemCount
        if (childCount > 0) {
            // Rebuilds from scratch, so calling it again with a new count drops the old dots.
            removeAllViews()
        }
        // One page or none leaves the row empty.
        if (mItemCount > 1) {
            for (i in 0 until (mItemCount)) {
                val appCompatImageView = AppCompatImageView(mContext)
                if (mCurrentItem == i) {
                    appCompatImageView.setImageResource(R.drawable.drawable_voice_room_pager_selected)
                } else {
                    appCompatImageView.setImageResource(R.drawable.drawable_voice_room_pager_not_selected)
                }
                // These are raw pixel values, not dp, so the spacing gets smaller as screen
                // density goes up.
                appCompatImageView.setPadding(5, 3, 5, 3)
                addView(appCompatImageView)
            }
        }

    }

}

package cybemex.project.common.exhibition.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.R
import com.garteria.view.ScreenUtils

class TabView : ConstraintLayout {
    private val tabText: TextView
    // the label itself, for callers that restyle it
    val tabTextView: TextView get() = tabText
    val pointView: ImageView

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Views are created, given resource ids and added before the ConstraintSet is built, because
     * the set refers to children by id and applyTo only affects children already in the layout.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        tabText = TextView(context)
        pointView = ImageView(context)

        tabText.id = R.id.tab
        tabText.compoundDrawablePadding = drawablePadding
        tabText.setTextColor(Color.WHITE)
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
        tabText.isSingleLine = true
        addView(tabText)

        pointView.id = R.id.tab_point
        pointView.setImageResource(R.drawable.drawable_gift_shape_red_point)
        addView(pointView)

        val set = ConstraintSet()
        // Tying all four sides of the label to the parent centres it both ways while its size
        // stays wrap-content.
        set.connect(tabText.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(tabText.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(tabText.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(tabText.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.constrainWidth(tabText.id, ConstraintSet.WRAP_CONTENT)
        set.constrainHeight(tabText.id, ConstraintSet.WRAP_CONTENT)

        // The dot's end and top follow the label's end and top, so it sits on the label's
        // top-right corner (top-left in right-to-left layouts) and moves as the text width
        // changes.
        set.connect(pointView.id, ConstraintSet.END, tabText.id, ConstraintSet.END)
        set.connect(pointView.id, ConstraintSet.TOP, tabText.id, ConstraintSet.TOP)
        set.constrainWidth(pointView.id, ConstraintSet.WRAP_CONTENT)
        set.constrainHeight(pointView.id, ConstraintSet.WRAP_CONTENT)
        set.applyTo(this)
    }

    fun setPointVisible(boolean: Boolean) {
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        pointView.visibility = if (boolean) View.VISIBLE else View.GONE
    }

    fun getTabText(): String {
        return tabText.text.toString()
    }

    fun setTabSize(size: Float) {
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    fun setTabText(text: String) {
        tabText.text = text
    }

    companion object {
        /**
         * Converted from 2dp once and shared by every TabView.
         */
        val drawablePadding = ScreenUtils.dpToPx(2F)
    }
}

package cybemex.project.view.wheelpicker

import android.content.Context
import android.util.AttributeSet

/**
 * A wheel of items, on the platform's number picker: each item shows as its text, and the item
 * that comes to rest in the middle is reported with its position.
 */
class WheelPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.widget.NumberPicker(context, attrs) {

    fun interface OnItemSelectedListener {
        fun onWheelItemSelected(picker: WheelPicker?, data: Any?, position: Int)
    }

    private var data: List<*> = emptyList<Any>()

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    fun setData(items: List<*>?) {
        data = items ?: emptyList<Any>()
        // The displayed values must be cleared before a shorter range is set.
        displayedValues = null
        minValue = 0
        maxValue = maxOf(data.size - 1, 0)
        displayedValues = if (data.isEmpty()) null else data.map { it.toString() }.toTypedArray()
        value = 0
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        if (listener == null) {
            setOnValueChangedListener(null)
        } else {
            setOnValueChangedListener { _, _, newVal -> listener.onWheelItemSelected(this, data.getOrNull(newVal), newVal) }
        }
    }
}

package cybemex.project.view

import android.content.Context
import android.util.AttributeSet

/**
 * The platform's number picker, reporting value changes with this picker as the source. Values
 * start at 1 unless minValue is set, as the lucky bag's time picker reads them (1-based).
 */
class NumberPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.widget.NumberPicker(context, attrs) {

    init {
        minValue = 1
    }

    interface OnValueChangeListener {
        fun onValueChange(picker: NumberPicker?, oldValue: Int, newValue: Int)
    }

    fun setOnValueChangedListener(listener: OnValueChangeListener?) {
        if (listener == null) {
            super.setOnValueChangedListener(null)
        } else {
            super.setOnValueChangedListener { _, oldVal, newVal -> listener.onValueChange(this, oldVal, newVal) }
        }
    }
}

package cybemex.project.view.ait

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An input that tells where its cursor moves to, so a mention is never split by the cursor.
 */
class NoteContentEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    fun interface InputSelectionChangedCallback {
        fun onSelectionChanged(selection: Int)
    }

    private var selectionCallback: InputSelectionChangedCallback? = null

    fun setOnInputMethodMessage(callback: InputSelectionChangedCallback?) {
        selectionCallback = callback
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionCallback?.onSelectionChanged(selStart)
    }
}

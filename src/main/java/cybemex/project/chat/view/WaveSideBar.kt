package cybemex.project.chat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.R

/**
 * The letter index at the side of a contact list: touching or sliding over a letter reports it,
 * and the letter under the finger is drawn bold and pushed out towards the list.
 */
class WaveSideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    fun interface OnSelectIndexItemListener {
        fun sIndexItem(word: String)
    }

    private var indexItems: Array<String> = arrayOf()
    private var listener: OnSelectIndexItemListener? = null
    private var currentIndex = -1
    /**
     * With lazy respond the letter is reported when the finger lifts, not while it moves.
     */
    private var lazyRespond = false
    private var maxOffset: Float
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        var textColor = Color.GRAY
        var textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        maxOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics)
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.WaveSideBar)
            lazyRespond = a.getBoolean(R.styleable.WaveSideBar_sidebar_lazy_respond, false)
            textColor = a.getColor(R.styleable.WaveSideBar_sidebar_text_color, textColor)
            textSize = a.getDimension(R.styleable.WaveSideBar_sidebar_text_size, textSize)
            maxOffset = a.getDimension(R.styleable.WaveSideBar_sidebar_max_offset, maxOffset)
            a.recycle()
        }
        paint.color = textColor
        paint.textSize = textSize
        paint.textAlign = Paint.Align.CENTER
    }

    fun setIndexItems1(items: Array<String>) {
        indexItems = items
        currentIndex = -1
        requestLayout()
        invalidate()
    }

    fun setOnSelectIndexItemListener(listener: OnSelectIndexItemListener?) {
        this.listener = listener
    }

    private fun itemHeight(): Float {
        return if (indexItems.isEmpty()) 0f else height.toFloat() / indexItems.size
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val itemHeight = itemHeight()
        val baseX = width - paddingRight - paint.textSize
        indexItems.forEachIndexed { index, word ->
            val selected = index == currentIndex
            paint.isFakeBoldText = selected
            val x = if (selected) baseX - maxOffset else baseX
            val y = itemHeight * index + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(word, x, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (indexItems.isEmpty()) {
            return super.onTouchEvent(event)
        }
        val index = (event.y / itemHeight()).toInt().coerceIn(0, indexItems.size - 1)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (index != currentIndex) {
                    currentIndex = index
                    if (!lazyRespond) {
                        listener?.sIndexItem(indexItems[index])
                    }
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (lazyRespond && currentIndex >= 0) {
                    listener?.sIndexItem(indexItems[currentIndex])
                }
                currentIndex = -1
                invalidate()
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}

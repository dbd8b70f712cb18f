/*
 * Builds a vertical developer panel with a number field and three buttons that send seat commands
 * to the room context for the position typed in. The room context is fetched once, during
 * construction. Each button's listener passes this view to a companion function. That function
 * reads the field through getSelectPosition and calls setFmSeat, fmRoomOpenSeat or
 * fmRoomCloseSeat. Nothing is sent when the room context is null or the text is not an integer.
 */
package cybemex.project.common.developer

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext

class RoomTestView : LinearLayout {

    /**
     * Captured once in the primary constructor; if it is null then, every button press does
     * nothing for the life of the view.
     */
    private val roomContext: IFMRoomContext?
    private val positionInput: EditText

    /**
     * The one- and two-argument constructors both delegate here with a null attribute set and a
     * default style of 0, so all view setup lives in this body.
     */
    constructor(context: Context?,
                attributes: AttributeSet?,
                def: Int) : super(context, attributes, def) {
        layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )
        orientation = LinearLayout.VERTICAL
        roomContext = ContextHelper.getFMRoomContext()
        //views
        positionInput = EditText(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        addView(positionInput)
        addView(Button(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = "邀请嘉宾上麦"
            setOnClickListener { sendSelectedPosition(this@RoomTestView) }
        })
        addView(Button(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = "打开嘉宾席"
            setOnClickListener { sendOpenSelectedPosition(this@RoomTestView) }
        })
        addView(Button(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = "关闭嘉宾席"
            setOnClickListener { sendCloseSelectedPosition(this@RoomTestView) }
        })
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attributes: AttributeSet?) : this(context, attributes, 0)

    private fun getSelectPosition(): Int {
        // Throws NumberFormatException for empty or non-integer text such as "" or "3a"; for "3"
        // it returns 3. Each caller below catches that exception.
        return positionInput.text.toString().toInt()
    }

    companion object {
        fun sendSelectedPosition(view: RoomTestView) {
            try {
                // The typed seat index is passed first and the second argument is fixed at 1; a
                // parse failure is caught and the press is dropped without any message.
                view.roomContext?.setFmSeat(view.getSelectPosition(), 1)
            } catch (e: NumberFormatException) {
            }
        }

        fun sendOpenSelectedPosition(view: RoomTestView) {
            try {
                view.roomContext?.fmRoomOpenSeat(view.getSelectPosition())
            } catch (e: NumberFormatException) {
            }
        }

        fun sendCloseSelectedPosition(view: RoomTestView) {
            try {
                view.roomContext?.fmRoomCloseSeat(view.getSelectPosition())
            } catch (e: NumberFormatException) {
            }
        }
    }
}

/*
 * A function box entry that opens EmotionActivity when emotionEnabled is true and otherwise shows
 * a toast. In both cases it then posts FunctionBoxEvent.Dismiss to close the box.
 */
package cybemex.project.common.functionbox.action

import android.content.Context
import android.content.Intent

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.utils.MessageUtils
import cybemex.project.emotion.EmotionActivity

class BattleAction(
        icon: Int,
        title: Int,
        observer: Updatable
) : BoxAction(icon, title, observer) {
    lateinit var roomContext: IFMRoomContext
    /**
     * This field is lateinit, so it must be assigned before a tap while emotionEnabled is true, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    var emotionEnabled = false

    override fun performAction() {
        if (emotionEnabled) {
            context.startActivity(Intent(context, EmotionActivity::class.java))
        } else {
            ToastToolKit.showSafe(
                    MessageUtils.getString(R.string.str_fm_close_emotion_comment))
        }

        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }
}

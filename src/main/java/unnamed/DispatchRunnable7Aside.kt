package unnamed

import Sudfinally.Suddo_2
import Sudfinally.Sudfor_2
import android.view.View
import androidx.collection.ArrayMap
import androidx.fragment.app.FragmentTransition
import androidx.fragment.app.SpecialEffectsController
import com.mirezo.action.Action
import cybemex.project.chat.ConversationDownloadHelper
import tech.sud.logger.LogUtils

/**
 * The mode 8 constructor and modes 1, 2 and 8 of DispatchRunnable7, moved aside unchanged: no caller
 * constructs these modes (callers pass 5, 6, 7 and 11, and the mode 8 constructor is called
 * nowhere), and they read classes and members that exist nowhere in the program: a speech SDK's
 * shrunk client and listener (8), a ConversationDownloadHelper (1) and AndroidX Fragment's
 * package-private transition internals (2).
 */
class DispatchRunnable7Aside {
    val mode: Int
    val flag: Boolean
    val target: Any?
    val extra: Any?
    val payload: Any?

    constructor(
        client: Suddo_2,
        flag: Boolean,
        text: String?,
        payloadStr: String?,
        listener: Sudfor_2
    ) {
        this.mode = 8
        this.flag = flag
        this.target = text
        this.extra = payloadStr
        this.payload = listener
    }

    fun modes1to2() {
        when (mode) {
            1 -> {
                ConversationDownloadHelper.download(
                    target as String,
                    extra as String,
                    flag,
                    payload as Action
                )
            }
            2 -> {
                val firstOperation = target as SpecialEffectsController.Operation
                val secondOperation = extra as SpecialEffectsController.Operation
                val targetMap = payload as ArrayMap<String, View>
                FragmentTransition.a(firstOperation.c, secondOperation.c, flag, targetMap)
            }
        }
    }

    fun mode8() {
        when (mode) {
            8 -> {
                val text = target as String?
                val payloadStr = extra as String?
                val target = payload as Sudfor_2
                // The line is written to the file log before it is forwarded to the listener.
                LogUtils.file("DoubaoAsrClient", "===>onText definite:$flag text:$text payloadStr:$payloadStr")
                target.c(flag, text, payloadStr)
            }
        }
    }
}

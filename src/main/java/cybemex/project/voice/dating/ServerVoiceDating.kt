/*
 * Collects string keys in a companion object. Because they are const val, each value is inlined
 * where it is used, so changing one requires recompiling every caller.
 */
package cybemex.project.voice.dating

import com.mirezo.action.Keepable

class ServerVoiceDating : Keepable {
    companion object {
        const val START = "start"
        const val NEXT = "next"
        const val FINISH = "finish"
        const val SELECT = "select"
        const val SELECT_RESULT = "select_result"

        const val USER_SELECT = "user_select"
        const val INTRODUCE = "introduce"

        const val RESULT = "result"

        const val DATE = "date"

        const val CHAT = "chat"
    }
}

package unnamed

import cybemex.project.voice.view.VoiceRoomMsgView

/**
 * Kind 28 of SingletonProvider, moved aside: no caller constructs this kind (callers construct
 * 3, 4, 6, 18, 19, 22 and 26), and it calls VoiceRoomMsgView.getInstance(), which exists nowhere in
 * the program (VoiceRoomMsgView is a view, built with a context).
 */
object SingletonProviderAside {
    fun case28(kind: Int): Any? {
        return when (kind) {
            28 -> VoiceRoomMsgView.getInstance()
            else -> null
        }
    }
}

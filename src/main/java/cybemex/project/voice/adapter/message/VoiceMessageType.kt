/*
 * String labels for message categories. Nothing in this file links them to the numeric types that
 * VoiceMessageAdapter switches on.
 */
package cybemex.project.voice.adapter.message

object VoiceMessageType {
    // 主信息
    const val VOICE_MAIN = "VoiceMain"
    // 系统信息
    const val VOICE_SYS = "VoiceSys"
    // 聊天信息
    const val VOICE_CHAT = "VoiceChat"
    // 礼物信息
    const val VOICE_GIFT = "VoiceGift"
    // 我得到的礼物信息
    const val VOICE_GIFT_MY = "VoiceGiftMy"
    // ktv信息
    const val VOICE_KTV = "VOICE_KTV"
    // 全部信息
    const val VOICE_ALL = "VoiceAll"
    /**
     * This value and the KTV one repeat the constant's name in capitals, unlike the others.
     */
    const val VOICE_VIDEO= "VOICE_VIDEO"
}

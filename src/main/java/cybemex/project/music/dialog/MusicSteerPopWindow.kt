/*
 * A pop-up whose dismissal, after the base dismissal runs, always opens a new
 * ListenWordsUnderstandMusicFragmentDialog on the voice room's fragment manager.
 */
package cybemex.project.music.dialog

import cybemex.project.common.hint.SafePopWindow
import cybemex.project.voice.dialog.ListenWordsUnderstandMusicFragmentDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class MusicSteerPopWindow(mode: Int) : SafePopWindow(mode) {

    companion object {
        const val STEER_MODE = 0
    }

    /**
     * No resources are held here, so release does nothing.
     */
    override fun release() {}

    override fun dismiss() {
        super.dismiss()
        ListenWordsUnderstandMusicFragmentDialog(true).show(VoiceRoomDataSourceManager.getInstance().supportFragmentManager, "listen_words_understand_music")
    }

}

/*
 * Callback for listeners told which pager has just been selected.
 */
package cybemex.project.voice.component

interface VoiceRoomPagerListener {
    fun onPagerSelected(pager: VoiceRoomViewContext.Pager)
}

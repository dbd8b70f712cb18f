/*
 * Updates the music stock widget of the main disco view when the current track changes. For the
 * room master it shows or clears the track; for everyone else it hides the widget.
 */
package cybemex.project.voice.dj

import cybemex.project.voice.dj.model.DiscoMusicSocketResult
import cybemex.project.voice.dj.viewmodel.DiscoMusicPlayManger
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

/**
 * 当前正在播放的音乐是否已经发生了改变
 */
internal fun onCurrentlyPlayingChanged(play: DiscoMusicSocketResult.Docs?, mainDiscoView: VoiceMainDiscoViewNew) {
    if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
        // A null play means no track is current, so the animation stops and the song info is
        // cleared.
        if (play != null) {
            //说明当前有歌曲播放
            val voiceDjPlayManger = DiscoMusicPlayManger.getInstance()
            // Both branches refresh the song name, author and image from play; only the animation
            // call depends on the musicPlaying flag. A missing manager is handled like a manager
            // that is not playing.
            if (voiceDjPlayManger != null && voiceDjPlayManger.musicPlaying) {
                mainDiscoView.mMusicStock.stopMusicAnim()
                mainDiscoView.mMusicStock.refreshSongInfo(play.song_name, play.author_name, play.img)
            } else {
                mainDiscoView.mMusicStock.startMusicAnim()
                mainDiscoView.mMusicStock.refreshSongInfo(play.song_name, play.author_name, play.img)
            }
        } else {
            mainDiscoView.mMusicStock.stopMusicAnim()
            mainDiscoView.mMusicStock.clearSongInfo()
        }
    } else {
        //说明不是主播，则隐藏
        mainDiscoView.mMusicStock.hide()
    }

}

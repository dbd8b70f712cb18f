/*
 * Sets the lyric string on the song, then restores the displayer's prepared state from it without
 * playing or checking isSing.
 */
package cybemex.project.music.musiccompany.concrete

import cybemex.project.music.daoentity.MusicDataEntity

class RestorePrepareOldLambda(
    private val musicData: MusicDataEntity,
    private val result: String,
    private val manager: MusicManager
) {
    operator fun invoke() {
        musicData.lyrics = result
        manager.musicPlayerDisplayer?.restorePrepare(musicData)
    }
}

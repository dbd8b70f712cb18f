/*
 * Copies the lyric string into the song entity before the displayer's prepare reads it; a null
 * displayer skips preparing.
 */
package cybemex.project.music.musiccompany.concrete

import cybemex.project.music.daoentity.MusicDataEntity

class PrepareOldSongLambda(
    private val musicData: MusicDataEntity,
    private val result: String,
    private val manager: MusicManager
) {
    operator fun invoke() {
        musicData.lyrics = result
        manager.musicPlayerDisplayer?.prepare(musicData)
    }
}

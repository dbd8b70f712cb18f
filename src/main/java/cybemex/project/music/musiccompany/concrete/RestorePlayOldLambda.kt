/*
 * Guarded by MusicCompanyConfig.isSing, this puts the lyric string on the entity, restores the
 * displayer from it, then resumes play. Outside singing, nothing changes, not even the lyrics.
 */
package cybemex.project.music.musiccompany.concrete

import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.config.MusicCompanyConfig

class RestorePlayOldLambda(
    private val musicData: MusicDataEntity,
    private val result: String,
    private val manager: MusicManager
) {
    operator fun invoke() {
        if (MusicCompanyConfig.isSing) {
            musicData.lyrics = result
            manager.musicPlayerDisplayer?.restorePrepare(musicData)
            manager.musicPlayerDisplayer?.restorePlay()
        }
    }
}

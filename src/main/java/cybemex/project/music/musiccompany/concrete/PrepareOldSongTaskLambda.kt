/*
 * Only while MusicCompanyConfig.isSing holds, this sets the lyrics, prepares the displayer, then
 * runs the given runnable. When not singing, nothing happens, and the runnable does not run
 * either.
 */
package cybemex.project.music.musiccompany.concrete

import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.config.MusicCompanyConfig

class PrepareOldSongTaskLambda(
    private val musicData: MusicDataEntity,
    private val result: String,
    private val manager: MusicManager,
    private val runnable: Runnable
) {
    operator fun invoke() {
        if (MusicCompanyConfig.isSing) {
            musicData.lyrics = result
            manager.musicPlayerDisplayer?.prepare(musicData)
            runnable.run()
        }
    }
}

/*
 * Restores a song with its LyricsModel, then resumes play on the manager's displayer;
 * restorePrepareNew runs before restorePlay, and a null displayer skips both.
 */
package cybemex.project.music.musiccompany.concrete

import io.agora.karaoke_view.v11.model.LyricsModel
import cybemex.project.music.daoentity.MusicDataEntity

class RestorePlayNewLambda(
    private val manager: MusicManager,
    private val musicData: MusicDataEntity,
    private val lyricsModel: LyricsModel
) {
    operator fun invoke() {
        manager.musicPlayerDisplayer?.restorePrepareNew(musicData, lyricsModel)
        manager.musicPlayerDisplayer?.restorePlay()
    }
}

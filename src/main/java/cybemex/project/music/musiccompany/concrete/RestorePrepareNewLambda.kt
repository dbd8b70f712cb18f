/*
 * Restores the displayer's prepared state from a song and its LyricsModel without calling
 * restorePlay; a null displayer makes it a no-op.
 */
package cybemex.project.music.musiccompany.concrete

import io.agora.karaoke_view.v11.model.LyricsModel
import cybemex.project.music.daoentity.MusicDataEntity

class RestorePrepareNewLambda(
    private val manager: MusicManager,
    private val musicData: MusicDataEntity,
    private val lyricsModel: LyricsModel
) {
    operator fun invoke() {
        manager.musicPlayerDisplayer?.restorePrepareNew(musicData, lyricsModel)
    }
}

/*
 * Hands a song entity and its LyricsModel to the displayer's prepareNew; a null displayer skips
 * the call.
 */
package cybemex.project.music.musiccompany.concrete

import io.agora.karaoke_view.v11.model.LyricsModel
import cybemex.project.music.daoentity.MusicDataEntity

class PrepareNewSongLambda(val manager: MusicManager, val musicData: MusicDataEntity, val lyricsModel: LyricsModel) {
    operator fun invoke() {
        manager.musicPlayerDisplayer?.prepareNew(musicData, lyricsModel)
    }
}

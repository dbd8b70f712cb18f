/*
 * Forwards each rename result unchanged to the LiveData scope, so observers see exactly what the
 * repository flow produced.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import cybemex.project.music.entity.MusicOptionEntity

internal class EditMusicListEmitter(private val scope: LiveDataScope<MusicOptionEntity>) : suspend (MusicOptionEntity) -> Unit {
    override suspend fun invoke(option: MusicOptionEntity) {
        scope.emit(option)
    }
}

package cybemex.project.music.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.music.entity.MusicOptionEntity

/**
 * 添加到歌单开始回调
 *
 */
internal suspend fun FlowCollector<MusicOptionEntity>.addMusicToMusicListOnStart() {
}

package cybemex.project.common.engine.ktvapi

/**
 * The lyric view that KTVApiImpl feeds with the song's progress and the singer's pitch.
 */
interface RctILrcView {
    fun onUpdateProgress(progress: Long?)

    fun onUpdatePitch(pitch: Float?)
}

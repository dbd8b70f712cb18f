/*
 * Declares the audio lifecycle operations: open, close, release and reset.
 */
package cybemex.project.common.engine.context

interface IAudioContext {
    fun openAudio()
    fun closeAudio()
    fun releaseAudio()

    fun resetAudio()
}

/*
 * Two music source kinds, each paired with a fixed integer value.
 */
package cybemex.project.common.engine.ktvapi

enum class KTVMusicType(val value: Int) {
    SONG_CODE(0),
    SONG_URL(1)
}

/*
 * Maps each load mode to an integer value, from -1 for LOAD_NONE up to 2.
 */
package cybemex.project.common.engine.ktvapi

/**
 * 加载模式
 */
enum class KTVLoadMusicMode(val value: Int) {
    LOAD_NONE(-1),
    LOAD_MUSIC_ONLY(0),
    LOAD_LRC_ONLY(1),
    LOAD_MUSIC_AND_LRC(2);
}

package cybemex.project.common.engine.ktvapi

/**
 * What KTVApiImpl.loadMusic loads (mode) and whether the accompaniment starts at once (autoPlay).
 */
class KTVLoadMusicConfiguration(
        @JvmField val songIdentifier: String?,
        @JvmField val autoPlay: Boolean,
        @JvmField val mainSingerUid: Int,
        @JvmField val mode: KTVLoadMusicMode
)

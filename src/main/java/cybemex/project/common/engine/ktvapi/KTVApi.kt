package cybemex.project.common.engine.ktvapi

/**
 * The KTV scene api that RtcEngineManager drives; [KTVApiImpl] implements it.
 */
interface KTVApi {
    fun release()
}

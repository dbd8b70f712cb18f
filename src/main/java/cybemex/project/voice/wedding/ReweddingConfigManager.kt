/*
 * Keeps one process-wide rewedding config in an enum singleton and loads it through
 * ApiManager.getCoupleRevisitInfo. Reading reweddingConfig while nothing is cached starts a fetch
 * and returns at once, so callers see null until a response arrives. refreshReweddingConfig
 * fetches every time and posts a VoiceEvent.RefreshReweddingAction once the new value is stored.
 * Both paths retry a failed request once and write the field only inside a MainScope coroutine.
 */
package cybemex.project.voice.wedding

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import cybemex.project.common.manager.ApiManager
import cybemex.project.voice.event.VoiceEvent

import org.greenrobot.eventbus.EventBus

enum class ReweddingConfigManager {
    INSTANCE;

    companion object {
        /** The cached rewedding config of INSTANCE (null while it is being fetched). */
        fun getReweddingConfig(): ReweddingConfig? = INSTANCE.reweddingConfig
    }

    private var info: ReweddingConfig? = null
    val reweddingConfig: ReweddingConfig?
        get() {
            // The getter never waits. Each read while info is still null issues another request,
            // and the read returns the current, possibly null, value.
            if (info == null) {
                ApiManager.getCoupleRevisitInfo { e: Exception?, configInfo: Any? ->
                    if (e != null) {
                        // the request is retried once when it fails
                        ApiManager.getCoupleRevisitInfo { exception: Exception?, config: Any? ->
                            if (exception == null) {
                                // The assignment runs in a main-thread coroutine, so it lands
                                // after this callback returns. If the retry also fails, info stays
                                // null and the next read tries again.
                                MainScope().launch {
                                    info = config as ReweddingConfig?
                                }
                            }
                        }
                    } else {
                        MainScope().launch {
                            info = configInfo as ReweddingConfig?
                        }
                    }
                }
            }
            return info
        }

    /**
     * Fetches regardless of the cached value. If both attempts fail, the old value is kept and no
     * event is posted.
     */
    fun refreshReweddingConfig() {
        ApiManager.getCoupleRevisitInfo { e: Exception?, configInfo: Any? ->
            if (e != null) {
                // the request is retried once when it fails
                ApiManager.getCoupleRevisitInfo { exception: Exception?, config: Any? ->
                    if (exception == null) {
                        // The event is posted after info is updated in the same coroutine, so
                        // subscribers that read reweddingConfig on receipt see the new config.
                        MainScope().launch {
                            info = config as ReweddingConfig?
                            EventBus.getDefault().post(VoiceEvent.RefreshReweddingAction())
                        }
                    }
                }
            } else {
                MainScope().launch {
                    info = configInfo as ReweddingConfig?
                    EventBus.getDefault().post(VoiceEvent.RefreshReweddingAction())
                }
            }
        }
    }
}

/*
 * Remembers the last config seen for each resource id and tells a registered listener about it.
 * The listener hears when an id first appears and when a tracked field of that id's config
 * changes. handleConfig compares the incoming config with the stored one, replaces the stored one
 * and then dispatches through dispatchCallback. dispatchCallback runs the listener call on the
 * thread that ResHubCenter's main-thread setting selects. Configs are still recorded when no
 * listener is set, so a listener attached later gets no first-load calls for ids already seen.
 */
package com.tencent.rdelivery.reshub.util

import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.api.IResRefreshListener
import com.tencent.rdelivery.reshub.core.ResHubCenter
import java.util.concurrent.ConcurrentHashMap

/**
 * @Description: 资源更新通知管理类
 */
class ResRefreshManager {

    // key: resId, value: ResConfig
    private val configMap = ConcurrentHashMap<String, ResConfig>()

    @Volatile
    private var listener: IResRefreshListener? = null

    fun handleConfig(config: ResConfig?) {
        // A null config or a config with a null id is ignored and never stored.
        config?.id?.let { resId ->
            val oldConfig = configMap[resId]
            if (oldConfig == null) {
                configMap[resId] = config
                dispatchResFirstLoaded(resId, config)
            } else if (isConfigChanged(oldConfig, config)) {
                configMap[resId] = config
                dispatchResRefreshed(resId, config)
            }
        }
    }

    /**
     * Only version, local, fileExtra, app_max_ver and close are compared, so a config that differs
     * only in other fields counts as unchanged and triggers no callback.
     */
    private fun isConfigChanged(oldConfig: ResConfig, newConfig: ResConfig): Boolean {
        if (newConfig.version != oldConfig.version) {
            return true
        }
        if (newConfig.local != oldConfig.local) {
            return true
        }
        if (newConfig.fileExtra != oldConfig.fileExtra) {
            return true
        }
        if (newConfig.app_max_ver != oldConfig.app_max_ver) {
            return true
        }
        if (newConfig.close != oldConfig.close) {
            return true
        }
        return false
    }

    fun setListener(listener: IResRefreshListener) {
        this.listener = listener
    }

    fun clearListener() {
        listener = null
    }

    private fun dispatchResFirstLoaded(resId: String, config: ResConfig) {
        dispatchCallback {
            onResFirstLoaded(resId, config)
        }
    }

    private fun dispatchResRefreshed(resId: String, config: ResConfig) {
        dispatchCallback {
            onResRefreshed(resId, config)
        }
    }

    private fun dispatchCallback(block: IResRefreshListener.() -> Unit) {
        // The volatile listener is read once here, so calling clearListener during a dispatch does
        // not affect a call already under way.
        listener?.run {
            runCallback(ResHubCenter.isCompleteCallbackOnMainThread()) {
                runNamedCallback("onResRefreshed") {
                    block(this)
                }
            }
        }
    }

}

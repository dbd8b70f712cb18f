/*
 * Builds the asset base directory for preset resources by joining a root path, the app id and the
 * environment, and leaves the preset config map unchanged.
 */
package com.tencent.rdelivery.reshub.impl

import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.api.IAppInfo
import com.tencent.rdelivery.reshub.api.IResHubPresetResConfigDelegate
import com.tencent.rdelivery.reshub.core.AppInfo
import com.tencent.rdelivery.reshub.core.ResHubCenter
import java.io.File

class DefaultPresetResConfigDelegateImpl : IResHubPresetResConfigDelegate {

    /**
     * The result is root, appId and env, each followed by File.separator, so root "res_hub", appId
     * "a1" and env "test" with a "/" separator give "res_hub/a1/test/".
     */
    override fun getPresetResAssetBasePath(appInfo: IAppInfo): String {
        val assetsRootPath = appInfo.resolvePresetPath()
        val appId = appInfo.appId()
        val env = appInfo.env()
        val path =
            StringBuilder("${assetsRootPath}${File.separator}").append(appId).append(File.separator)
                .append(env).append(File.separator).toString()
        return path
    }

    /**
     * The configs map is left as it is.
     */
    override fun processPresetResConfigs(
        appInfo: IAppInfo,
        configs: MutableMap<String, ResConfig>,
    ) {
    }

    /**
     * Only an AppInfo with a non-null localPresetPath overrides the root; otherwise the
     * ResHubCenter params path is used once initialized, else "res_hub".
     */
    private fun IAppInfo.resolvePresetPath(): String {
        val defaultPresetPath = if (ResHubCenter.isParamsInitialized()) {
            ResHubCenter.params.localPresetPath
        } else {
            "res_hub"
        }
        return when (val it = this) {
            is AppInfo -> it.localPresetPath ?: defaultPresetPath
            else -> defaultPresetPath
        }
    }
}

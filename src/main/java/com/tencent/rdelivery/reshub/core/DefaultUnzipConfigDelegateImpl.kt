/*
 * Decides from the download URL's suffix whether a resource needs unzipping: .zip always does, .7z
 * only when ResHubCenter has a 7z decompressor, and every other suffix does not.
 */
package com.tencent.rdelivery.reshub.core

import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.api.IAppInfo
import com.tencent.rdelivery.reshub.api.IResHubUnzipConfigDelegate

class DefaultUnzipConfigDelegateImpl : IResHubUnzipConfigDelegate {

    override fun needUnzip(appInfo: IAppInfo, config: ResConfig): Boolean {
        return when {
            config.downloadUrl.endsWith(".zip") -> {
                return true
            }

            // The suffix check is case-sensitive, so a URL ending in ".ZIP" or ".7Z" falls through
            // to false.
            config.downloadUrl.endsWith(".7z") -> {
                return ResHubCenter.sevenZipDecompressor != null
            }

            else -> {
                false
            }
        }
    }

}

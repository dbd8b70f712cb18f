/*
 * Finds the status of one local resource. It compares the newest local config with the remote
 * config from RDelivery, and version order picks the base status. The validator may then turn that
 * status into DISABLED or FILE_INVALID.
 */
package com.tencent.rdelivery.reshub.local

import com.tencent.rdelivery.RDelivery
import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.api.LocalResStatus
import com.tencent.rdelivery.reshub.fetch.toResConfig

internal class LocalResStatusChecker(
    private val localResConfigManager: LocalResConfigManager,
    private val rDelivery: RDelivery,
    private val validator: LocalResValidator
) {

    fun checkStatus(resId: String): LocalResStatus {
        val localConfig = localResConfigManager.getLatestResConfig(resId)
        val remoteData = rDelivery.getRDeliveryDataByKey(resId, readDiskWhenDataNotInit = true)
        val remoteConfig = remoteData?.toResConfig()
        
        if (localConfig == null) {
            // With no local config, a remote entry means the resource can be downloaded, and no
            // entry on either side means it does not exist.
            return if (remoteConfig == null) LocalResStatus.NOT_EXIST else LocalResStatus.NEED_DOWNLOAD
        }
        if (remoteConfig == null) {
            return resolveStatus(LocalResStatus.LOCAL_ONLY, localConfig)
        }

        return compareVersions(localConfig, remoteConfig)
    }

    private fun compareVersions(local: ResConfig, remote: ResConfig): LocalResStatus {
        return when {
            local.version == remote.version -> resolveStatus(LocalResStatus.GOOD, local)
            // For example, local 3 and remote 5 gives NEED_UPDATE without validation, while local
            // 5 and remote 3 falls to the else branch and is validated as LOCAL_ONLY.
            local.version < remote.version -> LocalResStatus.NEED_UPDATE
            else -> resolveStatus(LocalResStatus.LOCAL_ONLY, local)
        }
    }

    /**
     * A non-null validator result means the check failed. The disabled check runs first, so a
     * config failing both checks reports DISABLED.
     */
    private fun resolveStatus(goodStatus: LocalResStatus, localConfig: ResConfig): LocalResStatus {
        return when {
            validator.checkDisabled(localConfig) != null -> LocalResStatus.DISABLED
            validator.checkFileInvalid(localConfig) != null -> LocalResStatus.FILE_INVALID
            else -> goodStatus
        }
    }
}

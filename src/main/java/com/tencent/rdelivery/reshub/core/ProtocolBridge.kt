/*
 * Gives core code top-level accessors that read ResHubCenter on every access, plus helpers for
 * unzipping, the minimum version and the unzip decision.
 */
package com.tencent.rdelivery.reshub.core

import android.app.Application
import com.tencent.raft.standard.file.IRFile
import com.tencent.raft.standard.net.IRDownload
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.api.IAppInfo
import com.tencent.rdelivery.reshub.api.ResHubParams

internal val context: Application
    get() = ResHubCenter.context

private val fileDelegate: IRFile
    get() = ResHubCenter.fileDelegate

internal val downloadDelegate: IRDownload
    get() = ResHubCenter.downloadDelegate

internal val networkDelegate: IRNetwork
    get() = ResHubCenter.networkDelegate

internal val params: ResHubParams
    get() = ResHubCenter.params

internal val configStorageDelegate: IRStorage
    get() = ResHubCenter.configStorageDelegate

internal fun doUnzipWithDefault(
    path: String,
    destination: String,
    overwrite: Boolean = true,
    password: String = ""
): Int {
    // Defaults are overwrite on and no password; the file delegate's integer result is returned
    // unchanged.
    return fileDelegate.unzipFileAtPath(path, destination, overwrite, password)
}

internal fun getMinVersion(resId: String, appInfo: AppInfo): Int {
    // With no version delegate set, the minimum version is 0.
    return ResHubCenter.versionDelegate?.getMinVersion(appInfo, resId) ?: 0
}

internal fun shouldUnzip(appInfo: IAppInfo, config: ResConfig): Boolean {
    // A noNeedUnZip value of 1 overrides the unzip delegate, so even a .zip URL returns false.
    return if (config.noNeedUnZip == 1) {
        false
    } else {
        ResHubCenter.unzipConfigDelegate.needUnzip(appInfo, config)
    }
}

/**
 * A request without a resConfig never needs unzipping and returns false.
 */
internal fun needUnzipRequest(req: ResLoadRequest) = req.resConfig?.let { shouldUnzip(req.appInfo, it) } ?: false

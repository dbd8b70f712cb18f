/*
 * Helpers that decide whether a resource already on disk can be reused for a load request, plus a
 * minimum-version lookup. The two validity checks split by request type: unzip requests go through
 * isUnzipFilesValid and all other requests through isFileValid.
 */
@file:JvmName("ResVersionUtilKt")

package com.tencent.rdelivery.reshub.util

import com.tencent.rdelivery.reshub.FileUtil
import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.checkUnzipFilesValid
import com.tencent.rdelivery.reshub.core.ResLoadRequest
import com.tencent.rdelivery.reshub.core.getMinVersion
import com.tencent.rdelivery.reshub.core.needUnzipRequest

/**
 * @Description: 获取资源最小版本
 */
fun resolveVersion(resConfig: ResConfig, req: ResLoadRequest): Int =
    getMinVersion(resConfig.id!!, req.appInfo)

/**
 * The stored config's md5 must match the expected md5 before the unpacked files at config.local
 * are checked against the inner crc32 and md5.
 */
fun isUnzipFilesValid(resConfig: ResConfig, config: ResConfig?, req: ResLoadRequest): Boolean {
    if (!req.needUnzipRequest()) {
        return false
    }
    return if (config != null) {
        if (resConfig.md5 == config.md5) {
            checkUnzipFilesValid(
                resConfig.innerCrc32,
                resConfig.innerMd5,
                config.local,
                true,
                req.validateResFile
            )
        } else {
            false
        }
    } else {
        false
    }
}

/**
 * Checks the file at config.local against the expected crc32, md5 and size.
 */
fun isFileValid(resConfig: ResConfig, config: ResConfig?, req: ResLoadRequest): Boolean {
    if (req.needUnzipRequest()) {
        return false
    }
    return if (config != null) {
        FileUtil.checkFileValid(
            config.local,
            resConfig.crc32,
            resConfig.md5,
            resConfig.size,
            req.validateResFile
        )
    } else {
        false
    }
}

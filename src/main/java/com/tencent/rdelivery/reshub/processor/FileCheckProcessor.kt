/*
 * Verifies the original resource file before later steps use it. With no config the request ends
 * with code 205, and the check is skipped when either patch flag is set. Otherwise the check runs
 * under a cross-process file lock. A failed check deletes the original file and completes with 205
 * plus the 2006 detail. A passed check continues down the chain.
 */
package com.tencent.rdelivery.reshub.processor

import com.tencent.rdelivery.reshub.FileUtil
import com.tencent.rdelivery.reshub.ResConfig
import com.tencent.rdelivery.reshub.core.needUnzipRequest
import com.tencent.rdelivery.reshub.core.ResLoadRequest
import com.tencent.rdelivery.reshub.report.ErrorInfo
import com.tencent.rdelivery.reshub.util.MultiProcessFileOperateSynchronizer

import java.io.File

class FileCheckProcessor : AbsProcessor() {

    override val priority: Int
        get() = PRIORITY_800

    override fun proceed(req: ResLoadRequest, chain: ProcessorChain) {

        val resConfig = req.resConfig
        if (resConfig == null) {
            unexpectedEnd(chain, req, 205)
            return
        }

        // Either flag set skips both the check and the delete, and passes the request on
        // unchanged.
        if (req.filePatchChecked || req.bigResPatchChecked) {
            chain.next(req)
            return
        }
        // Lock file operations across processes while the file is checked and possibly deleted
        val synchronizer = MultiProcessFileOperateSynchronizer(req)
        synchronizer.lockFileOperate()
        val errorInfo = createCheckErrorInfo(resConfig)
        val result = errorInfo.isResLoadSuccess
        if (!result) {
            FileUtil.delete(File(resConfig.originLocal), true)
            // The lock is released before onComplete, so it is not held while completion is
            // reported.
            synchronizer.unlockFileOperate()
            onComplete(
                false, 205, req, chain, errorInfo
            )
            return
        }
        synchronizer.unlockFileOperate()

        if (!req.needUnzipRequest()) {
            //不需要解压，那么解压文件就是原文件
            resConfig.local = resConfig.originLocal
        }

        chain.next(req)
    }

    /**
     * The returned ErrorInfo is changed only when checkOriginFileValid fails, which sets code 2006
     * and the expected MD5 for the report.
     */
    private fun createCheckErrorInfo(config: ResConfig): ErrorInfo {
        val checkErrorInfo = ErrorInfo()
        if (!config.checkOriginFileValid()) {
            checkErrorInfo.errorCode = 2006
            checkErrorInfo.extraMessage =
                "Expect MD5: " + config.md5
        }
        return checkErrorInfo
    }

}

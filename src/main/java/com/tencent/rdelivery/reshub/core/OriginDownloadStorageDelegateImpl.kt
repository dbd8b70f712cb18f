/*
 * Names downloaded files after the final segment of the download URL and ignores the supplied
 * extension.
 */
package com.tencent.rdelivery.reshub.core

import com.tencent.rdelivery.reshub.api.IPathParams

class OriginDownloadStorageDelegateImpl : DefaultDownloadStorageDelegateImpl() {

    override fun IPathParams.buildFilePath(dir: String, fileExtension: String): String =
            buildFilePath(dir, pathDownloadUrl.substringAfterLast('/'))

}

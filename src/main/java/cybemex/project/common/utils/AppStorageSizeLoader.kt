/*
 * Runs the formatted app storage size calculation inside a suspend function.
 */
package cybemex.project.common.utils

import android.content.Context

/**
 * 计算应用存储占用大小，结果在此不使用。
 */
internal suspend fun loadAppStorageSize(context: Context) {
    AppStorageUtils.getAppStorageSizeFormatted(context)
}

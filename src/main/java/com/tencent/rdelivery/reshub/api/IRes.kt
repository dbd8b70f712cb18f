/*
 * Read-only view of one cached resource version as IResHub lookups return it: ids, relative path,
 * version, md5, link and size, with lookups for diff size and sub-resources.
 */
package com.tencent.rdelivery.reshub.api

/**
 * 资源详细信息类
 *
 */
interface IRes {
    val resId: String

    val resType: String

    /**
     * 资源的相对路径
     */
    val localPath: String

    /**
     * 当前版本号
     */
    val version: Long

    /**
     * 是否来自预置资源
     */
    val isLoadFromPresetAssets: Boolean

    /**
     * 当前版本 Md5 值
     */
    val md5: String?

    /**
     * 版本下载链接
     */
    val downloadUrl: String?

    /**
     * 当前版本包大小
     */
    val size: Long

    /**
     * 获取独立的增量包（如果指定版本没有，或者不存在增量包，则返回0）
     * @param pTargetVersion Long，目标版本，若想知道当前版本到最新版本之间的增量包大小，传【0】，
     *      若想获取当前版本到指定版本之间的增量包大小，则传入指定版本
     */
    fun getDiffPkgSize(pTargetVersion: Long): Long

    /**
     * Nullable String here, while IResHub.getSpecific takes the task id as a Long.
     */
    val taskId: String?

    /**
     * 当前版本的描述
     */
    val description: String?

    val fileExtra: String?

    fun getSubRes(subId: String): ISubRes?
}

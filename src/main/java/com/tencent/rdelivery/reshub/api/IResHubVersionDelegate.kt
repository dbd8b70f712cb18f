package com.tencent.rdelivery.reshub.api

/**
 * 资源文件最小版本委托
 *
 */
interface IResHubVersionDelegate {

    /**
     * 获取某个资源的最小版本
     *
     * @param resId 资源 Id
     *
     * @return 最小版本
     */
    fun getMinVersion(appInfo: IAppInfo, resId: String): Int = 0
}

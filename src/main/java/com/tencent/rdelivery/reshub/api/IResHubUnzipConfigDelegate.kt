package com.tencent.rdelivery.reshub.api

import com.tencent.rdelivery.reshub.ResConfig

/**
 * 资源文件解压配置代理
 *
 */
interface IResHubUnzipConfigDelegate {

    /**
     * 获取某个资源下载文件时是否需要在下载完成后自动解压
     *
     * @return true 自动解压
     */
    fun needUnzip(appInfo: IAppInfo, config: ResConfig): Boolean = true
}

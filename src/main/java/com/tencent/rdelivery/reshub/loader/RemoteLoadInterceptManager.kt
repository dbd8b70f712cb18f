/*
 * Gates preload work behind an optional interceptor. checkIntercept either runs the given action
 * at once or hands it to the interceptor together with a failure runnable. The interceptor can be
 * set, replaced or cleared at any time, and isRemoteServerBusy reports false while none is set.
 */
package com.tencent.rdelivery.reshub.loader

import com.tencent.rdelivery.reshub.api.IRemoteLoadInterceptor
import com.tencent.rdelivery.reshub.api.IResCallback
import com.tencent.rdelivery.reshub.report.ErrorInfo
import com.tencent.rdelivery.reshub.util.doUserCompleteCallback

/**
 * 远程预加载拦截管理器
 * 用于控制预加载流程，需要拦截时将预加载操作交给拦截器处理
 */
class RemoteLoadInterceptManager {
    
    // 拦截器
    private var interceptor: IRemoteLoadInterceptor? = null

    /**
     * One ErrorInfo, created once per manager, is passed to every rejected callback.
     */
    private val errorInfo = ErrorInfo().apply {
        this.errorCode = 12001
    }

    fun setInterceptor(interceptor: IRemoteLoadInterceptor) {
        this.interceptor = interceptor
    }

    fun isRemoteServerBusy() = interceptor?.isRemoteServerBusy() ?: false

    fun clearInterceptor() {
        this.interceptor = null
    }

    fun checkIntercept(resId: String, callback: IResCallback?,
                       thenDo: () -> Unit) {
        // Reading the field into a local once lets the null check and the later calls use the same
        // interceptor, even if the field changes meanwhile.
        val interceptor = interceptor
        if (interceptor == null) {
            thenDo()
        } else {
            if (!interceptor.shouldInterceptPreload(resId)) {
                thenDo()
            } else {
                val preloadAction = { thenDo() }
                // The interceptor decides what happens next: it may call preloadAction to continue
                // or the Runnable to report failure. If it calls neither, thenDo never runs and
                // the callback gets no result.
                interceptor.onInterceptPreload(resId, preloadAction, object : Runnable {
                    override fun run() {
                        // With a null callback the rejection is silent; otherwise the callback
                        // completes with false, a null result and the shared errorInfo.
                        val tempCallback = callback
                        if (tempCallback != null) {
                            tempCallback.doUserCompleteCallback(
                                false,
                                null,
                                errorInfo
                            )
                        }
                    }
                })
            }
        }
    }
}

package unnamed

import sudtask.SudTask

import sudcallback.CompletionCallback
import sudcallback.CompletionDispatcher

import sudflag.SudOnceFlag

import gamecore.RealSudGameCoreManager
import corelog.CoreLog
import gamepackage.RealSudGamePackageManager
import packagelog.PackageLog

import cybemex.project.common.architecture.sample.data.TestViewRenderData
import cybemex.project.common.architecture.sample.presenter.TestViewPresenter

import tech.sud.gip.logger.SudLogger
import tech.sud.logger.LogUtils

/**
 * Tasks 4-8 and 13 of SwitchRunnable, moved aside: no caller constructs these task ids (callers
 * construct 11, 12, 17, 18, 20-23, 25 and 29; 13 only in TestViewObserver, a second copy left out
 * of the build), and they read classes that exist nowhere in the program (the Sud SDK's once-flag,
 * task, core and package managers and completion dispatcher, and the sample architecture's
 * TestViewPresenter and TestViewRenderData).
 */
object SwitchRunnableAside {
    fun case4to8and13(target: Any, taskId: Int) {
        when(taskId){
            4 -> {
                val flag = target as SudOnceFlag
                if (!flag.done) {
                    flag.done = true
                }
            }
            5 -> {
                (target as SudTask).execute()
            }
            6 -> {
                val callback = target as RealSudGameCoreManager.DownloadCallback
                LogUtils.file("RealSudGameCoreManager", "onDownloadStart")
                SudLogger.d(CoreLog.TAG, "onDownloadStart")
                callback.onDownloadStart()
            }
            7 -> {
                val callback = target as RealSudGamePackageManager.DownloadCallback
                LogUtils.file("RealSudGamePackageManager", "onDownloadStart")
                SudLogger.d(PackageLog.TAG, "onDownloadStart")
                callback.onDownloadStart()
            }
            8 -> {
                val callback = (target as CompletionDispatcher).callbackRef.get() as CompletionCallback?
                callback?.onCompleted()
            }
            13 -> {
                (target as TestViewPresenter).render(TestViewRenderData())
            }
        }
    }
}

/*
 * Runs mini-game zip downloads one per game type and tells registered observers about them.
 * startDownload skips types that are already downloading or whose zip MiniGameManager reports as
 * valid. It then deletes the old files, stores a MiniGameDownloadRecord in downloadRecords and
 * hands a MiniGameDownloadTask to a worker thread. The task downloads into the game path and
 * checks the result with writeZipRecord. It posts every start, progress, finish and error
 * notification through UIActuator. A type counts as downloading only while its record sits in
 * downloadRecords, and finish or error removes it.
 */
package cybemex.project.minigame.manager

import android.text.TextUtils

import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.garteria.UIActuator
import com.garteria.transport.URLDownLoadToolKit
import com.quavonor.gdxkit.gdx.PetConstant
import com.mirezo.action.Action
import com.mirezo.action.Filter

import cybemex.project.common.model.minigame.MiniGameItem

import org.greenrobot.eventbus.EventBus

object MiniGameDownloadManager {

    interface MiniGameDownloadObserver {

        /**
         * 下载开始
         */
        fun onDownloadStart(gameType: String)

        /**
         * 下载进度
         */
        fun onDownloadProgress(gameType: String, progress: Int)

        /**
         * 下载完成
         */
        fun onDownloadFinish(gameType: String)

        /**
         * 下载出错
         */
        fun onDownloadError(gameType: String, exception: Exception)
    }

    class SimpleDownloadObserver : MiniGameDownloadObserver {
        override fun onDownloadStart(gameType: String) {
            log("onDownloadStart")
        }

        override fun onDownloadProgress(gameType: String, progress: Int) {
            log("onDownloadProgress:" + progress)
        }

        override fun onDownloadFinish(gameType: String) {
            log("onDownloadFinish")
        }

        override fun onDownloadError(gameType: String, exception: Exception) {
            log("onDownloadError")
        }

    }


    class MiniGameDownloadRecord(private val mType: String, private val mDownloadUrl: String) {
        /**
         * -1 means no progress is known; startDownload sets 0 right after inserting the record.
         */
        private var downloadProgress: Int = -1;

        fun getDownloadProgress(): Int {
            return downloadProgress
        }

        fun setDownloadProgress(progress: Int) {
            this.downloadProgress = progress;
        }
    }

    /**
     * One object serves as the worker Runnable, the Action that receives progress and the Filter
     * handed to downloadFile.
     */
    class MiniGameDownloadTask(private val mType: String, private val mDownloadUrl: String) : Runnable, Action<Float>, Filter {
        override fun run() {
            try {
                UIActuator.post { notifyDownloadStart(this) }
                // Despite its name, this holds the target location from getGamePath, not a
                // download record.
                val record = MiniGameManager.getGamePath(mType)
                val file = URLDownLoadToolKit.downloadFile(mDownloadUrl, record, this, this)
                // A null file is reported as a NullPointerException through the error path rather
                // than thrown.
                if (file == null) {
                    val exception = NullPointerException("Download file is null")
                    UIActuator.post { notifyDownloadError(this, exception) }
                    return
                }
                // A false result from writeZipRecord also goes through the error path, so the
                // record is removed and the type can be downloaded again.
                if (!MiniGameManager.writeZipRecord(mType, mDownloadUrl, file)) {
                    val exception = IllegalArgumentException("resource check failed")
                    UIActuator.post { notifyDownloadError(this, exception) }
                    return
                }
                UIActuator.post { notifyDownloadFinish(this) }
            } catch (e: Exception) {
                e.printStackTrace()
                UIActuator.post { notifyDownloadError(this, e) }
            }
        }

        /**
         * Progress is posted only when its integer part divides by 10. For example, 9.7 becomes 9
         * and is skipped, while 10.3 becomes 10 and is posted. Several values between 10.0 and
         * 10.9 each post.
         */
        override fun func(t: Float?) {
            t?.let {
                if (t.toInt() % 10 == 0) {
                    UIActuator.post { notifyDownloadProgress(this, t) }
                }
            }
        }

        override fun check(): Boolean {
            return false
        }

        companion object {
            fun notifyDownloadStart(task: MiniGameDownloadTask) {
                downloadObservers.forEach {
                    it.onDownloadStart(task.mType)
                }
            }

            fun notifyDownloadProgress(task: MiniGameDownloadTask, progress: Float) {
                // Stores the truncated value so updateDownloadState can read it. If the record is
                // already gone, only the observers receive the value.
                val records = this@MiniGameDownloadManager.downloadRecords
                val item = records[task.mType]
                item?.setDownloadProgress(progress.toInt())
                downloadObservers.forEach {
                    it.onDownloadProgress(task.mType, progress.toInt())
                }
            }

            /**
             * Observers run before the record is removed, so isDownloading still returns true
             * inside onDownloadFinish.
             */
            fun notifyDownloadFinish(task: MiniGameDownloadTask) {
                downloadObservers.forEach {
                    it.onDownloadFinish(task.mType)
                }
                val records = this@MiniGameDownloadManager.downloadRecords
                records.remove(task.mType)
                //需要对一些手动更新的游戏做通知更新处理
                var isSuccess = true
                //机器猫需要手动更新
                if (TextUtils.equals(task.mType, "PetH5")) {
                    // isSuccess is never changed, so PetH5 always receives an event carrying true
                    // here.
                    EventBus.getDefault().post(PetConstant.PetUpdateEvent(isSuccess))
                }
            }

            /**
             * As with finish, the observers see the record before it is removed.
             */
            fun notifyDownloadError(task: MiniGameDownloadTask, exception: Exception) {
                downloadObservers.forEach {
                    it.onDownloadError(task.mType, exception)
                }
                val records = this@MiniGameDownloadManager.downloadRecords
                records.remove(task.mType)
            }
        }

    }

    @JvmStatic
    fun addObserver(observer: MiniGameDownloadObserver) {
        downloadObservers.add(observer)
    }

    @JvmStatic
    fun removeObserver(observer: MiniGameDownloadObserver) {
        downloadObservers.remove(observer)
    }

    /**
     * The checks run in order: busy, then already valid. PetH5 listeners get a false update event
     * before the old files are deleted.
     */
    @JvmStatic
    fun startDownload(gameType: String, downloadUrl: String) {
        //1.检测是否在下载中
        if (isDownloading(gameType)) {
            log("this ${gameType} is downloading")
            return
        }
        //2.检查是否下载完成
        if (isDownloaded(gameType, downloadUrl)) {
            log("this ${gameType} has been download")
            return
        }
        //3.检查是否需要通知监听者进行状态的处理
        if (TextUtils.equals(gameType, "PetH5")) {
            EventBus.getDefault().post(PetConstant.PetUpdateEvent(false))
        }
        //4.检查是否需要先删除
        MiniGameManager.deleteGameFiles(gameType)
        //5.开启下载
        val downloadRecord = MiniGameDownloadRecord(gameType, downloadUrl)
        // The record is inserted before the task starts, so a repeated call returns early at the
        // isDownloading check.
        downloadRecords.put(gameType, downloadRecord)
        downloadRecord.setDownloadProgress(0)
        ThreadToolKit.runOnWorker(MiniGameDownloadTask(gameType, downloadUrl))
    }

    @JvmStatic
    fun isDownloaded(gameType: String, downloadUrl: String): Boolean {
        return MiniGameManager.isZipValid(gameType, downloadUrl)
    }

    @JvmStatic
    fun isDownloading(gameType: String): Boolean {
        // Only the presence of a record counts here, not its progress value.
        return downloadRecords[gameType] != null
    }

    /**
     * A type with no record or with progress -1 is marked finished and not downloading; for
     * example, a record at 40 marks the item downloading and unfinished. Types never downloaded
     * are therefore also marked finished.
     */
    @JvmStatic
    fun updateDownloadState(items: List<MiniGameItem>?) {
        items?.forEach {
            var isDownloading = false
            var progress = -1
            val record = downloadRecords[it.type]
            progress = record?.getDownloadProgress() ?: -1
            if (progress == -1) {
                isDownloading = false
            } else {
                isDownloading = true
            }
            if (isDownloading) {
                it.isDownloading = true
                it.isFinish = false
            } else {
                it.isDownloading = false
                it.isFinish = true
            }
        }
    }

    private fun log(msg: String) {
        PLog.logInfo("MiniGameDownloadManager", msg)
    }

    /**
     * Both startDownload and the posted notifications read or change these collections.
     */
    private val downloadObservers = mutableListOf<MiniGameDownloadObserver>()
    val downloadRecords = hashMapOf<String, MiniGameDownloadRecord>()
}

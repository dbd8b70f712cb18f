package unnamed



import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView




import cn.sytarex.sdk.model.AppUpgradeInfo
import cn.sytarex.support.AppUtil
import cn.sytarex.support.FileUtils
import cn.sytarex.support.HttpUtil
import cn.sytarex.support.MoreCloseables

import com.garteria.PLog

import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.functionbox.action.DrawerUnityAction
import cybemex.project.common.model.action.ReactFriendRemarkNameAction
import cybemex.project.common.union.UnifiedBridgeFilterImpl
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.common.upgrade.UpgradeService
import cybemex.project.music.musiccompany.view.UploadMusicView
import cybemex.project.voice.component.VoiceMainViewNew2
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.video.VideoViewUI
import cybemex.project.voice.video.dialog.VideoSourceWebViewDialog

import org.apache.http.HttpEntity
import org.apache.http.HttpResponse
import org.apache.http.client.methods.HttpGet


// Runs one of several posted tasks on [target], chosen by [taskId].
class SwitchRunnable(val target: Any,val taskId: Int) : Runnable{

    override fun run() {
        when(taskId){
            11 -> {
                val activity = target as TemporaryConversationActivity
                activity.finish()
                RoomTempManager.clearFlags(8)
                RoomTempManager.clearFlags(4)
                RoomTempManager.lastUserId = ""
            }
            17 -> {
                UnifiedBridgeFilterImpl.storeRemarkNames(target as ReactFriendRemarkNameAction)
            }
            18 -> {
                (target as UnifiedBridgeFilterImpl).enterPairRoom()
            }
            19 -> {
                UnifiedBridgeHelper.getFriendIDsFromRN(target as UnifiedBridgeModel.RNGetFriendsList)
            }
            20 -> {
                val service = target as UpgradeService
                val parentFile = service.apkFile.parentFile
                if (!parentFile.exists() || !parentFile.isDirectory) {
                    if (parentFile.exists()) {
                        if (parentFile.isDirectory) {
                            FileUtils.deleteContents(parentFile)
                        }
                        parentFile.delete()
                    }
                    parentFile.mkdir()
                }
                if (service.apkFile.exists() && service.apkFile.length() > 0L) {
                    service.apkFile.delete()
                }
                if (!service.apkFile.exists()) {
                    try {
                        service.apkFile.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return
                    }
                }
                service.lastProgress = 0
                var running = true
                var downloaded = 0L
                var total = 0L
                while (running) {
                    if (downloaded > 0L && downloaded == total && service.apkFile.length() == total) {
                        // the whole file is on disk: verify it against the server's checksum
                        val detail: AppUpgradeInfo.AppUpgradeDetail? = synchronized(service) { service.upgradeDetail }
                        if (detail != null) {
                            try {
                                val serverMd5 = detail.md5.trim().lowercase(Locale.getDefault())
                                if (!TextUtils.isEmpty(serverMd5)) {
                                    val realMd5 = AppUtil.getFileMd5(service.apkFile)
                                    PLog.log("Upgrade", "realMD5=$realMd5")
                                    PLog.log("Upgrade", "serverMD5=$serverMd5")
                                    if (TextUtils.equals(serverMd5, realMd5)) {
                                        service.broadcastUpgradeEvent(1004, downloaded, total)
                                    } else {
                                        service.broadcastUpgradeEvent(1005, 1L, 0L)
                                    }
                                } else {
                                    service.broadcastUpgradeEvent(1005, 1L, 0L)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                service.broadcastUpgradeEvent(1005, 1L, 0L)
                                break
                            }
                        }
                        running = false
                        continue
                    }
                    val expectedTotal = total
                    var output: OutputStream? = null
                    var input: InputStream? = null
                    var entity: HttpEntity? = null
                    var request: HttpGet? = null
                    try {
                        request = HttpGet(service.downloadApkUrl)
                        if (downloaded > 0L) {
                            request.addHeader("Range", "bytes=$downloaded-")
                        }
                        val response: HttpResponse = HttpUtil.getClient().execute(request)
                        entity = response.entity
                        total = entity.contentLength
                        val statusCode = response.statusLine.statusCode
                        if (statusCode != 200) {
                            if (statusCode != 206) {
                                service.broadcastUpgradeEvent(1005, 2L, 0L)
                                total = 0L
                            } else if (total < 0L) {
                                total = -1L
                            } else {
                                total += downloaded
                            }
                        }
                        if (expectedTotal >= 0L && total != expectedTotal) {
                            // size differs from the previous request: start over from the beginning
                            total = -1L
                            downloaded = 0L
                            continue
                        }
                        if (expectedTotal >= 0L) {
                            total = expectedTotal
                        }
                        service.broadcastUpgradeEvent(1002, downloaded, total)
                        input = entity.content
                        output = FileOutputStream(service.apkFile, statusCode == 206)
                        val buffer = ByteArray(16384)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0 || service.cancelled.get()) {
                                break
                            }
                            output.write(buffer, 0, read)
                            downloaded += read.toLong()
                            service.broadcastUpgradeEvent(1003, downloaded, total)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        service.broadcastUpgradeEvent(1005, 2L, 0L)
                        running = false
                    } finally {
                        MoreCloseables.abortQuietly(request)
                        MoreCloseables.consumeQuietly(entity)
                        MoreCloseables.closeQuietly(input, "UpgradeService")
                        MoreCloseables.closeQuietly(output, "UpgradeService")
                    }
                }
                service.stopSelf()
            }
            21 -> {
                UploadMusicView.databaseRunnable(target as UploadMusicView)
            }
            22 -> {
                val dialog = target as VideoSourceWebViewDialog
                val webView: WebView? = dialog.mWebView
                if (webView != null && webView.canGoBack()) {
                    dialog.mWebView?.goBack()
                } else {
                    dialog.dismiss()
                }
            }
            23 -> {
                val videoView = target as VideoViewUI
                val loadingView: View? = videoView.loadingView
                if (loadingView != null) {
                    loadingView.visibility = View.VISIBLE
                }
                val loadingImage: ImageView? = videoView.loadingImage
                if (loadingImage != null) {
                    val drawable: Drawable? = loadingImage.drawable
                    if (drawable != null && drawable is AnimationDrawable) {
                        drawable.start()
                    }
                }
            }
            else -> {
                VoiceMainViewNew2.handle(target as DrawerUnityAction)
            }
        }
    }
}

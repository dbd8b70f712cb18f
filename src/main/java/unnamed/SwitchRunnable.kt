/*
 * Runs one deferred step against a single target object, choosing the step by the integer kind
 * fixed at construction, so one Runnable class can be posted for many unrelated screens and
 * library objects. run casts target to the type that kind expects. It then calls into the object
 * directly, passes it to a static helper, or invokes a private method by reflection through
 * sdkStep. No state is kept between runs. The largest branch, kind 20, downloads an upgrade file
 * into the service's apk file using resumable ranged requests, checks its MD5, reports progress
 * through numbered events and stops the service.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar

import cn.sytarex.sdk.model.AppUpgradeInfo
import cn.sytarex.support.AppUtil
import cn.sytarex.support.FileUtils
import cn.sytarex.support.HttpUtil
import cn.sytarex.support.MoreCloseables

import com.garteria.PLog
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils
import com.facebook.appevents.internal.AppEventUtility
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy
import com.facebook.appevents.suggestedevents.ViewObserver
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.widget.ToolTipPopup
import com.facebook.react.fabric.mounting.SurfaceMountingManager
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.swmansion.gesturehandler.core.TapGestureHandler

import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.Reference
import java.util.Locale

import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.effect.room.RoomDecorationBean
import cybemex.project.common.fragment.TemporaryConversationListFragment
import cybemex.project.common.functionbox.action.DrawerUnityAction
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.action.ReactFriendRemarkNameAction
import cybemex.project.common.union.UnifiedBridgeFilterImpl
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.common.upgrade.UpgradeService
import cybemex.project.hig.sud.activity.SudPracticeActivity
import cybemex.project.hig.sud.view.SudSpeakViewManager
import cybemex.project.music.musiccompany.view.UploadMusicView
import cybemex.project.voice.adapter.message.holder.VoiceLotteryViewHolder
import cybemex.project.voice.component.VoiceMainViewNew2
import cybemex.project.voice.dj.VoiceMainDiscoViewNew
import cybemex.project.voice.fragment.VoiceHomeFragmentMusicHandler
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.presenter.VoiceGuestDecorPresenter
import cybemex.project.voice.video.VideoViewUI
import cybemex.project.voice.video.dialog.VideoSourceWebViewDialog

import org.apache.http.HttpEntity
import org.apache.http.HttpResponse
import org.apache.http.client.methods.HttpGet

// Runs one of several posted tasks on [target], chosen by [taskId].
class SwitchRunnable(val target: Any,val taskId: Int) : Runnable{

    /**
     * Every branch casts target without a check, so pairing a kind with an object of another type
     * throws ClassCastException when the task runs, not when it is posted.
     */
    override fun run() {
        when(taskId){
            0 -> {
                // sdkStep looks up a zero-argument method declared on exactly that class, makes it
                // accessible and returns it for invoke. The lookup is repeated on each run, and a
                // missing method throws NoSuchMethodException.
                sdkStep(SsMediaSource::class.java, "startLoadingManifest").invoke(target as SsMediaSource)
            }
            1 -> {
                sdkStep(StyledPlayerControlView::class.java, "updateProgress").invoke(target as StyledPlayerControlView)
            }
            2 -> {
                (target as SudPracticeActivity).leaveRoom()
            }
            3 -> {
                // Kinds 3, 17, 19 and 26 to 28 pass the cast target to a static method of the
                // named class rather than calling a member on it.
                SudSpeakViewManager.allowAnotherItem(target as SudSpeakViewManager)
            }
            9 -> {
                // The backslashes keep the dollar signs literal, so the string names the method
                // instead of starting a Kotlin string template.
                sdkStep(SurfaceMountingManager::class.java, "lambda\$stopSurface\$1").invoke(target as SurfaceMountingManager)
            }
            10 -> {
                (target as TapGestureHandler).l()
            }
            11 -> {
                val activity = target as TemporaryConversationActivity
                activity.finish()
                // Both flags are cleared and the last user id is emptied right after finish is
                // requested, without waiting for the activity's later teardown.
                RoomTempManager.clearFlags(8)
                RoomTempManager.clearFlags(4)
                RoomTempManager.lastUserId = ""
            }
            12 -> {
                val fragment = target as TemporaryConversationListFragment
                // Pushes the fragment's own conversationList into its adapter, so that list must
                // already hold the wanted data when this runs.
                fragment.mConversationListAdapter.updateList(fragment.conversationList)
            }
            14 -> {
                val popup = target as ToolTipPopup
                // The call is skipped once the crash shield has flagged the class, and any
                // throwable from dismiss goes to the handler instead of propagating.
                if (!CrashShieldHandler.isObjectCrashing(ToolTipPopup::class.java)) {
                    try {
                        popup.dismiss()
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, ToolTipPopup::class.java)
                    }
                }
            }
            15 -> {
                (target as Toolbar).showOverflowMenu()
            }
            16 -> {
                val adapter = target as TrailingLoadStateAdapter<*>
                // The served adapter keeps its delay flag and listener private; invokeLoadMore sets
                // LoadState.Loading and calls the listener's onLoad.
                adapter.invokeLoadMore()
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
                // The apk file's parent must be a directory. A plain file at that path is deleted
                // and replaced by a directory from mkdir, which creates only that last level.
                if (!parentFile.exists() || !parentFile.isDirectory) {
                    if (parentFile.exists()) {
                        if (parentFile.isDirectory) {
                            FileUtils.deleteContents(parentFile)
                        }
                        parentFile.delete()
                    }
                    parentFile.mkdir()
                }
                // A non-empty leftover file is removed so each run downloads from byte 0. An empty
                // file is kept and reused.
                if (service.apkFile.exists() && service.apkFile.length() > 0L) {
                    service.apkFile.delete()
                }
                // If the file cannot be created, the task returns before the loop without
                // broadcasting any event.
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
                // Each pass either verifies a finished file or issues one GET. A stream that ends
                // early leaves running true, so the next pass resumes with a Range request from
                // the current byte count.
                while (running) {
                    // The file counts as complete only when some bytes were fetched, the count
                    // equals the expected size, and the file on disk has that same length.
                    if (downloaded > 0L && downloaded == total && service.apkFile.length() == total) {
                        // the whole file is on disk: verify it against the server's checksum
                        val detail: AppUpgradeInfo.AppUpgradeDetail? = synchronized(service) { service.upgradeDetail }
                        // With no stored detail, no event is sent and the loop simply ends.
                        if (detail != null) {
                            try {
                                // The server value is trimmed, lowercased with the default locale
                                // and compared exactly. Only a match sends 1004 with the final
                                // counts. An empty value, a mismatch or any exception sends 1005.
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
                                // break leaves the outer loop at once, while the normal path
                                // clears running and continues.
                                break
                            }
                        }
                        running = false
                        continue
                    }
                    // expectedTotal is the size known before this request. Trace: on the first
                    // pass it is 0, so a 200 reply of 1000 bytes differs, total becomes -1 and
                    // downloaded 0. The second pass then has expectedTotal -1, keeps total at 1000
                    // and starts writing.
                    val expectedTotal = total
                    var output: OutputStream? = null
                    var input: InputStream? = null
                    var entity: HttpEntity? = null
                    var request: HttpGet? = null
                    try {
                        request = HttpGet(service.downloadApkUrl)
                        // After 400 bytes the header reads "bytes=400-", asking only for the
                        // remainder.
                        if (downloaded > 0L) {
                            request.addHeader("Range", "bytes=$downloaded-")
                        }
                        val response: HttpResponse = HttpUtil.getClient().execute(request)
                        entity = response.entity
                        total = entity.contentLength
                        val statusCode = response.statusLine.statusCode
                        // Any status other than 200 or 206 ends the download with 1005. For 206,
                        // the length covers only the remaining part, so the bytes already held are
                        // added: 600 remaining after 400 gives 1000. An unknown length becomes -1.
                        if (statusCode != 200) {
                            if (statusCode != 206) {
                                service.broadcastUpgradeEvent(1005, 2L, 0L)
                                total = 0L
                                running = false
                                continue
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
                            // continue inside try still runs the finally block, so the abandoned
                            // request and entity are released before the next pass.
                            continue
                        }
                        if (expectedTotal >= 0L) {
                            total = expectedTotal
                        }
                        // 1002 is sent once per accepted response, carrying the bytes already held
                        // and the expected total, before any of this response's data is read.
                        service.broadcastUpgradeEvent(1002, downloaded, total)
                        input = entity.content
                        // The file is opened in append mode only for a 206 reply, so partial
                        // content follows the bytes already written, while a full reply overwrites
                        // from the start.
                        output = FileOutputStream(service.apkFile, statusCode == 206)
                        // Data is copied in 16 KiB chunks, with a 1003 event after each chunk
                        // carrying the running byte count and the expected total.
                        val buffer = ByteArray(16384)
                        while (true) {
                            val read = input.read(buffer)
                            // Cancellation is checked between chunks and clears running, so
                            // stopSelf follows. End of stream alone leaves running true for the
                            // completion check or a resume.
                            if (read < 0 || service.cancelled.get()) {
                                if (service.cancelled.get()) {
                                    running = false
                                }
                                break
                            }
                            output.write(buffer, 0, read)
                            downloaded += read.toLong()
                            service.broadcastUpgradeEvent(1003, downloaded, total)
                        }
                    } catch (e: Exception) {
                        // Any network or I/O error sends 1005 and ends the loop without retrying.
                        e.printStackTrace()
                        service.broadcastUpgradeEvent(1005, 2L, 0L)
                        running = false
                    } finally {
                        // These releases run on every exit from the try, including the continue
                        // paths.
                        MoreCloseables.abortQuietly(request)
                        MoreCloseables.consumeQuietly(entity)
                        MoreCloseables.closeQuietly(input, "UpgradeService")
                        MoreCloseables.closeQuietly(output, "UpgradeService")
                    }
                }
                // Reached on every exit from the loop, whether the file verified, failed or was
                // cancelled.
                service.stopSelf()
            }
            21 -> {
                (target as UploadMusicView).reloadRecords()
            }
            22 -> {
                val dialog = target as VideoSourceWebViewDialog
                val webView: WebView? = dialog.mWebView
                // Back navigation stays inside the web view while it has history. With no history,
                // or no view, the dialog is dismissed.
                if (webView != null && webView.canGoBack()) {
                    dialog.mWebView?.goBack()
                } else {
                    dialog.dismiss()
                }
            }
            23 -> {
                val videoView = target as VideoViewUI
                val loadingView: View? = videoView.loadingView
                // The loading view is shown first. If its drawable is an AnimationDrawable, that
                // animation is started; a null view or any other drawable is left as is.
                if (loadingView != null) {
                    loadingView.visibility = View.VISIBLE
                }
                val loadingImage: ImageView? = videoView.loadingView
                if (loadingImage != null) {
                    val drawable: Drawable? = loadingImage.drawable
                    if (drawable != null && drawable is AnimationDrawable) {
                        drawable.start()
                    }
                }
            }
            24 -> {
                val observer = target as ViewObserver
                if (!CrashShieldHandler.isObjectCrashing(ViewObserver::class.java)) {
                    try {
                        // The observer keeps its activity reference in a private field, so the
                        // field is read by reflection. A missing field lands in the Exception
                        // catch, and a cleared reference fails the null checks.
                        val activityRef: Reference<*> = ViewObserver::class.java.getDeclaredField("activityWeakReference").apply { isAccessible = true }.get(observer) as Reference<*>
                        val rootView = AppEventUtility.getRootView(activityRef.get() as Activity?)
                        val activity = activityRef.get() as Activity?
                        if (rootView != null && activity != null) {
                            // Each clickable view under the root is checked. Sensitive views are
                            // skipped, and a listener is attached only when the view's recursive
                            // text is 1 to 300 characters long, so a 301-character label gets
                            // none.
                            val views = SuggestedEventViewHierarchy.getAllClickableViews(rootView)
                            val size = views.size
                            for (index in 0 until size) {
                                val child = views[index] as View
                                if (SensitiveUserDataUtils.isSensitiveUserData(child)) {
                                    continue
                                }
                                val text = SuggestedEventViewHierarchy.getTextOfViewRecursively(child)
                                if (text.length > 0 && text.length <= 300) {
                                    ViewOnClickListener.Companion.attachListener(child, rootView, activity.localClassName)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // failures while scanning the view tree are ignored
                    } catch (e: Throwable) {
                        // Exceptions are caught by the earlier clause, so only non-Exception
                        // throwables such as Errors reach the crash shield here.
                        CrashShieldHandler.handleThrowable(e, ViewObserver::class.java)
                    }
                }
            }
            25 -> {
                val presenter = target as VoiceGuestDecorPresenter
                // Re-renders with the crown info the presenter already holds.
                presenter.render(presenter.crownInfo)
            }
            26 -> {
                VoiceHomeFragmentMusicHandler.handle(target as VoiceHomeFragmentMusicHandler)
            }
            27 -> {
                VoiceLotteryViewHolder.postDrawerBoxEvent(target as SystemMessageItem)
            }
            28 -> {
                VoiceMainDiscoViewNew.intervalHandler(target as RoomDecorationBean)
            }
            else -> {
                // Every kind not matched above, such as 4 to 8, 13 or anything above 28, lands
                // here, so its target must be a DrawerUnityAction.
                VoiceMainViewNew2.handle(target as DrawerUnityAction)
            }
        }
    }
}

/**
 * Kinds 0, 1 and 9 are steps that the served ExoPlayer and React Native classes keep private; they
 * are reached by name.
 */
private fun sdkStep(owner: Class<*>, name: String): java.lang.reflect.Method =
    owner.getDeclaredMethod(name).apply { isAccessible = true }

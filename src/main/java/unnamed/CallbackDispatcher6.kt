/*
 * Adapts twelve callback interfaces (billing, image-cache filtering, list clicks, async API
 * results, pull-to-refresh, lyrics, permissions, window insets and others) onto one target object
 * fixed at construction. Single-method callbacks cast target and forward the call, usually to a
 * static handler or to a method on the target. onClick and onResult branch on kind. In most
 * onResult branches the result is cast to the model its request returns, then either passed with
 * the error to a static handler or wrapped in a numbered runnable posted to the UI thread or a
 * handler. Only target and kind are held, so each instance serves exactly one target.
 */
package unnamed

import android.net.Uri
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.bumptech.glide.Glide
import com.bumptech.glide.util.GlideSuppliers
import com.chad.library.adapter4.BaseQuickAdapter
import com.facebook.cache.common.CacheKey
import com.facebook.common.internal.Predicate
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.iapdemo.common.HuaWeiPurchaseBean
import com.huawei.iapdemo.common.IapApiCallback
import com.reyun.solar.engine.utils.SolarEngineTimer
import com.mirezo.action.ApiResult
import cybemex.project.MainApplication
import cybemex.project.chat.dialog.GiftReceiverChooseDialog
import cybemex.project.chat.dialog.GiftReceiverChooseGroupChatsDialog
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.exhibition.gift.wall.GiftWallActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallItemDialog
import cybemex.project.common.exhibition.gift.wall.GiftWallRankActivity
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.exhibition.gift.wall.model.GiftWallRank
import cybemex.project.common.exhibition.gift.wall.model.GiftWallRankList
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.pay.google.v2.GooglePayV2InAppHelper
import cybemex.project.common.pay.huawei.HuaWeiPayHelper
import cybemex.project.common.show.LiveVideoViewUI
import cybemex.project.dialog.graffiti.DrawingView
import cybemex.project.dialog.graffiti.GraffitiDialog
import cybemex.project.guard.GuardFragment
import cybemex.project.guard.event.GuardBlessRankData
import cybemex.project.hig.fragment.HigGameListDialog
import cybemex.project.hig.model.HigSudBetConfig
import cybemex.project.hig.model.HigSudGameConfig
import cybemex.project.hig.model.HigSudPlayersScore
import cybemex.project.hig.sud.dialog.HigSudScoreConfigDialog
import cybemex.project.hig.sud.dialog.HigSudStartBetDialog
import cybemex.project.hig.sud.fragment.HigSudUserListDialogFragment
import cybemex.project.minigame.model.MiniGamesListResult
import cybemex.project.music.musiccompany.dialog.KtvLyricsDialog
import cybemex.project.music.musiccompany.lyric.impl.LrcView
import cybemex.project.voice.lobby.LobbyRoomActivity
import cybemex.project.voice.lobby.render.presenter.BaseLobbyUserDialogPresenter
import cybemex.project.voice.lobby.render.presenter.LobbyUserMiniGameSenderPresenter
import cybemex.project.voice.model.ServerActionRoomGameListResult
import cybemex.project.voice.setting.HostPermissionView
import cybemex.project.voice.setting.TrustUserList
import cybemex.relationship.IntimaciesListActivity
import cybemex.relationship.bean.TaskGiftBeam
import cybemex.relationship.dailogfragment.GiftButtonDailog

/**
 * One object serves many single-method callbacks. Each callback casts target to the type it
 * expects, and kind picks the branch in the shared ones (onClick, onResult). A kind
 * paired with the wrong target throws ClassCastException at the cast.
 */
class CallbackDispatcher6(@JvmField val target: Any, val kind: Int) : BaseQuickAdapter.OnItemClickListener<Any>, ApiResult<Any?>, MainApplication.OnStatusListener, ConsumeResponseListener, DrawingView.OnViewSizeListener, OnFailureListener, Predicate<Any>, SwipeRefreshLayout.OnRefreshListener, LrcView.ILrcViewSingleListener, RtcEngineManager.MetworkStatusListener, BluetoothPermissionUtil.OnConnectListener, OnApplyWindowInsetsListener {
    override fun onConsumeResponse(
        result: BillingResult,
        purchaseToken: String
    ) {
        // The cast requires target to be a GooglePayV2InAppHelper; purchaseToken is not read here.
        val helper = target as GooglePayV2InAppHelper
        // Response code 0 is the Play Billing OK code. Only after the old purchase is consumed is
        // the new purchase request queued. Any other code ends the flow through
        // handleError(6).
        if (result.responseCode == 0) {
            PLog.logInfo("GooglePayV2InAppHelper", "onPurchasesQuery: consumeAsync ok")
            // The purchase is started from the helper's stored initiatePurchaseRunnable, which is
            // handed to its billing manager rather than run directly.
            helper.billingManager.runWhenConnected(helper.initiatePurchaseRunnable)
        } else {
            PLog.logInfo("GooglePayV2InAppHelper", "onPurchasesQuery: consumeAsync error")
            helper.handleError(6)
        }
    }

    /**
     * Cache-key filter: it matches exactly the keys that contain the target Uri, so a caller can
     * select every cache entry tied to one image; o must be a CacheKey or the cast throws.
     */
    override fun apply(o: Any): Boolean {
        val uri = target as Uri
        val key = o as CacheKey
        return key.containsUri(uri)
    }

    /**
     * Kind 0 runs the tapped function-box action, kind 3 hands the click to the single-receiver
     * gift dialog, and every other kind goes to the group-chat receiver dialog.
     */
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            0 -> {
                val functionAdapter = this.target as FunctionBoxManager.VoiceFunctionAdapter
                // Any exception is swallowed and the tap silently does nothing: a position outside
                // items, an item that is not a BoxAction, or a failure inside performAction.
                try {
                    val item = functionAdapter.items[position]
                    (item as BoxAction).performAction()
                } catch (e: Exception) {
                }
                return
            }

            3 -> {
                GiftReceiverChooseDialog.onReceiverItemClick(
                    this.target as GiftReceiverChooseDialog,
                    adapter,
                    view,
                    position
                )
                return
            }

            else -> {
                GiftReceiverChooseGroupChatsDialog.onItemClicked(
                    this.target as GiftReceiverChooseGroupChatsDialog,
                    adapter,
                    view,
                    position
                )
                return
            }
        }
    }

    /**
     * Only a full grant starts the local video; a partial or denied result leaves it off with no
     * message.
     */
    override fun onPermissionResult(isAllGranted: Boolean) {
        val videoView = this.target as LiveVideoViewUI
        if (isAllGranted) {
            videoView.startLocalVideo()
        }
    }

    /**
     * Each kind casts result to the type its request returns, and a null result passes the
     * nullable cast. The branches differ in how they treat e: some hand it on to a handler or
     * runnable, some toast its message, some drop it.
     */
    override fun onResult(e: Exception?, result: Any?) {
        when (kind) {
            2 -> {
                GiftButtonDailog.onTaskGiftLoaded(this.target as GiftButtonDailog, result as TaskGiftBeam?, e)
                return
            }

            5 -> {
                val activity = this.target as GiftWallActivity
                val status = result as GiftWallConfig.GiftCollectRewardStatus?
                if (e == null && status != null) {
                    activity.runOnUiThreadSafely(
                        ActionRunnable(
                            0,
                            activity,
                            status
                        )
                    )
                }
                return
            }

            6 -> {
                GiftWallItemDialog.onRankLoaded(this.target as GiftWallItemDialog, result as GiftWallRank?, e)
                return
            }

            7 -> {
                val activity = this.target as GiftWallRankActivity
                val giftWallRankList = result as GiftWallRankList?
                if (e == null) {
                    activity.runOnUiThreadSafely(
                        ActionRunnable(
                            2,
                            activity,
                            giftWallRankList
                        )
                    )
                } else {
                    ToastToolKit.showSafe(e.message)
                }
                return
            }

            12 -> {
                val fragment = this.target as GuardFragment
                // Both e and the data are posted unconditionally, leaving the success or failure
                // split to the runnable.
                val guardBlessRankData = result as GuardBlessRankData?
                fragment.post(
                    CaseRunnable(
                        fragment,
                        8,
                        e,
                        guardBlessRankData
                    )
                )
                return
            }

            13 -> {
                val dialog = this.target as HigGameListDialog
                val serverActionRoomGameListResult =
                    result as ServerActionRoomGameListResult?
                if (e == null) {
                    dialog.runSafely(
                        ActionRunnable(
                            24,
                            serverActionRoomGameListResult,
                            dialog
                        )
                    )
                } else {
                    ToastToolKit.showSafe(e.message)
                }
                return
            }

            14 -> {
                HigSudScoreConfigDialog.onConfigLoaded(this.target as HigSudScoreConfigDialog, result as HigSudGameConfig?, e)
                return
            }

            15 -> {
                val target = this.target as HigSudStartBetDialog
                // The argument order differs from the other static handlers here: e comes first
                // and the dialog last.
                HigSudStartBetDialog.onBetConfigLoaded(e, result as HigSudBetConfig?, target)
                return
            }

            16 -> {
                val fragment = this.target as HigSudUserListDialogFragment
                // Success needs a non-null score; a null score with no error matches neither
                // branch, and nothing happens.
                val higSudPlayersScore = result as HigSudPlayersScore?
                if (e == null && higSudPlayersScore != null) {
                    fragment.runSafely(
                        ActionRunnable(
                            26,
                            fragment,
                            higSudPlayersScore
                        )
                    )
                } else if (e != null) {
                    ToastToolKit.showSafe(e.message)
                }
                return
            }

            17 -> {
                val permissionView = this.target as HostPermissionView
                // e is not passed on: the trust list, which may be null, is posted to the
                // activity's UI thread either way.
                val trustUserList = result as TrustUserList?
                permissionView.activity.runOnUiThread(
                    ActionRunnable(
                        27,
                        trustUserList,
                        permissionView
                    )
                )
                return
            }

            18 -> {
                val target = this.target as HuaWeiPayHelper
                // Both the error and the purchase bean go into the posted runnable, so the failure
                // case is resolved inside it.
                val bean = result as HuaWeiPurchaseBean?
                UIActuator.post(
                    CaseRunnable(
                        e,
                        13,
                        target,
                        bean
                    )
                )
                return
            }

            27 -> {
                val activity = this.target as LobbyRoomActivity
                // Only a successful, non-null game list is dispatched; errors are dropped.
                val miniGamesListResult = result as MiniGamesListResult?
                if (e == null && miniGamesListResult != null) {
                    activity.runOnUiThreadSafely(DispatchRunnable8(miniGamesListResult, 5))
                }
                return
            }

            else -> {
                // Every kind not listed above lands here, so an unmatched kind fails at this cast.
                // The presenter is typed as its base class to reach handler, and postSafely
                // carries both e and the list.
                val presenter: BaseLobbyUserDialogPresenter = this.target as LobbyUserMiniGameSenderPresenter
                val miniGamesListResult = result as MiniGamesListResult?
                presenter.handler.postSafely(
                    CaseRunnable(
                        presenter,
                        20,
                        e,
                        miniGamesListResult
                    )
                )
                return
            }
        }
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val insetsHandler = this.target as Function2Dispatcher
        // The value from invoke must be a WindowInsetsCompat or the cast throws; the insets it
        // returns are what this listener reports back.
        return insetsHandler.invoke(v, insets) as WindowInsetsCompat
    }

    override fun onClick(size: Int) {
        (this.target as GraffitiDialog).settingConsumptionDisplay(size)
    }

    /**
     * The failure is forwarded unchanged to the callback's a.
     */
    override fun onFailure(e: Exception) {
        (this.target as IapApiCallback<*>).a(e)
    }

    override fun onRefresh() {
        val activity = this.target as IntimaciesListActivity
        // isLoading blocks overlapping loads: a pull while a request is in flight is ignored.
        if (!activity.isLoading) {
            // Resetting pageIndex and isEnd makes the refresh restart the list from page 0.
            // isLoading is set before the request so that a second pull in the meantime is
            // skipped.
            activity.pageIndex = 0
            activity.isEnd = false
            activity.isLoading = true
            val token = activity.intimateId
            // Requests offset 0 with the activity's pageSize and passes intimateId as the token;
            // the reply returns through GameCallbackDispatcher with kind 7 and the activity as
            // target.
            ApiManager.getNexusList(
                0,
                activity.pageSize,
                GameCallbackDispatcher(0, 7, activity),
                token
            )
        }
    }

    override fun onSingleListener() {
        KtvLyricsDialog.onDialogDismiss(this.target as KtvLyricsDialog)
    }

}

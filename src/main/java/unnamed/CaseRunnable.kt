/*
 * Runs one deferred task picked by an integer code, reading its inputs from three untyped slots
 * that each case casts to the types it expects. Some cases do their work inline, such as gift wall
 * setup, gift manifest filtering, bitmap decoding, guard rank paging, purchase consumption, image
 * upload and lottery page commands. Other cases only forward the three values to one method on
 * another class. Several cases hand follow-up work to other router objects built with their own
 * codes, such as EventRouter, CallbackRouter2, IntimateSpaceCallback and DispatchCallback. The
 * caller must pair each code with values of the matching types, or the casts at the top of the
 * case fail.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentTransaction
import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.nornedex.GlobalUserState
import com.quavonor.MainActivity
import com.huawei.hms.iap.IapClient
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.iapdemo.common.HuaWeiPurchaseBean
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UploadOptions
import com.mirezo.ToolKit
import com.mirezo.action.Action
import java.io.InputStream
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import cybemex.liteVideo.activity.LitePlayerActivity
import cybemex.liteVideo.model.VideoInfoSingle
import cybemex.project.common.bridge.headdecorview.HeadDecorViewManager
import cybemex.project.common.bridge.micdecorview.MicDecorViewManager
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.gifts.GiftsEffectsManager
import cybemex.project.common.effect.manifest.GiftsManifestHolder
import cybemex.project.common.effect.medal.MedalActivity
import cybemex.project.common.effect.medal.NMedalSortBean
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.gme.GmeEngineConfig
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.event.GmeAuthBuffer
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.model.GiftManifest
import cybemex.project.common.exhibition.gift.model.GiftManifestItem
import cybemex.project.common.exhibition.gift.wall.GiftWallActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallConfigManager
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.exhibition.gift.wall.model.GiftWallInfo
import cybemex.project.common.exhibition.gift.wall.model.GiftWallUserData
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingActivity
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingSortFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.pay.PayActivity
import cybemex.project.common.pay.huawei.HuaWeiPayHelper
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.utils.AppGotoManager
import cybemex.project.common.utils.KtUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.MicDecorView
import cybemex.project.common.web.model.JsCommendAppGoTo
import cybemex.project.gdx.GuestPetRoomPositionController
import cybemex.project.guard.GuardFragment
import cybemex.project.guard.event.GuardBlessRankData
import cybemex.project.hig.model.HigSudBetConfig
import cybemex.project.hig.sud.dialog.HigSudStartBetDialog
import cybemex.project.lottery.LotteryActivity
import cybemex.project.minigame.MiniGameContext
import cybemex.project.minigame.dialog.MiniGameChangeGameDialog
import cybemex.project.minigame.model.MiniGamesListResult
import cybemex.project.voice.lobby.render.model.LobbyUserDialogRender
import cybemex.project.voice.lobby.render.presenter.LobbyUserMiniGameSenderPresenter
import cybemex.project.voice.video.dialog.IptvAddChannelDialog
import cybemex.relationship.IntimateSpaceActivity
import cybemex.relationship.api.RelationshipApiManager
import cybemex.thirdparty.qiniu.QiNiuManager

// Runs one of several deferred callbacks, chosen by [type], on the three captured values.
class CaseRunnable(val first: Any?, val type: Int, val second: Any?, val third: Any?) : Runnable {


    /**
     * Each branch casts first, second and third before using them, so a value of the wrong type
     * makes the cast throw before any work is done. A null in a slot cast to a non-null type also
     * fails the cast.
     */
    override fun run() {
        // Codes 10, 14, 15 and 25 have no branch of their own, so they fall to the else branch
        // with every other unlisted value.
        when(type) {
            0 -> {
                // A null info ends the case at once: no config fetch and no settings button.
                val info  = first as GiftWallInfo?
                val activity = second as GiftWallActivity
                val userData = third as GiftWallUserData
                if (info != null) {
                    activity.giftWallInfo = info
                    // The config fetch starts only after giftWallInfo is stored. Its result goes
                    // to an EventRouter built with code 2.
                    GiftWallConfigManager.INSTANCE.getGiftWallConfigs(EventRouter(activity, 2))
                    // The settings button is shown only when the wall's user id is the current
                    // user. For anyone else its visibility is not changed here.
                    if (GlobalUserState.getGlobalState().isSelf(userData.id)) {
                        activity.settingButton?.setVisibility(View.VISIBLE)

                        // Taps on the settings button go to a GiftWallClickListener with code 0.
                        activity.settingButton?.setOnClickListener(GiftWallClickListener(activity, 0))
                    }

                }
            }
            1 -> {
                val manager = first as GiftWallConfigManager
                val config = second as GiftWallConfig
                val action = third as Action<Any?>
                GiftWallConfigManager.applyLevelConfigs(manager, config, action)
            }
            2 -> {
                val activity = first as GiftWallSettingActivity
                val exception = second as Exception?
                val sortFragment = third as GiftWallSettingSortFragment
                // Loading is hidden before the exception is checked, so both success and failure
                // clear it.
                activity.hideLoading()
                if (exception == null) {
                    // The fragment is added only when the activity is not finishing and the
                    // fragment exists and is not yet added. A repeated success therefore adds it
                    // at most once.
                    if (!activity.isFinishing()) {
                        val settingFragment = activity.settingFragment
                        if (settingFragment != null && !settingFragment.isAdded()) {
                            val transaction: FragmentTransaction = activity.getSupportFragmentManager().beginTransaction()
                            transaction.add(R.id.fragment_container, activity.settingFragment!!, null as String?)
                            transaction.commit()
                            // sortDirty is cleared and the two texts are swapped only on the run
                            // that actually adds the fragment.
                            activity.sortDirty = false
                            activity.settingText?.setVisibility(View.VISIBLE)

                            activity.finishText?.setVisibility(View.GONE)
                        }
                    }

                    // The count and list are copied even when no fragment was added. If
                    // giftWallInfo is null, both writes are skipped.
                    activity.giftWallInfo?.show_count = sortFragment.sortStatus.settingCount

                    activity.giftWallInfo?.show_list = sortFragment.upItems

                    // The refresh event is posted after show_count and show_list are updated, so
                    // subscribers that read giftWallInfo see the new values.
                    EventBus.getDefault().post(GiftEvent.GiftSortRefresh())
                } else {
                    // On failure only a toast is shown, and giftWallInfo keeps its old values.
                    ToastToolKit.showSafe(exception.message)
                }
            }
            3 -> {
                val manager = first as GiftsEffectsManager
                val filter = second as String?
                val action = third as Action<Any?>
                // The manifest is fetched lazily and cached on the manager. If the fetch returns
                // null, a later run tries again.
                if (manager.giftManifest == null) {
                    manager.giftManifest = EffectsMainFestManager.aManager.getGiftManifest()
                }

                val manifest: GiftManifest? = manager.giftManifest

                // A null manifest or an empty gift collection means the action is never called.
                if (manifest != null && !ToolKit.isCollectionEmpty(manifest.gifts)) {
                    val gifts : ArrayList<GiftManifestItem> = ArrayList()

                    for(giftManifestItem in manifest.gifts) {
                        // Only items with ring_info that also have status 1 are kept. For example,
                        // of three items (status 1 with ring, status 0 with ring, status 1 without
                        // ring), only the first is kept.
                        if (giftManifestItem.ring_info != null && giftManifestItem.status == 1) {
                            gifts.add(giftManifestItem)
                        }
                    }

                    // The filter works on the list in place and runs only when filter is neither
                    // null nor zero-length.
                    if (!TextUtils.isEmpty(filter)) {
                        GiftsEffectsManager.filterBySubKey(filter, gifts)
                    }

                    val result : ArrayList<Any?> = ArrayList<Any?>()

                    for(curItem in gifts) {
                        // Each kept item is converted with the manifest's rev, and the filtered
                        // order is kept.
                        result.add(manager.toGift(manifest.rev, curItem))
                    }

                    // The action can receive an empty list when nothing passes the status or
                    // filter checks.
                    action.func(result)
                }

            }
            4 -> {
                val holder = first as GiftsManifestHolder
                val path = second as String
                val imageView = third as ImageView
                var fis : InputStream ?= null

                // When openCacheStream returns null, nothing is decoded and nothing is posted to
                // the view.
                fis = holder.openCacheStream(path)

                if (fis != null) {
                    val opt : BitmapFactory.Options = BitmapFactory.Options()
                    opt.inMutable = false
                    opt.inSampleSize = 1
                    // RGB_565 stores no alpha and uses two bytes per pixel. inSampleSize 1 decodes
                    // at full resolution.
                    opt.inPreferredConfig = Bitmap.Config.RGB_565

                    // decodeStream returns null for data it cannot decode. That null bitmap is
                    // still posted.
                    val bitmap = BitmapFactory.decodeStream(fis, null, opt)
                    // The view is not set here. The posted ImageViewBitmapRunnable, with code 0,
                    // applies the bitmap.
                    UIActuator.post(ImageViewBitmapRunnable(imageView, bitmap, 0))
                }


                // The stream is closed after decoding. A failure while closing is printed and not
                // rethrown.
                if (fis != null) {
                    try {
                        fis.close()
                    } catch (e : java.lang.Exception ) {
                        e.printStackTrace()
                    }
                }
            }
            5 -> {
                val engine = first as GlobalSocketEngine
                val messageType = second as String
                val payload = third as JSONObject
                engine.sendMessageNow(messageType, payload)
            }
            6 -> {
                val manager = first as GmeEngineManager
                val config = second as GmeEngineConfig
                val callback = third as GMEEnterCallback
                manager.callEnterRoom(config, callback)
            }
            7 -> {
                val manager = first as GmeEngineManager
                val roomId = second as String
                val authBuffer = third as GmeAuthBuffer
                manager.callSwitchRoomSuccess(roomId, authBuffer)
            }
            8 -> {
                val fragment = first as GuardFragment
                val exception = second as Exception?
                val rankData = third as GuardBlessRankData
                // The refresh spinner and the loading flag are reset first, on both the success
                // and the failure path.
                val srl =fragment.swipeRefreshLayout
                val rankList = fragment.rankList
                srl?.let { srl.setRefreshing(false) }
                fragment.loading = false
                if (exception == null) {
                    // A result that arrives after the fragment is detached is dropped, apart from
                    // the reset above.
                    if (fragment.isAdded) {
                       var ranks  = rankData.ranks
                        // reachedEnd is set when ranks is null or empty. It is never set back to
                        // false in this case.
                        if (ranks == null || ranks!!.size == 0) {
                            fragment.reachedEnd = true
                        }

                        fragment.rankData = rankData
                        val user : GuardBlessRankData.User
                        val myScore : Number
                        val myIndex : String
                        val totalScore : Long

                        // The rank owner gets the bottom row hidden. A non-owner with a null user
                        // leaves the row as it was.
                        if (!rankData.is_rank_owner) {

                            if (rankData.user != null) {
                                myIndex = rankData.my_index
                                myScore = rankData.my_score
                                // The Number score is narrowed to Long, so a fraction is dropped:
                                // 12.7 becomes 12.
                                totalScore = myScore.toLong()
                                user = rankData.user
                                fragment.bottomLayout?.setVisibility(View.VISIBLE)

                                PicassoUtils.loadThumbnail(fragment.getActivity(),user.image,fragment.userIconView, R.mipmap.default_head)


                                fragment.userNameView?.setText(user.name)

                                if (fragment.blessValueView != null) {
                                    // The shown text is the bless-value label, a colon and the
                                    // score, for example "<label>: 12".
                                    var sb = StringBuilder(fragment.getString(R.string.str_guard_bless_rank_value))
                                    sb.append(": ")
                                    sb.append(totalScore)
                                    fragment.blessValueView?.setText(sb)
                                }
                               // For a friend who is in the ranking, the zero-based my_index is
                               // shown plus one, so "4" shows as 5. A friend not in the ranking
                               // sees the no-ranking text, and a non-friend sees the no-friends
                               // text. toInt throws when my_index is not numeric.
                               if( fragment.rankData?.is_friend == true ){
                                   if(fragment.rankData?.is_in == true) {
                                       fragment.rankNumberView?.setText((myIndex.toInt() + 1).toString())
                                   }else{
                                       fragment.rankNumberView?.setText(fragment.getString(R.string.str_guard_no_ranking))
                                   }
                               }else{
                                   fragment.rankNumberView?.setText(fragment.getString(R.string.str_guard_no_friends))
                               }

                            }
                        }else{
                            fragment.bottomLayout?.setVisibility(View.GONE)
                        }

                        // Page 0 replaces the list. Later pages append to it.
                        if(fragment.pageIndex == 0){
                            rankList.clear()
                        }

                        if (ranks != null) {
                            rankList.addAll(ranks)
                        }

                        fragment.rankAdapter?.notifyDataSetChanged()

                        // An empty page after the first steps pageIndex back by one, for example
                        // from 3 to 2.
                        if (ToolKit.isCollectionEmpty(rankData.ranks) && fragment.pageIndex > 0) {
                            fragment.pageIndex--
                        }

                        val rankAdapter = fragment.rankAdapter
                        // The placeholder shows only when an adapter exists and is empty. A null
                        // adapter hides it.
                        if (rankAdapter != null && rankAdapter.itemCount == 0) {
                            fragment.placeholderView?.setVisibility(View.VISIBLE)
                        } else {
                            fragment.placeholderView?.setVisibility(View.GONE)
                        }
                    }
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
            }
            9 -> {
                val from = first as PointF
                val to = second as PointF
                val controller = third as GuestPetRoomPositionController
                GuestPetRoomPositionController.runLeaveAnimation(from, to, controller)
            }
            11 -> {
                val manager = first as HeadDecorViewManager
                val imageView = second as HeadDecorView.HeadDecorateImageView
                val decor = third as String
                HeadDecorViewManager.runSetDecor(manager, imageView, decor)
            }
            12 -> {
                val exception = first as Exception?
                val betConfig = second as HigSudBetConfig
                val dialog = third as HigSudStartBetDialog
                HigSudStartBetDialog.applyBetConfig(exception, betConfig, dialog)
            }
            13 -> {
                val exception = first as Exception?
                val helper = second as HuaWeiPayHelper
                val purchaseBean = third as HuaWeiPurchaseBean

                if (exception == null) {
                    PLog.logInfo(helper.logTag, "onConsumeSuccess: $")

                    // Each valid purchase's token is consumed in its own request. Successes go to
                    // CallbackRouter2 code 24 and failures to code 25. The !! on iapClient throws
                    // when the helper has no client.
                    if (purchaseBean.validPurchaseList != null && purchaseBean.validPurchaseList.size > 0) {
                       for(index in 0 until purchaseBean.validPurchaseList.size){
                           var client:IapClient = helper.iapClient!!
                           var req = ConsumeOwnedPurchaseReq()
                           req.setPurchaseToken(purchaseBean.validPurchaseList.get(index).purchaseToken)
                           req.setDeveloperChallenge("testConsume")
                           client.consumeOwnedPurchase(req)
                                   .addOnSuccessListener(CallbackRouter2(24) as OnSuccessListener<ConsumeOwnedPurchaseResult>)
                                   .addOnFailureListener(CallbackRouter2(25))
                       }
                    }

                    // onSuccess fires as soon as the consume requests are issued. It does not wait
                    // for their results.
                    helper.listener?.onSuccess()
                } else {
                    ToastToolKit.showSafe(exception.message)
                    // The toast always shows on failure. reportError and onDestroy run only when a
                    // listener is attached.
                    if ( helper.listener != null) {
                        helper.reportError(null, "服务器消费订单失败+" + helper.iapClient)
                        helper.listener?.onDestroy()
                    }

                }
            }
            16 -> {
                val exception = first as Exception?
                val tokenResult = second as UpLoadTokenResult
                val activity = third as IntimateSpaceActivity

                if (exception == null) {
                    var saveKey:String?
                    if (TextUtils.isEmpty(tokenResult.saveKey)) {
                        saveKey = null
                    } else {
                        saveKey = tokenResult.saveKey
                    }
                    // The upload result goes to IntimateSpaceCallback code 2. The UploadOptions
                    // turn the CRC check off and take two CallbackDispatcher10 instances, one
                    // built from 1 and one from the activity.
                    QiNiuManager.UpLoadImage(activity.imgPath, saveKey, tokenResult.token, IntimateSpaceCallback(activity, 2),
                            UploadOptions(null, null, false, CallbackDispatcher10(1), CallbackDispatcher10(activity)))
                } else {
                    // Only the failure path hides loading here. On success, loading stays up while
                    // the upload runs.
                    activity.hideLoading()
                    ToastToolKit.showSafe(exception.message)
                }
            }
            17 -> {
                val responseInfo = first as ResponseInfo
                val response = second as JSONObject
                val activity = third as IntimateSpaceActivity
                if (responseInfo.isOK()) {
                    // optString returns an empty string for a missing field instead of throwing,
                    // so updateDiyBackground can be called with empty key or url.
                    val key = response.optString("key")
                    val url = response.optString("url")
                    // The url is also handed to DispatchCallback code 7 along with the activity.
                    RelationshipApiManager.updateDiyBackground(activity.intimateId, key, url, DispatchCallback(7, activity, url))
                } else {
                    activity.hideLoading()
                    // Upload failure shows a fixed resource message, not the response's error
                    // text.
                    ToastToolKit.showRes(R.string.string_family_image_upload_error)
                }
            }

            18 -> {
                val dialog = first as IptvAddChannelDialog
                val channelName = second as String
                val channelUrl = third as String
                dialog.submitFromWorker(channelName, channelUrl)
            }
            19 -> {
                val activity = first as LitePlayerActivity
                val exception= second as Exception?
                val videoInfo = third as VideoInfoSingle?

                if (exception == null) {
                    // mLoadFlag is cleared on both paths. The video list is requested even when
                    // no post came back.
                    activity.mLoadFlag = false

                    // On the success path videoInfo must not be null, or the !! throws.
                    val post = videoInfo!!.post
                    if (post != null) {
                        activity.mVideoList.add(post)
                        // The post's sort and _id become the feed cursor used by requestLoadInfo.
                        activity.mLastTime = post.sort
                        activity.mTopicId = post._id
                    }

                    // The adapter is set again and mBindPlayerView is cleared before the next
                    // list request.
                    activity.mViewPager.setAdapter(activity.mAdapter)
                    activity.mBindPlayerView = false
                    activity.requestLoadInfo()
                } else {
                    activity.mLoadFlag = false
                    ToastToolKit.showSafe(exception.message)
                }
            }
            20 -> {
                val presenter = first as LobbyUserMiniGameSenderPresenter
                val exception = second as Exception?
                val gamesResult = third as MiniGamesListResult

                if (exception == null) {
                    // A null or empty games list leaves items and the rendered view unchanged.
                    if (!ToolKit.isCollectionEmpty(gamesResult.games)) {
                       val games = gamesResult.games
                       presenter.items = games
                       presenter.render(LobbyUserDialogRender.RenderMiniGameList(games))
                    }
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
            }

            21 -> {
                val json = first as String
                val activity = second as LotteryActivity
                val closeButton = third as View
                // Commands are matched by substring on the raw JSON, not by parsing. Close or back
                // wins first, then hide-close-button, then the rest. For example, JSON that
                // contains both ACTION_CLOSE_VIEW and ACTION_HIDE_CLOSE_BUTTON finishes the
                // activity.
                val  ACTION_CLOSE_VIEW = "ACTION_CLOSE_VIEW"
                val ACTION_HIDE_CLOSE_BUTTON_TYPE = "ACTION_HIDE_CLOSE_BUTTON"
                val GO_BACK = "GO_TO_BACK"
                PLog.logInfo("LotteryActivity", "sendJSCommend json =" + json)
                if (json.contains(GO_BACK) || json.contains(ACTION_CLOSE_VIEW)) {
                    activity.finish()
                } else if (json.contains(ACTION_HIDE_CLOSE_BUTTON_TYPE)) {
                    closeButton.visibility = View.GONE
                } else {
                    if (json.contains("ACTION_APP_GO_TO")) {
                        // The JSON is parsed only when it contains ACTION_APP_GO_TO. A malformed
                        // payload makes fromJson throw.
                        val actionGoTo = GsonParser.getGson().fromJson(json, JsCommendAppGoTo::class.java)
                        if (actionGoTo?.params != null && !TextUtils.isEmpty(actionGoTo.params.url)) {
                            val  url:String = actionGoTo.params.url
                            // Only a non-empty url is forwarded, and it also finishes the
                            // activity. With no params or an empty url, nothing happens in this
                            // block.
                            AppGotoManager.sendAppGotoToReact(url)
                            activity.finish()
                        }
                    }

                    // Every JSON that reaches this branch is emitted to UnifiedBridge, including
                    // go-to commands that just finished the activity.
                    UnifiedBridge.EmitReceive(json)
                }
            }

            22 -> {
                val productId = first as String
                val productType = second as String
                val activity = third as LotteryActivity
                LogHelper.logJoined("purchase productId=", productId, " type= ", productType, "LotteryActivity")
                // When no product details are found, aboutPay falls back to an empty name. The
                // currency and price helpers still receive the null details.
                val productDetails = KtUtils.findProductDetails(productId)
                val priceCurrencyCode = KtUtils.getPriceCurrencyCode(productDetails)
                val price = KtUtils.getPrice(productDetails)
                val aboutPay = productDetails?.name ?: ""
                PayActivity.startPayActivity(activity, productId, productType, priceCurrencyCode, price, aboutPay)
            }

            23 -> {
                val activity = first as MainActivity
                val gameType = second as String
                val payload = third as String
                MainActivity.forwardToGame(activity, gameType, payload)
            }
            24 -> {
                val activity = first as MedalActivity
                val exception = second as Exception?
                val sortBean = third as NMedalSortBean?

                activity.hideLoading()
                if (exception == null) {
                    if (sortBean!= null) {
                        // The selected and unselected medals are appended, not replaced, so the
                        // lists grow on each run. The adapters are set again afterward. A null
                        // sortBean changes neither list.
                        activity.checkedMedals.addAll(sortBean.selected)
                        activity.checkedRecyclerView.adapter = activity.checkedAdapter
                        activity.unCheckedMedals.addAll(sortBean.unselected)
                        activity.unCheckedRecyclerView.adapter = activity.unCheckedAdapter
                    }
                } else {
                    ToastToolKit.showSafe(exception.message)
                }
            }

            26 -> {
                val manager = first as MicDecorViewManager
                val imageView = second as MicDecorView.MicDecorateImageView
                val decor = third as String

                manager.applyDecor(imageView, decor)
            }

            27 -> {
                val exception = first as Exception?
                val gamesResult = second as MiniGamesListResult
                val dialog = third as MiniGameChangeGameDialog

                MiniGameChangeGameDialog.onGamesLoaded(exception, gamesResult, dialog)
            }

            28 -> {
                val context = first as MiniGameContext
                val messageType = second as String
                val payload = third as String
                MiniGameContext.dispatchMiniGameMessage(context, messageType, payload)
            }

            else -> {
                // Arguments reach onEnterSocketResult in the order exception, result, context,
                // which differs from the order they are stored in. A failed enter has no result.
                val context = first as MiniGameContext
                // This branch also receives codes 10, 14, 15 and 25, so any of those must carry a
                // MiniGameContext first.
                val exception = second as Exception?
                val enterRoomResult = third as EnterRoomResult?
                context.handleEnterSocketResult(exception, enterRoomResult)
            }
        }
    }
}

/*
 * Packs many small deferred tasks into one Runnable type: the creator picks a branch with
 * commandId and passes two untyped arguments, event and parent, which run() casts back to the
 * types that branch expects. The branches cover game view sound and load errors, rank and lobby
 * screens, room socket senders, web view script calls, GIF decoding and gift boards. Each branch
 * reads or writes state owned by the objects passed in, not by the runnable. Which slot holds the
 * owning screen or manager differs between branches, so each commandId must come with arguments of
 * the matching types in the matching order.
 */
package unnamed

import cybemex.project.common.model.FriendItem
import android.content.Intent
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest

import com.R
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.activity.FireFoxSeasonFinishActivity
import com.android.firefox.dialog.FireFoxRankDownDialog
import com.android.firefox.manager.FireFoxRankConfigManager
import com.android.firefox.manager.FireFoxRankManager
import com.android.firefox.model.FireFoxLobbyUserInfo
import com.android.firefox.model.FireFoxRankConfigInfo
import com.android.firefox.view.FireFoxGameView
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.transport.TransportHelper
import com.nornedex.AvatarBox
import com.quavonor.gdxkit.gdx.GdxStage
import com.reyun.solar.engine.identifier.gaid.GaidAdvertUtil
import com.reyun.solar.engine.identifier.gaid.GaidGmsUtil
import com.reyun.solar.engine.identifier.gaid.OnGetGaidListener

import cybemex.norlevik.activity.NorleVikActivity
import cybemex.norlevik.data.FlightDataSource
import cybemex.norlevik.dialog.FlightFriendDialog
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.gif.GifDecoder
import cybemex.project.common.effect.gif.GifFramesAnim
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SmallWindowEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.event.WebViewEvent
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardManager
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardView
import cybemex.project.common.exhibition.gift.model.GiftManifestItem
import cybemex.project.common.floatwindow.view.FloatWindowView
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.couple.CoupleInfoResult
import cybemex.project.common.model.firefox.FireFoxRankEnterInfo
import cybemex.project.common.union.UnifiedBridgeJSEvent
import cybemex.project.common.web.FullWebViewActivity
import cybemex.project.gdx.dialog.FriendListForPetDialog
import cybemex.relationship.bean.TaskGiftBeam
import cybemex.relationship.dailogfragment.GiftButtonDailog

// Escapes a value for use inside a single-quoted JavaScript string literal.
private fun escapeJsString(value: String?): String? =
  value?.replace("\\", "\\\\")
    ?.replace("'", "\\'")
    ?.replace("\n", "\\n")
    ?.replace("\r", "\\r")
    ?.replace("\u2028", "\\u2028")
    ?.replace("\u2029", "\\u2029")

// Runs one of several posted tasks; commandId picks the task, event and parent carry its two arguments.
class DispatchRunnable12(
  val commandId: Int,
  val event: Any?,
  val parent: Any?
) : Runnable {

  // Fixes commandId to 1, the sound-activity branch, and stores the volume bean as event and the
  // view as parent, which is the order branch 1 casts them back in.
  constructor(
    parent: FireFoxGameView,
    event: GmeVolumeChangedBean
  ) : this(1, event, parent)

  // The returns inside branches 3 and 6 only end this call early, and no branch hands a value back
  // to the caller.
  override fun run() {
    when (commandId) {
      0 -> {
        // Branch 0 reacts to a failed web resource load by logging the request URL, then flags the
        // game visible and shows the loading icon.
        val error = event as WebResourceRequest
        val v = parent as FireFoxGameView
        PLog.logInfo(
          "FireFoxGameView",
          "onReceivedErrorNew " + error.getUrl()
        )
        v.isGameVisible = true
        // When loadingIcon is null, the safe call skips the icon step but the visibility flag is
        // still set.
        v.loadingIcon?.visibility = View.VISIBLE
      }
      1 -> {
        // Branch 1 sorts online members into speaking and silent lists using a volume Bundle keyed
        // by uid text. It pushes a sound animation only when either list differs from the one the
        // view already holds.
        val gmeVolumeChangedBean = event as GmeVolumeChangedBean
        val fireFoxGameView = parent as FireFoxGameView
        val context = fireFoxGameView.gameContext
        val soundOffNames = fireFoxGameView.soundOffNames
        val soundOnNames = fireFoxGameView.soundOnNames
        // A missing context, member list, intent or extras, or an empty bundle, ends the branch
        // and leaves the stored lists unchanged.
        if (context != null) {
          val onlineMembers = context.getOnlineMemberHelper()
          if (onlineMembers != null) {
            val intent = gmeVolumeChangedBean.intent
            if (intent != null) {
              val volumes = intent.getExtras()
              if (volumes != null && volumes.size() > 0) {
                val keys: Set<String> = volumes.keySet()
                if (keys.isNotEmpty()) {
                  val newSoundOnNames = ArrayList<String>()
                  val newSoundOffNames = ArrayList<String>()
                  for (member in onlineMembers) {
                    val uid = member.uid
                    // Members whose uid is not a key in the bundle go into neither list, so they
                    // drop out of both stored lists whenever a refresh happens.
                    if (keys.contains(uid.toString())) {
                      val speakVolume = volumes.get(uid.toString()) as Int
                      // The threshold is strict, so a volume of 6 counts as speaking and 5 or
                      // lower as silent. The lists hold member.id, while the bundle lookup uses
                      // uid.
                      if (speakVolume > 5) {
                        newSoundOnNames.add(member.id)
                        LogStringUtils.appendIntAndLog(
                          speakVolume,
                          "FireFoxGameView",
                          LogStringUtils.buildStringWithInt(member.uid, "speakers: ", member.id, " uid: ", " volume: ")
                        )
                      } else {
                        newSoundOffNames.add(member.id)
                        LogStringUtils.appendIntAndLog(
                          speakVolume,
                          "FireFoxGameView",
                          LogStringUtils.buildStringWithInt(member.uid, "unSpeakers: ", member.id, " uid: ", " volume: ")
                        )
                      }
                    }
                  }
                  var needRefresh = false
                  // The change test checks size, then containment, and ignores order. For example,
                  // stored [a,b] against new [b,a] counts as equal and causes no refresh, while
                  // stored [a] against new [a,b] differs in size and triggers one.
                  if (soundOnNames.size != newSoundOnNames.size ||
                    !soundOnNames.containsAll(newSoundOnNames)
                  ) {
                    // The stored list is cleared and refilled rather than reassigned, so the
                    // view's own list object ends up holding the new names.
                    soundOnNames.clear()
                    soundOnNames.addAll(newSoundOnNames)
                    needRefresh = true
                  }
                  if (soundOffNames.size != newSoundOffNames.size ||
                    !soundOffNames.containsAll(newSoundOffNames)
                  ) {
                    soundOffNames.clear()
                    soundOffNames.addAll(newSoundOffNames)
                    needRefresh = true
                  }
                  // A single call sends both new lists, even when only one of them changed.
                  if (needRefresh) {
                    fireFoxGameView.sendSoundAnimated(newSoundOnNames, newSoundOffNames)
                  }
                }
              }
            }
          }
        }
      }
      2 -> {
        // Branch 2 stores the fetched rank config only when no exception came with it, so a failed
        // fetch keeps the previous config. A null config with a null exception is still passed to
        // the manager.
        val exception = event as Exception?
        val rankConfigInfo =
          parent as FireFoxRankConfigInfo?
        if (exception == null) {
          FireFoxRankConfigManager.INSTANCE.updateFireFoxRankConfigInfo(
            rankConfigInfo
          )
        }
      }
      3 -> {
        // Branch 3 first refreshes the lobby view and the rank manager with the new user info,
        // even when it is null, and only then decides whether to navigate.
        val activity =
          event as FireFoxLobbyActivity
        val lobbyUserInfo =
          parent as FireFoxLobbyUserInfo?
        val lobbyView = activity.lobbyView
        if (lobbyView != null) {
          lobbyView.refreshData(lobbyUserInfo)
        }
        val rankManager = activity.rankManager
        if (rankManager != null) {
          rankManager.refreshData(lobbyUserInfo)
        }
        if (lobbyUserInfo != null) {
          val matchInfo = lobbyUserInfo.matchInfo
          // The season end check passes when, for example, nowSeasonKey is 5 and seasonKey is 4,
          // or when canSettlement is true. In that case matchInfo is handed to TransportHelper
          // under the season-finish key and that screen is opened.
          if (matchInfo != null &&
            (matchInfo.nowSeasonKey > matchInfo.seasonKey || matchInfo.canSettlement)
          ) {
            TransportHelper.putTransportable(
              "FireFoxSeasonFinishActivity",
              matchInfo
            )
            activity.startActivity(
              Intent(
                activity,
                FireFoxSeasonFinishActivity::class.java
              )
            )
            // Returning here skips the rank-down dialog, so season settlement takes precedence
            // over a cost_star push in the same update.
            return
          }
        }
        val pushType = lobbyUserInfo?.pushInfo?.type
        // TextUtils.equals accepts a null type, so users without push info fall through without a
        // dialog.
        if (TextUtils.equals(pushType, "cost_star") && lobbyUserInfo != null) {
          val pushInfo = lobbyUserInfo.pushInfo
          if (pushInfo != null) {
            FireFoxRankDownDialog(
              activity,
              activity.rankManager,
              pushInfo
            ).show()
          }
        }
      }
      4 -> {
        // Branch 4 forwards to the static dispatcher. Here the manager travels in event and the
        // config in parent.
        FireFoxRankConfigManager.dispatchRankConfigInfo(
          event as FireFoxRankConfigManager,
          parent as FireFoxRankConfigInfo?
        )
      }
      5 -> {
        // Branch 5 turns a null message into an empty string before showing the toast.
        val message = event as String?
        (parent as FireFoxRankManager).showEnterErrorToast(message.orEmpty())
      }
      6 -> {
        // Branch 6 returns from run without room setup when the enter info is null.
        val info = event as FireFoxRankEnterInfo?
        (parent as FireFoxRankManager).setUpRoomContext(info ?: return)
      }
      7 -> {
        val activity =
          event as NorleVikActivity
        val audioServerEvent =
          parent as ServerEvent.AudioServerEvent
        // Branch 7 marks the audio socket connected for action 1 and disconnected for action 0.
        // Any other action, or a null view manager, changes nothing.
        when (audioServerEvent.getAction()) {
          1 -> activity.mViewManager?.changeAudioSocketConnectedState(true)
          0 -> activity.mViewManager?.changeAudioSocketConnectedState(false)
        }
      }
      8 -> {
        val activity =
          event as NorleVikActivity
        val socketSendGiftEvent =
          parent as SocketEvent.SocketSendGiftEvent
        // Branch 8 sends the gift over the room socket with two callbacks. Both are built from the
        // same activity and event and differ only in their last argument, 0 or 1.
        RoomSocketEngineHelper.SendGiftMessageEvent(
          socketSendGiftEvent,
          NorleVikSendGiftCallBack(
            activity,
            socketSendGiftEvent,
            0
          ),
          NorleVikSendGiftCallBack(
            activity,
            socketSendGiftEvent,
            1
          )
        )
      }
      9 -> {
        val activity =
          event as NorleVikActivity
        val socketSendCardEvent =
          parent as SocketEvent.SocketSendCardEvent
        // Branch 9 uses the same two-callback pattern as branch 8, for cards.
        RoomSocketEngineHelper.SendCardMessageEvent(
          socketSendCardEvent,
          NorleVikSendCardCallback(
            activity,
            socketSendCardEvent,
            0
          ),
          NorleVikSendCardCallback(
            activity,
            socketSendCardEvent,
            1
          )
        )
      }
      10 -> {
        val norleVikActivity =
          event as NorleVikActivity
        val socketSendSouvenirEvent =
          parent as SocketEvent.SocketSendSouvenirEvent
        // Branch 10 uses the same two-callback pattern, for souvenirs.
        RoomSocketEngineHelper.SendSouvenirMessageEvent(
          socketSendSouvenirEvent,
          NorleVikSouvenirCallback(
            norleVikActivity,
            socketSendSouvenirEvent,
            0
          ),
          NorleVikSouvenirCallback(
            norleVikActivity,
            socketSendSouvenirEvent,
            1
          )
        )
      }
      11 -> {
        val dataSource =
          event as FlightDataSource
        // Branch 11 passes the key, which may be null, straight to the data source's
        // remove-and-notify call.
        val key = parent as String?
        dataSource.removeMessageAndNotify(key)
      }
      12 -> {
        val dialog =
          event as FlightFriendDialog
        val resultInfo =
          parent as UserInfoResult?
        dialog.onUserInfoReady(resultInfo)
      }
      13 -> {
        val floatWindowView =
          event as FloatWindowView
        // Branch 13 passes the view and the head-change event, which may be null, to the static
        // apply helper.
        val notifySWChangeHead =
          parent as SmallWindowEvent.NotifySWChangeHead?
        FloatWindowView.applyChangeHead(floatWindowView, notifySWChangeHead)
      }
      15 -> {
        // In branch 15, a null or empty list shows the no-friend-online text. Otherwise that text
        // is hidden.
        val userInfoList = event as ArrayList<Any?>?
        val dialog =
          parent as FriendListForPetDialog
        if (userInfoList == null || userInfoList.isEmpty()) {
          dialog.noResultView?.setText(R.string.no_friend_online)
          dialog.noResultView?.visibility = View.VISIBLE
        } else {
          dialog.noResultView?.visibility = View.GONE
        }
        // New friends are appended to allFriends, not swapped in, so the same list arriving twice
        // adds its entries twice. The whole accumulated list is then submitted to the adapter.
        userInfoList?.let { dialog.allFriends.addAll(it as Collection<FriendItem>) }
        dialog.adapter.submitList(dialog.allFriends)
      }
      16 -> {
        val activity =
          event as FullWebViewActivity
        // Branch 16 leaves the screen untouched when the couple result is null. Otherwise it
        // stores the result on the activity, then fills the day count, both avatars, their frames
        // and the ring image.
        val coupleInfoResult = parent as CoupleInfoResult?
        if (coupleInfoResult != null) {
          activity.coupleInfo = coupleInfoResult
          // pass_days is shown as its plain number text, so 30 becomes "30".
          activity.coupleDayText.setText(coupleInfoResult.pass_days.toString())
          // Both avatar loads fall back to default_head.
          PicassoUtils.loadThumbnail(
            activity.headLeftAvatar.getContext(),
            coupleInfoResult.user_info.image,
            activity.headLeftAvatar,
            R.mipmap.default_head
          )
          PicassoUtils.loadThumbnail(
            activity.headRightAvatar.getContext(),
            coupleInfoResult.target_info.image,
            activity.headRightAvatar,
            R.mipmap.default_head
          )
          val userAvatarBox: AvatarBox? = coupleInfoResult.user_info.avatar_box
          if (userAvatarBox != null) {
            val headDecorManiFestItem =
              EffectsMainFestManager
                .FindHeadDecorManiFestItem(userAvatarBox.avatar_box_type)
            // A frame image is loaded only when the manifest has an item with a non-empty image.
            // Otherwise the frame view keeps what it already showed.
            if (headDecorManiFestItem != null && !TextUtils.isEmpty(headDecorManiFestItem.image)) {
              PicassoUtils.loadSimple(
                activity.headLeftDecor.getContext(),
                headDecorManiFestItem.image,
                activity.headLeftDecor
              )
            }
          }
          val targetAvatarBox: AvatarBox? = coupleInfoResult.target_info.avatar_box
          if (targetAvatarBox != null) {
            val headDecorManiFestItem =
              EffectsMainFestManager
                .FindHeadDecorManiFestItem(targetAvatarBox.avatar_box_type)
            if (headDecorManiFestItem != null && !TextUtils.isEmpty(headDecorManiFestItem.image)) {
              PicassoUtils.loadSimple(
                activity.headRightDecor.getContext(),
                headDecorManiFestItem.image,
                activity.headRightDecor
              )
            }
          }
          // The ring image needs both a non-empty giftType and a manifest entry with a non-empty
          // image.
          if (!TextUtils.isEmpty(coupleInfoResult.giftType)) {
            val giftManifestItem: GiftManifestItem? =
              EffectsManager.getGiftManifestItem(
                coupleInfoResult.giftType
              )
            if (giftManifestItem != null && !TextUtils.isEmpty(
                giftManifestItem.image
              )
            ) {
              EffectsManager.FillGiftImageView(
                giftManifestItem.gift_type,
                giftManifestItem.image,
                activity.ringDecor
              )
            }
          }
        }
      }
      17 -> {
        val activity = event as FullWebViewActivity
        val payResultEvent = parent as WebViewEvent.WebViewPayResultEvent
        // Branch 17 calls the page's payCallBack with the code and the escaped message as two
        // single-quoted arguments. For example, code 0 and message it's ok give
        // payCallBack('0','it\'s ok'). Nothing runs when webView is null.
        val code = payResultEvent.code
        val message = payResultEvent.message
        val webView = activity.webView
        if (webView != null) {
          webView.evaluateJavascript(
            "javascript: payCallBack('" + code + "','" + escapeJsString(message) + "')",
            null
          )
        }
      }
      18 -> {
        val activity = event as FullWebViewActivity
        val sendJsCommend = parent as UnifiedBridgeJSEvent.SendJsCommend
        // Branch 18 logs the raw command, then has the helper run sendJSCommend with the escaped
        // JSON as its single quoted argument, only while webView is set.
        val commend = sendJsCommend.json
        if (activity.webView != null) {
          LogStringUtils.logConcat("sendNativeCommend: ", commend, "FullWebViewActivity")
          TextBuildUtils.evaluateScript(
            "javascript:sendJSCommend('",
            escapeJsString(commend),
            "')",
            activity.webView,
            null
          )
        }
      }
      19 -> {
        val activity =
          event as FullWebViewActivity
        val unifiedBridgeJSEvent =
          parent as UnifiedBridgeJSEvent
        // Branch 19 forwards the event's command to the page through the activity's own send
        // method.
        activity.sendNativeCommand(unifiedBridgeJSEvent.commend)
      }
      20 -> {
        // Branches 20 and 21 hand the util object and listener, either of which may be null, to
        // the matching static helper.
        val advertUtil =
          event as GaidAdvertUtil?
        val onGetGaidListener =
          parent as OnGetGaidListener?
        GaidAdvertUtil.b(advertUtil, onGetGaidListener)
      }
      21 -> {
        val gmsUtil =
          event as GaidGmsUtil?
        val onGetGaidListener =
          parent as OnGetGaidListener?
        GaidGmsUtil.a(gmsUtil, onGetGaidListener)
      }
      22 -> {
        // Branch 22 looks up the role by the name carried in parent.
        val stage =
          event as GdxStage
        val png = parent as String?
        val role = stage.getRole(png!!)
        if (role != null) {
          val speakActor = role.speakActor
          if (speakActor != null) {
            // The speaking actor is detached from the stage root before it is released. The role's
            // reference is then cleared, whether or not an actor was found.
            stage.root.removeActor(speakActor, true)
            speakActor.release()
          }
          role.speakActor = null
        }
      }
      24 -> {
        val gifFramesAnim =
          event as GifFramesAnim
        val gf = parent as ByteArray?
        if (gifFramesAnim.handler != null) {
          val decoder = GifDecoder()
          // The decoder is attached before reading and cleared again if read throws, so a failed
          // decode leaves decoder null.
          gifFramesAnim.decoder = decoder
          try {
            decoder.read(gf)
          } catch (e: Exception) {
            e.printStackTrace()
            gifFramesAnim.decoder = null
          }
        }
      }
      25 -> {
        // In branches 25 to 28, a null manager or view turns the branch into a no-op.
        val managerr = event as GiftBoardManager?
        val widget = parent as GiftBoardView?
        managerr?.dismissView(widget)
      }
      26 -> {
        val managerr = event as GiftBoardManager?
        val giftBoardEvent = parent as GiftBoardEvent?
        managerr?.handleGiftBoardEvent(giftBoardEvent)
      }
      27 -> {
        val giftBoardView = event as GiftBoardView?
        giftBoardView?.updatePoint(parent as PointF?)
      }
      28 -> {
        val giftBoardView = event as GiftBoardView?
        giftBoardView?.addViewToRoot(parent as ViewGroup?)
      }
      else -> {
        // Every commandId without its own branch, such as 14, 23 or anything above 28, lands here
        // and is treated as a task gift list for the dialog.
        val userTaskGiftBeam =
          event as TaskGiftBeam?
        val dialog =
          parent as GiftButtonDailog?
        GiftButtonDailog.applyTaskGiftList(userTaskGiftBeam, dialog)
      }
    }
  }
}

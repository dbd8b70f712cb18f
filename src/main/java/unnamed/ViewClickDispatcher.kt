/*
 * Serves as one click listener for many screens. The constructor pairs an owner object with an
 * actionId, and onClick casts target to the type that actionId expects before running that owner's
 * handler. A target of the wrong type makes the cast throw ClassCastException. Most kinds dismiss,
 * finish or delegate to a handler, while kind 6 validates a dance invitation before sending a
 * socket message. Kind 21 decides a mini-game download state, and kind 26 publishes a custom music
 * topic.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import com.alibaba.fastjson.JSON
import com.garteria.ToastToolKit
import com.linecorp.linesdk.widget.LoginButton
import cybemex.liteVideo.activity.LitePlayerActivity
import cybemex.liteVideo.diaog.InputTextMsgDialog
import cybemex.minigame.reactnative.bridge.MiniGameDownloadView
import cybemex.project.MainApplication
import cybemex.project.common.activity.HintActivity
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.Utils
import cybemex.project.lottery.LotteryActivity
import cybemex.project.minigame.manager.MiniGameDownloadManager
import cybemex.project.minigame.view.MiniGameChangeGameView
import cybemex.project.music.activity.MusicAddHelpActivity
import cybemex.project.music.activity.MusicAddListActivity
import cybemex.project.music.activity.MusicAddToListActivity
import cybemex.project.music.activity.MusicListAddActivity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.dialog.MusicOptBottomDialog
import cybemex.project.music.musiccompany.MusicSubjectActivity
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.fragment.MusicCustomSubjectFragment
import cybemex.project.music.musiccompany.model.MusicTopicBean
import cybemex.project.music.view.MusicSearchBar
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.dialog.LabelChoiceDialogFragment
import cybemex.project.voice.dialog.ListenWordsUnderstandMusicFragmentDialog
import cybemex.project.voice.dj.fragmentDialog.InteractiveInstructionsDialog
import cybemex.project.voice.dj.fragmentDialog.InviteDanceFragmentDialog
import cybemex.project.voice.dj.model.DiscoMusicSocketResult
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal
import cybemex.project.voice.dj.viewmodel.ServerDiscoAnimation
import cybemex.project.voice.lobby.dialog.LobbyInputMethodDialog
import cybemex.project.voice.lobby.dialog.LobbyMiniGameDetailsDialog
import cybemex.project.voice.lobby.dialog.LobbyOnlineUsersDialogFragment
import cybemex.project.voice.lobby.dialog.LobbyUserProfileDialog
import cybemex.project.voice.video.dialog.IptvAddChannelDialog
import cybemex.project.voice.view.LikeView
import cybemex.project.voice.view.LikeViewForHig
import cybemex.project.voice.view.LikeViewNew
import cybemex.relationship.IntimateBgActivity
import cybemex.relationship.IntimateRelEffectActivity
import cybemex.relationship.popupwindow.IntimaciesTokenPopupWindow
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * The class that target must have is fixed by actionId, and it is not always a view or screen; for
 * example, actionId 17 expects a UserInfoResult and actionId 22 a MusicInfo.
 */
class ViewClickDispatcher(@JvmField val target: Any, @JvmField val actionId: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Any actionId above 28 falls to the else branch and needs a MusicSearchBar target.
        when (actionId) {
            0 -> {
                val act = target as HintActivity
                // The exit and its report are triggered before the activity's dialog is dismissed.
                Utils.exitApp(act)
                ReportEventUtils.reportAppExit(MainApplication.instance)
                act.dialog.dismiss()
            }
            1 -> (target as InputTextMsgDialog).onSendClicked.onClick(v)
            2 -> (target as InteractiveInstructionsDialog).onSureClick()
            3 -> {
                // This local shadows the target field, so the rest of the branch works on the cast
                // value.
                val target = target as IntimaciesTokenPopupWindow
                target.dismiss()
            }
            4 -> (target as IntimateBgActivity).finish()
            5 -> (target as IntimateRelEffectActivity).finish()
            6 -> {
                val target = target as InviteDanceFragmentDialog
                val discoMusicLocal: DiscoMusicLocal? = target.discoMusicLocal
                val selectedAnchorIds = target.selectedAnchorIds
                // Every check below applies only in game mode; otherwise the user is told to join
                // the dance first and nothing is sent.
                if (discoMusicLocal != null && discoMusicLocal.isGame) {
                    // 已选主播中有人正在跳舞
                    var hasDancing = false
                    @Suppress("UNCHECKED_CAST")
                    (discoMusicLocal.anchorDancing.value as ArrayList<DiscoMusicSocketResult.AnchorAncing?>?)?.forEach {
                        if (it != null && selectedAnchorIds.contains(it.anchor_id)) hasDancing = true
                    }
                    if (hasDancing) {
                        ToastToolKit.showRes(R.string.str_join_select_dancing)
                        return
                    }

                    // 选中了多长时间
                    if (target.selectedDuration == 0) {
                        ToastToolKit.showRes(R.string.str_join_select_time)
                        return
                    }

                    // 选中了哪个主播
                    if (selectedAnchorIds.size == 0) {
                        ToastToolKit.showRes(R.string.str_join_select_streamer)
                        return
                    }

                    // 余额不足
                    val danceCost = target.danceCost
                    val balance = target.balance
                    // A zero cost or a zero balance skips this check. For example, cost 100 with
                    // balance 0 goes straight to sending, and only something like cost 100 with
                    // balance 50 opens recharge.
                    if (danceCost != 0 && balance != 0L && danceCost > balance) {
                        try {
                            // Launch failures are only printed, and the branch returns either way,
                            // so no request is sent from this click.
                            RechargeActivity.Launch(target.activity)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return
                    }
                    val time = target.selectedDuration.toString()
                    val switchReqJson = JSONObject()
                    // The ids are serialised with fastjson and reparsed into an org.json array, so
                    // they nest as a real array, while time goes as a string, e.g. "30".
                    val selectedIds = JSON.toJSONString(selectedAnchorIds)
                    val jsonArray = JSONArray(selectedIds)
                    switchReqJson.put("type_key", "DiscoActionTypeDancingWithAnchor")
                    val field = JSONObject()
                    field.put("dancing_anchor_list", jsonArray)
                    field.put("time", time)
                    switchReqJson.put("field", field)
                    // The dialog is dismissed only after the message built by ServerDiscoAnimation
                    // has been handed to VoiceSocketHelper.
                    VoiceSocketHelper.setVideoNext(ServerDiscoAnimation.buildDiscoMessage(switchReqJson))
                    target.dismiss()
                } else {
                    ToastToolKit.showRes(R.string.str_join_dance_first)
                }
            }
            // The v!! in kinds 7, 8 and 28 throws if the listener is called with a null view.
            7 -> (target as IptvAddChannelDialog).onCloseClick(v!!)
            8 -> (target as LabelChoiceDialogFragment).onConfirmClick(v!!)
            9 -> (target as LikeView).handleLikeClick(v)
            10 -> (target as LikeViewForHig).handleLikeClick(v)
            11 -> LikeViewNew.onLikeClick(target as LikeViewNew, v)
            12 -> (target as ListenWordsUnderstandMusicFragmentDialog).dismiss()
            13 -> (target as LitePlayerActivity).finish()
            14 -> LobbyInputMethodDialog.onSendClick(target as LobbyInputMethodDialog, v)
            15 -> LobbyMiniGameDetailsDialog.onConfirmClick(target as LobbyMiniGameDetailsDialog, v)
            16 -> (target as LobbyOnlineUsersDialogFragment).dismiss()
            17 -> LobbyUserProfileDialog.sendFriendRequest(target as UserInfoResult, v)
            18 -> LoginButton.e(target as LoginButton, v)
            19 -> (target as LotteryActivity).finish()
            // Nothing happens when no observer is set.
            20 -> (target as MiniGameChangeGameView).observer?.onConfirm()
            // Inside apply, downloadUrl, gameId, reportState and the other members resolve against
            // the MiniGameDownloadView.
            21 -> (target as MiniGameDownloadView).apply {
                val url = downloadUrl
                val id = gameId
                // reportState(1) is sent for missing data and for an already downloaded game, and
                // reportState(0) while a download runs or has just been started.
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(id)) {
                    reportState(1)
                } else if (MiniGameDownloadManager.isDownloading(id)) {
                    reportState(0)
                } else if (MiniGameDownloadManager.isDownloaded(id, url)) {
                    reportState(1)
                } else {
                    // Only a fresh download resets the view: it turns opaque, shows zero progress
                    // and registers as an observer before startDownload is called.
                    transparent = false
                    setProgress(0)
                    MiniGameDownloadManager.addObserver(this)
                    MiniGameDownloadManager.startDownload(id, url)
                    reportState(0)
                }
            }
            22 -> {
                val info = target as MusicInfo
                // This only logs the song name and starts nothing.
                LogHelper.debugLogConcat("downloading... fuck:", info.song_name, "MusicAdapterItemHelper")
            }
            23 -> (target as MusicAddHelpActivity).onBackPressed()
            24 -> (target as MusicAddListActivity).finish()
            25 -> (target as MusicAddToListActivity).finish()
            26 -> {
                val fragment = target as MusicCustomSubjectFragment
                val text = fragment.searchInput.text?.toString()
                // A null or empty search text posts no topic, but the close event below is posted
                // in every case.
                if (!TextUtils.isEmpty(text)) {
                    // The typed text becomes the name of a new MusicTopic carried by
                    // ChooseTopicEvent.
                    val subject = MusicTopicBean.MusicTopic()
                    subject.name = text
                    EventBus.getDefault().post(MusicEvent.ChooseTopicEvent(subject))
                }
                EventBus.getDefault().post(MusicSubjectActivity.CloseActivityEvent())
            }
            27 -> (target as MusicListAddActivity).onBackPressed()
            28 -> MusicOptBottomDialog.dismissOnClick(target as MusicOptBottomDialog, v!!)
            else -> MusicSearchBar.onSearchButtonClick(target as MusicSearchBar, v)
        }
    }
}

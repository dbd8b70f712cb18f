/*
 * Serves as one Runnable for many posted UI updates: the poster picks a caseId and passes two
 * untyped arguments, and run casts them to the types that case expects and applies the result to a
 * screen object. Most cases take a network or engine result plus the fragment, activity or dialog
 * that receives it, but the order of that pair differs from case to case. No state is kept between
 * runs; each case reads and writes fields of the objects it is given. A wrong type for a caseId
 * fails with a ClassCastException at the cast inside run, not when the runnable is posted.
 */
package unnamed

import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import com.garteria.CodeTimeRecord
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.network.SP
import io.agora.rtc2.IRtcEngineEventHandler
import org.greenrobot.eventbus.EventBus
import cybemex.couple.MyCoupleView
import cybemex.couple.activity.CoupleBlessListActivity
import cybemex.couple.activity.CoupleCommentListActivity
import cybemex.couple.adapter.CoupleBlessGiftsAdapter
import cybemex.couple.adapter.CoupleCollectTaskAdapter
import cybemex.couple.api.CoupleApiManager
import cybemex.couple.fragment.CoupleBlessRankFragment
import cybemex.couple.fragment.CoupleChallengerFragment
import cybemex.couple.fragment.CoupleCollectTaskFragment
import cybemex.couple.fragment.CoupleEditMessageFragment
import cybemex.couple.fragment.CoupleHovelFragment
import cybemex.couple.fragment.CoupleRecordFragment
import cybemex.couple.fragment.CoupleRelieveFragment
import cybemex.couple.model.CoupleChallengeListResult
import cybemex.couple.model.CoupleHomeTaskResult
import cybemex.couple.ring.model.RingCollectTask
import cybemex.project.chat.ConversationActivity
import cybemex.project.chat.ConversationChooseBackgroundActivity
import cybemex.project.chat.api.ConversationGroupChatsListManager
import cybemex.project.chat.bean.ConversationChooseManifest
import cybemex.project.chat.bean.ConversationCrowdChatListBean
import cybemex.project.chat.bean.ConversationListBean
import cybemex.project.chat.bean.ConversationUser
import cybemex.project.chat.dialog.ConversationPrivacySettingDialog
import cybemex.project.common.dialog.BoxAwardDialog
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.CoupleEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.family.FamilyMemo
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.FortuneResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.couple.CoupleInfoResult
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.hig.bounty.fragment.BountyTicketFragment
import cybemex.project.hig.bounty.fragment.BountyWarRoomFragment
import cybemex.project.hig.bounty.manager.bean.TicketBean
import cybemex.project.hig.championships.activity.ChampionshipsActivity
import cybemex.project.hig.championships.fragment.ChampionshipsFragment

// Runs one of several posted actions, chosen by caseId, on the two captured arguments.
class DispatchRunnable5(val caseId: Int, val firstArg: Any?, val secondArg: Any?) : Runnable {
    /**
     * run returns nothing; every result is a side effect on the passed objects, so the posting
     * code decides only which case runs and on which thread.
     */
    override fun run() {
        // Any caseId not listed below, including negative values, does nothing, so a new case has
        // to be added here before anything posts it.
        when (caseId) {
            // Case 0 shows one page of tickets. An offset of 0 marks the first page, whose list
            // replaces the adapter contents, while any later offset appends. The placeholder is
            // shown only for an empty first page; an empty later page leaves both the placeholder
            // and loading unchanged.
            0 -> {
                val data = firstArg as TicketBean
                val self = secondArg as BountyTicketFragment
                if (data.docs.isNotEmpty()) {
                    self.placeholderView?.visibility = View.GONE
                    self.loading = false
                } else if (self.offset == 0) {
                    self.placeholderView?.visibility = View.VISIBLE
                }
                // A type of 0 routes the page to unusedAdapter and any other type to
                // ticketAdapter, so one response never reaches both lists.
                if (self.type == 0) {
                    if (self.offset == 0) {
                        self.unusedAdapter?.submitList(data.docs)
                    } else {
                        self.unusedAdapter?.addAll(data.docs)
                    }
                } else {
                    if (self.offset == 0) {
                        self.ticketAdapter?.submitList(data.docs)
                    } else {
                        self.ticketAdapter?.addAll(data.docs)
                    }
                }
                // Refreshing stops in every branch, including after an empty page.
                self.swipeRefreshLayout?.isRefreshing = false
            }
            // Case 2 turns an RTC volume report into speaking indicators for the bounty room. A
            // uid of 0 is the local user; every other uid is matched against the online members.
            2 -> {
                val speakers = firstArg as Array<IRtcEngineEventHandler.AudioVolumeInfo>?
                val self = secondArg as BountyWarRoomFragment
                val onlines = self.roomContext?.getOnlineMemberHelper()?.asList()
                speakers?.let {
                    if (it.isNotEmpty()) {
                        for (speaker in it) {
                            var enterUseItem: EnterRoomResult.EnterRoomUserItem? = null
                            var volume = 0
                            // For the local entry the volume counts only when voice activity is
                            // flagged. The user item is kept only if the room already marks the
                            // current user as speaking.
                            if (speaker.uid == 0) {
                                if (speaker.vad == 1) {
                                    volume = speaker.volume
                                    if (volume > 0) {
                                        enterUseItem = self.roomContext?.findEnterUserById(GlobalUserState.getGlobalState().userId)
                                        if (enterUseItem == null || !enterUseItem.speaking) {
                                            enterUseItem = null
                                        }
                                    }
                                }

                            } else {
                                if (onlines != null) {
                                    // volume restarts at 0 for each speaker, so among online
                                    // members with the same uid the loudest voice-active report
                                    // wins. Example: uid 42 reported at 30 with vad 1 matches
                                    // member 42 and gives a volume of 30.
                                    for (user in onlines) {
                                        if (speaker.uid == user.uid.toInt()) {
                                            if (speaker.vad == 1) {
                                                if (speaker.volume > volume) {
                                                    volume = speaker.volume
                                                    enterUseItem = user
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A volume of 5 or less adds nothing; in the example above, 30 passes
                            // and member 42's avatar is added.
                            if (volume > 5) {
                                self.speakViewManager?.add(enterUseItem?.avatar)
                            }
                        }

                    }
                }

            }
            // Cases 3 and 4 hand a result to BoxAwardDialog's static renderers and pass the dialog
            // through even when it is null.
            3 -> BoxAwardDialog.renderFortuneResult(firstArg as BoxAwardDialog?, secondArg as FortuneResult)
            4 -> BoxAwardDialog.renderAwardList(firstArg as BoxAwardDialog?, secondArg as ArrayList<*>)
            // Cases 5 to 7 forward a socket event to RoomSocketEngineHelper with two callbacks on
            // the same activity and event, told apart only by 0 and 1.
            5 -> {
                val event = firstArg as SocketEvent.SocketSendGiftEvent
                val activity = secondArg as ChampionshipsActivity
                RoomSocketEngineHelper.SendGiftMessageEvent(event, ChampionshipsGiftCallback(activity, event, 0), ChampionshipsGiftCallback(activity, event, 1))
            }
            6 -> {
                val event = firstArg as SocketEvent.SocketSendCardEvent
                val activity = secondArg as ChampionshipsActivity
                RoomSocketEngineHelper.SendCardMessageEvent(event, ChampionshipsSendCardCallback(activity, event, 0), ChampionshipsSendCardCallback(activity, event, 1))
            }
            7 -> {
                val event = firstArg as SocketEvent.SocketSendSouvenirEvent
                val activity = secondArg as ChampionshipsActivity
                RoomSocketEngineHelper.SendSouvenirMessageEvent(event, ChampionshipsSocketCallback(activity, event, 0), ChampionshipsSocketCallback(activity, event, 1))

            }
            // Case 8 repeats the speaker logic of case 2 for the championships fragment, reading
            // members through sudRoomContext instead of roomContext.
            8 -> {
                val speakers = firstArg as Array<IRtcEngineEventHandler.AudioVolumeInfo>?
                val self = secondArg as ChampionshipsFragment
                val onlines = self.sudRoomContext?.getOnlineMemberHelper()?.asList()
                speakers?.let {
                    if (it.isNotEmpty()) {
                        for (speaker in it) {
                            var enterUseItem: EnterRoomResult.EnterRoomUserItem? = null
                            var volume = 0
                            if (speaker.uid == 0) {
                                if (speaker.vad == 1) {
                                    volume = speaker.volume
                                    if (volume > 0) {
                                        enterUseItem = self.sudRoomContext?.findEnterUserById(GlobalUserState.getGlobalState().userId)
                                        if (enterUseItem == null || !enterUseItem.speaking) {
                                            enterUseItem = null
                                        }
                                    }
                                }

                            } else {
                                if (onlines != null) {
                                    for (user in onlines) {
                                        if (speaker.uid == user.uid.toInt()) {
                                            if (speaker.vad == 1) {
                                                if (speaker.volume > volume) {
                                                    volume = speaker.volume
                                                    enterUseItem = user
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (volume > 5) {
                                self.speakViewManager?.add(enterUseItem?.avatar)
                            }
                        }

                    }
                }
            }
            // Case 9 starts a timing record on the given CodeTimeRecord under the string key.
            9 -> (firstArg as CodeTimeRecord).startRecord(secondArg as String)

            // Case 11 applies a group chat's name and image to the title and to the cached
            // ConversationUser, then persists the chat's two flags.
            11 -> {
                val self = firstArg as ConversationActivity
                val its = secondArg as ConversationCrowdChatListBean.ChatListItemBean
                self.titleView.setText(its.name)
                val userInfo: ConversationUser = self.viewManager.userInfo
                userInfo.userName = its.name
                userInfo.userHead = its.image

                // Both keys share the groupChats prefix and the chat's tid, and the pin flag adds
                // "is_top". For a tid of 7 the keys are the prefix plus "7" and the prefix plus
                // "7is_top".
                SP.getInstance().putBoolean(ConversationGroupChatsListManager.groupChats + self.viewManager.tid, (its.disable))
                SP.getInstance().putBoolean(ConversationGroupChatsListManager.groupChats + self.viewManager.tid + "is_top", (its.is_top))
            }

            // Case 12 updates the family memo only when no exception came back; after a failure
            // nothing changes.
            12 -> {
                val e = firstArg as Exception?
                val data = secondArg as UserInfoResult?
                if (e == null) {
                    FamilyMemo.UpdateMemo(data!!.group)
                }
            }

            // Case 13 rebuilds the background picker from a JSON manifest. When the activity has
            // no adapter, the parsed list is dropped.
            13 -> {
                val json = firstArg as String
                val self = secondArg as ConversationChooseBackgroundActivity
                val list = GsonTurnToolKit.fromJsonOrFastjson(ConversationChooseManifest::class.java, json) as ConversationChooseManifest
                val adapter = self.adapter
                if (adapter != null) {
                    val urlList = list.list
                    val imageKey = self.conversationImageKey
                    // The adapter's items are cleared and refilled in place, which works only
                    // while they are held in an ArrayList.
                    @Suppress("UNCHECKED_CAST")
                    val items = adapter.items as ArrayList<Any?>
                    items.clear()
                    // The first entry stands for "no background".
                    val defaultItem = ConversationListBean()
                    defaultItem.image_url = ""
                    defaultItem.image_key = ""
                    items.add(defaultItem)
                    items.addAll(urlList)
                    // The scan starts at 1 so the empty default entry is never matched. With an
                    // empty key, selectedPosition keeps its old value. If several entries share
                    // the key, the last one is selected.
                    if (!TextUtils.isEmpty(imageKey)) {
                        for (i in 1 until items.size) {
                            val listBean = items.get(i) as ConversationListBean
                            if (TextUtils.equals(imageKey, listBean.image_key)) {
                                adapter.selectedPosition = i
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }

            // Case 14 passes the save outcome to the privacy dialog, with null standing for
            // success.
            14 -> (firstArg as ConversationPrivacySettingDialog).onSaveResult(secondArg as Exception?)
            // Case 19 ignores a null result, so the activity keeps its previous couple info and
            // views.
            19 -> {
                val self = firstArg as CoupleBlessListActivity
                val it = secondArg as CoupleInfoResult?
                if (it != null) {
                    self.coupleInfo = it
                    self.bindViews()
                }
            }
            // Case 20 plays the bless gift animation and then reloads the rank list.
            20 -> {
                val self = firstArg as CoupleBlessRankFragment
                val event = secondArg as CoupleEvent.SendBlessEvent
                val swidth = ScreenUtils.getScreenWidth()
                val sheight = ScreenUtils.getScreenHeight()
                val avatarWidth = ScreenUtils.dip2px(80f)
                val avatarHeight = ScreenUtils.dip2px(80f)
                val fwidth = swidth.toFloat()
                val fheight = sheight.toFloat()
                // The start point centres an 80dp avatar on the screen and lifts it by 25dp, and
                // the end point is the bottom-right corner. Example: on a 1080 by 1920 screen
                // where 80dp is 240px and 25dp is 75px, the start is (420, 765).
                val startPoint = PointF(fwidth / 2 - avatarWidth / 2f, fheight / 2 - avatarHeight / 2f)
                startPoint.set(startPoint.x, startPoint.y - ScreenUtils.dip2px(25f))
                val createAnimationEvent = EffectsManager.CreateAnimEvent(
                    self.activity,
                    "GIFT_FROM_TYPE_VOICE",
                    event.getGiftType(),
                    PointF(fwidth, fheight),
                    startPoint,
                    0,
                    1,
                    avatarWidth,
                    avatarHeight,
                    12,
                    0
                )
                // A count above 1 forwards the same event that many times; a count of 1, 0 or less
                // forwards it once.
                if (event.getSendCount() > 1) {
                    for (i in 0 until event.getSendCount()) {
                        self.animationViewGroup?.forwardCreateAnimation(createAnimationEvent)
                    }
                } else {
                    self.animationViewGroup?.forwardCreateAnimation(createAnimationEvent)
                }
                self.swipeRefresh.isRefreshing = true
                // The loading flag stops a second bless from starting another request while one is
                // running, though refreshing is turned on either way. A reload resets page to 0
                // and asks for rank page 0.
                if (!self.loading) {
                    self.page = 0
                    self.loading = true
                    self.launchData?.run { CoupleApiManager.getPopRank(coupleId, 0, DispatchingListener(self, 2)) }
                }
            }

            // Case 21 writes award labels into the first four challenge tasks from field_geted. A
            // null anywhere along info, happy_val or field_geted skips the writes, but the adapter
            // is still notified.
            21 -> {
                val info = firstArg as CoupleInfoResult?
                val self = secondArg as CoupleChallengerFragment
                info?.run {
                    happy_val?.run {
                        field_geted?.run {
                            // tasks must hold at least four entries, with two awards on each of
                            // tasks 1 to 3. The unqualified names resolve against field_geted.
                            val tasks = self.tasks
                            (tasks[0] as CoupleChallengeListResult.CoupleChallengeList).award[0].sub_type = base_double_say_hi.toString()
                            (tasks[1] as CoupleChallengeListResult.CoupleChallengeList).award[0].sub_type = base_double_send_gift.toString()
                            (tasks[1] as CoupleChallengeListResult.CoupleChallengeList).award[1].sub_type = add_double_send_gift.toString()
                            (tasks[2] as CoupleChallengeListResult.CoupleChallengeList).award[0].sub_type = base_double_play_game.toString()
                            // When info gives a nonzero play-game maximum, the label joins the
                            // current value and that maximum with "/"; otherwise it is the value
                            // alone.
                            if (info.add_double_play_game_max != 0) {
                                (tasks[2] as CoupleChallengeListResult.CoupleChallengeList).award[1].sub_type = MessageFormatUtil.concatIntStringInt(add_double_play_game, info.add_double_play_game_max, "/")
                            } else {
                                (tasks[2] as CoupleChallengeListResult.CoupleChallengeList).award[1].sub_type = add_double_play_game.toString()
                            }
                            (tasks[3] as CoupleChallengeListResult.CoupleChallengeList).award[0].sub_type = base_receive_gift.toString()
                            (tasks[3] as CoupleChallengeListResult.CoupleChallengeList).award[1].sub_type = add_receive_gift.toString()
                        }
                    }
                }
                self.adapter.notifyDataSetChanged()
            }

            // Case 22 appends to the existing task list instead of replacing it, so each run adds
            // the new challenges after the earlier ones.
            22 -> {
                val self = firstArg as CoupleChallengerFragment
                val data = secondArg as CoupleChallengeListResult
                self.tasks.addAll(data.challengeDetails)
                self.adapter.submitList(self.tasks)
            }

            // Case 23 needs the fragment's adapter to be a CoupleCollectTaskAdapter; any other
            // adapter fails the cast.
            23 -> {
                val self = firstArg as CoupleCollectTaskFragment
                val data = secondArg as RingCollectTask
                (self.adapter as CoupleCollectTaskAdapter).submitList(data.ringTasks)
            }

            // Case 24 plays the same centred bless animation as case 20, but on the activity's
            // animationGroup and without reloading any list.
            24 -> {
                val self = firstArg as CoupleCommentListActivity
                val event = secondArg as CoupleEvent.SendBlessEvent
                val swidth = ScreenUtils.getScreenWidth()
                val sheight = ScreenUtils.getScreenHeight()
                val avatarWidth = ScreenUtils.dip2px(80f)
                val avatarHeight = ScreenUtils.dip2px(80f)
                val fwidth = swidth.toFloat()
                val fheight = sheight.toFloat()
                val startPoint = PointF(fwidth / 2 - avatarWidth / 2f, fheight / 2 - avatarHeight / 2f)
                startPoint.set(startPoint.x, startPoint.y - ScreenUtils.dip2px(25f))
                val createAnimationEvent = EffectsManager.CreateAnimEvent(
                    self,
                    "GIFT_FROM_TYPE_VOICE",
                    event.getGiftType(),
                    PointF(fwidth, fheight),
                    startPoint,
                    0,
                    1,
                    avatarWidth,
                    avatarHeight,
                    12,
                    0
                )
                if (event.getSendCount() > 1) {
                    for (i in 0 until event.getSendCount()) {
                        self.animationGroup?.forwardCreateAnimation(createAnimationEvent)
                    }
                } else {
                    self.animationGroup?.forwardCreateAnimation(createAnimationEvent)
                }
            }

            // Case 25 handles the result of a message save, where a null exception means success.
            25 -> {
                val self = firstArg as CoupleEditMessageFragment
                val e = secondArg as Exception?
                if (e == null) {
                    // On success the comment list is told to refresh, the keyboard is hidden and
                    // the host activity is finished if the fragment is still attached.
                    EventBus.getDefault().post(MyCoupleView.RefreshCommentListEvent())
                    self.hideKeyBoard(self.editMessage)
                    if (self.activity != null) {
                        self.activity?.finish()
                    }
                } else {
                    ToastToolKit.showSafe(e.message)
                    // On failure the error text is shown and pending is cleared, and the fragment
                    // stays open.
                    self.pending = false
                }
            }

            // Case 26 shows only tasks whose task_info.getSvShow() is true. The placeholder
            // follows the filtered list, so a response in which every task is hidden still shows
            // it.
            26 -> {
                val self = firstArg as CoupleHovelFragment
                val data = secondArg as CoupleHomeTaskResult
                val list = data.list.filter { it.task_info.getSvShow() }
                self.adapter.submitList(list)
                self.adapter.notifyDataSetChanged()
                if (list.isNotEmpty()) {
                    self.placeholderView?.visibility = View.GONE
                } else {
                    self.placeholderView?.visibility = View.VISIBLE
                }
            }

            // Case 27 sets a five-column grid and a new gift adapter on each run, replacing any
            // earlier adapter. giftAdapter is stored even when the recycler is null.
            27 -> {
                val self = firstArg as CoupleRecordFragment
                val data = secondArg as List<Nothing>
                self.giftRecycler?.let { it.layoutManager = WrapContentGridLayoutManager(it.context, 5) }
                val adapter = CoupleBlessGiftsAdapter(data)
                self.giftAdapter = adapter
                self.giftRecycler?.adapter = adapter
            }

            // Case 28 stores the result even when it is null and refreshes the view either way.
            28 -> {
                val self = firstArg as CoupleRelieveFragment
                self.coupleInfo = secondArg as CoupleInfoResult?
                self.updateView()
            }
        }
    }
}

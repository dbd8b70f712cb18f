/*
 * Routes clicks from many screens through one View.OnClickListener, where an integer action code
 * picks a branch and each branch casts the stored target and payload to the types it needs before
 * acting. Whoever creates the listener must pair each code with objects of exactly those types, or
 * the cast throws ClassCastException at click time. The listener keeps no state of its own. Any
 * remembered state lives in the target or payload it was given, such as the shared toggle in code
 * 14 and the send counters in code 26. Any code with no branch of its own, such as 4 or 9, falls
 * through to the pet-info branch at the end.
 */
package unnamed

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant

import kotlin.jvm.internal.Ref

import cybemex.couple.MyCoupleView
import cybemex.couple.activity.CoupleListActivity
import cybemex.couple.fragment.CoupleCommentListFragment
import cybemex.couple.fragment.CoupleRankFragment
import cybemex.couple.fragment.CoupleRankInnerFragment
import cybemex.couple.model.CoupleCommentListItem
import cybemex.couple.model.CoupleRankInfoResult
import cybemex.couple.utils.CoupleUtils
import cybemex.project.UserMonitor
import cybemex.project.cacheclearing.CacheClearingActivity
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.event.ActionKeyTypeBean
import cybemex.project.chat.viewholder.ConversationGiftViewHolder
import cybemex.project.chat.viewholder.ConversationGraphlcsMsgViewHolder
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.dialog.ConfirmDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.ktvapi.bean.EffectVoiceBean
import cybemex.project.common.exhibition.ExhibitionsItemAdapter
import cybemex.project.common.exhibition.ExhibitionsPresentRecordAdapter
import cybemex.project.common.exhibition.ExhibitionsPresentRecordItem
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.AppGotoManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.web.FullWebViewActivity
import cybemex.project.common.web.WebViewActivity
import cybemex.project.dialog.CakeRewardGrabDialog
import cybemex.project.dialog.media.AudioTypeChangeActivity
import cybemex.project.fmroom.dialog.FMTipsDialog
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.fmroom.view.FMCallInFloatView
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.hig.battle.adapter.BattleRecruitAdapter
import cybemex.project.hig.battle.bean.SudBattleModeConfigBean
import cybemex.project.hig.battle.dialog.BattleLobbyModeDialog
import cybemex.project.hig.bounty.action.GameIntroduceBean
import cybemex.project.hig.bounty.activity.BountyGoActivity
import cybemex.project.hig.bounty.activity.BountyResultsDetailActivity
import cybemex.project.hig.bounty.adapter.BountyLiveAdapter
import cybemex.project.hig.bounty.adapter.BountyWallHonorAdapter
import cybemex.project.hig.bounty.manager.bean.LiveBean
import cybemex.project.hig.championships.fragment.ChampionshipsFragment
import cybemex.project.music.musiccompany.adapter.EffectVoiceAdapter
import cybemex.project.photo.EditPhotoWallAdapter
import cybemex.project.photo.EditPhotosBean
import cybemex.project.store.StoreUtils
import cybemex.project.voice.basic.BasicViewHolder
import cybemex.project.voice.component.AnonymousRoomUIComponentImpl
import cybemex.project.voice.dialog.AnonymousSceneUserDialog
import cybemex.werewolf.achievement.model.AchievementMedalModel
import cybemex.werewolf.achievement.view.AchievementMedalHintPopWindow
import cybemex.werewolf.achievement.view.AchievementMedalView

import org.greenrobot.eventbus.EventBus

/**
 * Shared click listener; [actionType] selects which handler runs with [target] and [payload].
 */
class ClickActionDispatcher(
    @JvmField val actionType: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : View.OnClickListener {

    /**
     * The clicked view serves as a tag source (code 0), a size and anchor for positioning (code
     * 0), or a value passed on to static handlers. Most branches ignore it.
     */
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                // Casts here are non-null, so a null target or payload for this code throws
                // instead of silently doing nothing.
                val thisView = target as AchievementMedalView
                val rightTabBtn = payload as ImageView
                // A view without an AchievementMedalModel tag is ignored, so only medal views
                // bound with a model show the hint.
                val tappedModel = view.tag as AchievementMedalModel?

                if (tappedModel != null) {
                    // getLocationOnScreen fills [x, y] for the right tab button, and the status
                    // bar height is then added to y.
                    val tempLocation = IntArray(2)
                    rightTabBtn.getLocationOnScreen(tempLocation)
                    tempLocation[1] = tempLocation[1] + ScreenUtils.getStatusBarHeight(thisView.context)
                    // The popup window is created once and reused. A showing popup is dismissed
                    // first so the later showAtLocation can place it again with the new text.
                    if (thisView.hintPopWindow != null) {
                        if (thisView.hintPopWindow!!.isShowing) {
                            thisView.hintPopWindow!!.dismiss()
                        }
                        val hintPopWindow = thisView.hintPopWindow!!
                        var content = tappedModel.title
                        hintPopWindow.hintText.setText(content)
                        // Measuring with UNSPECIFIED specs fills measuredWidth and measuredHeight
                        // before the popup is shown, and those sizes are needed for the offset
                        // below.
                        hintPopWindow.popView.measure(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED
                        )
                    } else {
                        // This is the lazy first creation. It uses the clicked view's context and
                        // is stored on the medal view so later taps reuse it.
                        thisView.hintPopWindow = AchievementMedalHintPopWindow(view.context)
                        val hintPopWindow = thisView.hintPopWindow!!
                        var content = tappedModel.title
                        hintPopWindow.hintText.setText(content)
                        hintPopWindow.popView.measure(
                            View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED
                        )
                    }

                    // Showing is skipped while the medal view is detached, but the popup's text is
                    // still updated. The popup's right edge sits at the centre of the tapped view,
                    // and its bottom sits half a view-height above the adjusted y. Example: button
                    // at (300, 500), status bar 60, view 100x80, popup 200x50 gives x = 300+50-200
                    // = 150 and y = 560-40-50 = 470.
                    if (thisView.attached) {
                        thisView.hintPopWindow!!.showAtLocation(
                            view, Gravity.NO_GRAVITY,
                            tempLocation[0] + (view.getWidth() / 2) - thisView.hintPopWindow!!.popView.getMeasuredWidth(),
                            tempLocation[1] - (view.getHeight() / 2) - thisView.hintPopWindow!!.popView.getMeasuredHeight()
                        )
                    }
                }
            }
            // Codes 1, 2, 6, 15 and 21 only forward nullable target, payload and view to a static
            // handler, so null handling is left to that handler.
            1 -> {
                val thisView = target as AnonymousRoomUIComponentImpl?
                val selectedUser = payload as EnterRoomResult.EnterRoomUserItem?
                AnonymousRoomUIComponentImpl.onEdit(thisView, selectedUser, view)
            }
            2 -> {
                val thisView = target as AnonymousSceneUserDialog?
                val userInfo = payload as UserInfoResult?
                AnonymousSceneUserDialog.onFamilyContainerClick(thisView, userInfo, view)
            }
            3 -> {
                val thisView = target as RadioButton
                val thisActivity = payload as AudioTypeChangeActivity
                // The new type comes from the radio button's checked state as read at click time:
                // unchecked saves audio type 1, checked saves type 2. The activity then closes
                // right after the success toast.
                val selectedType = thisView.isChecked == false
                StoreUtils.setAudioType(if (selectedType) 1 else 2)
                ToastToolKit.showRes(R.string.str_set_success)
                thisActivity.finish()
            }
            // The view holder is force-unwrapped, so this code needs a non-null holder. The
            // listener may still be null when it is handed to notifyItemClick.
            5 -> {
                val thisViewHolder = target as BasicViewHolder?
                val listener = payload as BasicViewHolder.OnItemClickListener?
                thisViewHolder!!.notifyItemClick(listener, view)
            }
            6 -> {
                val selectedMode = target as SudBattleModeConfigBean.Mode?
                val thisDialog = payload as BattleLobbyModeDialog?
                BattleLobbyModeDialog.onModeSelected(selectedMode, thisDialog, view)
            }
            7 -> {
                val thisViewHolder =
                    target as BattleRecruitAdapter.RecruitViewHolder
                val thisAdapter = payload as BattleRecruitAdapter
                // The position is read at click time instead of being captured at bind time, so it
                // follows later inserts and removals.
                val adapterPosition = thisViewHolder.getAdapterPosition()
                // NO_POSITION (-1) appears while the holder is unbound or being removed. Indexing
                // recruits with it would throw, so such clicks are dropped.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    thisAdapter.labelProvider.invoke(thisAdapter.recruits.get(adapterPosition))
                }
            }
            8 -> {
                val thisItem = target as LiveBean.LiveItem
                val thisAdapter = payload as BountyLiveAdapter
                // Both null and an empty room id show the failure toast, and only a non-empty id
                // is passed to enterRoom.
                val roomId = thisItem.room_id
                if (roomId == null || roomId.length == 0) {
                    ToastToolKit.showRes(R.string.string_float_enter_failed1)
                } else {
                    BountyGoActivity.enterRoom(thisAdapter.context, thisItem.room_id)
                }
            }
            10 -> {
                val thisAdapter = target as BountyWallHonorAdapter
                val thisItem = payload as GameIntroduceBean?
                val context = thisAdapter.context
                // A null item still opens the results screen, with a null tournament code. A
                // non-null item must carry honorDocs because of the force-unwrap.
                var tempCode: String? = null
                if (thisItem != null) {
                    tempCode = thisItem.honorDocs!!.tournament_id
                }
                BountyResultsDetailActivity.start(context, tempCode)
            }
            11 -> {
                val thisActivity = target as CacheClearingActivity
                val thisButton = payload as CheckBox
                // Copies the checkbox's current state into the resource manager's deleteFiles
                // flag, which other code reads later.
                thisActivity.resourceManagement.deleteFiles = thisButton.isChecked()
            }
            12 -> {
                val thisActivity = target as CacheClearingActivity
                val thisButton = payload as Button
                // The network check runs asynchronously, and its result goes to a SwitchedCallback
                // with action code 18 that holds the activity and button. The toast below
                // therefore appears right away, before any result comes back.
                ApiManager.checkNetworkList(
                    SwitchedCallback(
                        18,
                        thisActivity,
                        thisButton
                    )
                )
                ToastToolKit.showSafe("网络诊断中，请不要关闭当前页面")
            }
            // The safe call makes a null dialog a no-op. The game-play id may be null and is
            // passed through as is.
            13 -> {
                val thisDialog = target as CakeRewardGrabDialog?
                val gamePlayId = payload as String?
                thisDialog?.onOpenClicked(gamePlayId, view)
            }
            14 -> {
                // The BooleanRef is shared across clicks and is flipped at the end of every click,
                // so the next tap takes the other branch.
                val thisToggle = target as Ref.BooleanRef
                val thisFragment = payload as ChampionshipsFragment
                var tempWrapper: Any? = null

                // When true, the war view is expanded. The "h," ratio prefix makes
                // ConstraintLayout derive height from width, so a 355-wide view becomes 435 tall
                // here and 160 tall in the collapsed branch.
                if (thisToggle.element) {
                    tempWrapper = thisFragment.warView?.getLayoutParams()
                    (tempWrapper as ConstraintLayout.LayoutParams).dimensionRatio =
                        "h,355:435"
                    // Layout params are set again so the changed dimensionRatio triggers a new
                    // layout. Changing the params object alone would not trigger one.
                    thisFragment.warView?.setLayoutParams(tempWrapper)
                    thisFragment.matchupsView?.setImageResource(R.drawable.ic_matchups_above)
                    thisFragment.warView?.setBackgroundResource(R.drawable.ic_eight_pople_war_bg)
                    thisFragment.matchupsUnderView?.setVisibility(View.GONE)
                } else {
                    // The collapsed state uses the shorter ratio, the other matchup icon and
                    // background, and shows the view below the matchups, which the expanded state
                    // hides.
                    tempWrapper = thisFragment.warView?.getLayoutParams()
                    (tempWrapper as ConstraintLayout.LayoutParams).dimensionRatio = "h,355:160"
                    thisFragment.warView?.setLayoutParams(tempWrapper)
                    thisFragment.matchupsView?.setImageResource(R.drawable.ic_matchups_under)
                    thisFragment.warView?.setBackgroundResource(R.drawable.drawable_pople_war_bg)
                    thisFragment.matchupsUnderView?.setVisibility(View.VISIBLE)
                }
                thisToggle.element = !thisToggle.element
            }
            15 -> {
                val listener = target as View.OnClickListener?
                val thisDialog = payload as ConfirmDialog?
                ConfirmDialog.onConfirmClick(listener, thisDialog, view)
            }
            16 -> {
                val thisViewHolder = target as ConversationGiftViewHolder
                val iMsgWrapper = payload as ActionKeyTypeBean?
                if (iMsgWrapper != null && iMsgWrapper.tab != 99) {
                    WebViewActivity.startWithoutTitle(
                        thisViewHolder.context,
                        (Constant.getRequestUrl()) + "/hl/app/dress?hideBack=true&show_close=1&access_token=" + GlobalUserState.getGlobalState()
                            .getToken() + "&tab=" + iMsgWrapper.tab,
                        true
                    )
                }
            }
            17 -> {
                val thisViewHolder = target as ConversationGraphlcsMsgViewHolder
                val iMsgWrapper = payload as ConversationMsgWrapper
                val context = thisViewHolder.context
                val url = iMsgWrapper.getLinkUrl()
                // URLs containing "type=" are handed to the React side as an app-goto. The second
                // argument is true only when the URL contains "closeNative=true".
                if (url.contains("type=")) {
                    val roomContext = ContextHelper.getRoomContext()
                    val connected: Boolean = roomContext != null && roomContext.isConnected()
                    // While in a game, the app-goto is sent only when there is no room context or
                    // the room is connected. With a disconnected room context, the click does
                    // nothing.
                    if (UserMonitor.isInGame()) {
                        if ((roomContext == null || connected)) {
                            AppGotoManager.sendAppGotoToReact(
                                iMsgWrapper.getLinkUrl(),
                                url.contains("closeNative=true")
                            )
                        }
                    } else {
                        AppGotoManager.sendAppGotoToReact(
                            iMsgWrapper.getLinkUrl(),
                            url.contains("closeNative=true")
                        )
                    }
                } else if (url.contains("noTitleBar=true")) {
                    WebViewActivity.startWithoutTitle(context, url, true)
                } else {
                    WebViewActivity.startWithToken(context, url)
                }
            }
            20 -> {
                val thisViewHolder =
                    target as CoupleCommentListFragment.ViewHolder
                val commentInfo = payload as CoupleCommentListItem
                val pos = thisViewHolder.getAdapterPosition()
                // A negative position (NO_POSITION) means the holder is no longer bound, so no
                // delete is requested for it.
                if (pos >= 0) {
                    val cmd = commentInfo._id
                    PLog.debug(
                        "CoupleMessageListFragment",
                        "onBindViewHolder: want delete $pos id = $cmd"
                    )
                    // Deletion is not done here. A delete event carrying the list position and the
                    // comment id is posted for any EventBus subscriber to handle.
                    EventBus.getDefault()
                        .post(
                            MyCoupleView.OnDeleteCommentEvent(
                                pos,
                                cmd
                            )
                        )
                }
            }
            21 -> {
                val thisAdapter = target as CoupleCommentListFragment.Adapter?
                val commentInfo = payload as CoupleCommentListItem?
                CoupleCommentListFragment.Adapter.navigateToUserInfo(thisAdapter, commentInfo)
            }
            22 -> {
                val thisFragment = target as CoupleRankFragment
                val rankInfo = payload as CoupleRankInfoResult
                val activity = thisFragment.getActivity()
                val userId = rankInfo.user_info?._id
                val targetId = rankInfo.target_info?._id
                var initIntent: Intent? = null
                val coupleId = rankInfo._id
                // With no couple id, the ranking list activity opens instead of a couple home. It
                // starts only if the fragment is still attached to an activity.
                if (TextUtils.isEmpty(coupleId)) {
                    initIntent = Intent(activity, CoupleListActivity::class.java)
                    val listType = "ranking_list"
                    initIntent.putExtra("list_type", listType)
                    initIntent.putExtra("frome", true)
                    if (activity != null) {
                        activity.startActivity(initIntent)
                    }
                } else {
                    // The couple home URL carries the couple id and the current access token.
                    // Extra parameters are appended after that.
                    var urlString = ((Constant.getRequestUrl()) + "/hl/cp/home?couple_info_id=" + coupleId) + "&access_token=" + GlobalUserState.getGlobalState()
                        .getToken()
                    val state = GlobalUserState.getGlobalState()
                    // A ranking entry counts as the user's own when the current user is either
                    // side of the couple. Example: neither user id nor target id is self, so
                    // "&visit=1" is appended and the report call gets false.
                    val isSelf =
                        state.isSelf(userId) || state.isSelf(targetId)
                    if (isSelf) {
                        ReportUtils.openCpHome(true, "排行榜")
                    } else {
                        ReportUtils.openCpHome(false, "排行榜")
                        urlString = (urlString).plus("&visit=1")
                    }
                    initIntent = Intent(activity, FullWebViewActivity::class.java)
                    initIntent.putExtra("LOAD_WITH_TOKEN", true)
                    initIntent.putExtra("LOAD_URL", urlString)
                    initIntent.putExtra("LOAD_COUPLE", coupleId)
                    // This branch needs the fragment to be attached, because the activity is
                    // force-unwrapped. The list branch above instead skips a null activity.
                    activity!!.startActivity(initIntent)
                }
            }
            23 -> {
                val ownerRankListViewHolder =
                    target as CoupleRankInnerFragment.RankListViewHolder
                val rankInfo = payload as CoupleRankInfoResult.CoupleRankInfo
                val context = ownerRankListViewHolder.rootView.getContext()
                // Opening the couple home, including the self check, is left to CoupleUtils, with
                // both user ids, the couple id and the same source label as code 22.
                CoupleUtils.openCoupleHome(
                    context,
                    rankInfo.user_info?._id,
                    rankInfo.target_info?._id,
                    rankInfo._id,
                    "排行榜"
                )
            }
            24 -> {
                val thisAdapter = target as EditPhotoWallAdapter
                val photo = payload as EditPhotosBean
                // The adapter's list is changed in place and the whole list is refreshed, because
                // only the removed object is known here and not its position.
                thisAdapter.photos.remove(photo)
                thisAdapter.notifyDataSetChanged()
                if (thisAdapter.listener != null) {
                    if (thisAdapter.listener!!.imagePicker != null) {
                        // The picker is set up again with the number of slots now free: maxPhotos
                        // minus the photo adapter's current count. Example: max 9 with 5 photos
                        // left allows picking 4 more. Nothing is reconfigured if there is no
                        // listener or no picker.
                        thisAdapter.listener!!.imagePicker!!
                            .initFamilyImageConfig(
                                1080,
                                1920,
                                thisAdapter.listener!!.maxPhotos - thisAdapter.listener!!.photoAdapter.photos
                                    .size
                            )
                    }
                }
            }
            25 -> {
                val thisAdapter = target as EffectVoiceAdapter
                val effectedVoiceBean = payload as EffectVoiceBean
                val listener = thisAdapter.listener
                if (listener != null) {
                    // Only the effect's key goes to the adapter's listener. If no listener is set,
                    // the click is ignored.
                    listener.invoke(effectedVoiceBean.key)
                }
            }
            26 -> {
                val thisAdapter = target as ExhibitionsItemAdapter
                val thisViewHolder =
                    payload as ExhibitionsItemAdapter.ItemViewHolder
                val thisView = thisAdapter.itemFragment
                if (thisView != null) {
                    val pos = thisViewHolder.getAdapterPosition()
                    val itemList = thisView.exhibitions
                    // Position is checked against both ends of the exhibition list, so a stale or
                    // unbound holder cannot index out of range.
                    if (pos >= 0 && pos < itemList.size) {
                        val thisItem = itemList.get(pos) as IExhibition
                        // Rapid-send counting applies in two cases: a room send that is not to all
                        // seats, or any send to a couple or relationship. && binds tighter than
                        // ||, so the all-seat check limits only the room case.
                        if ((thisView.allSeat != true && thisView.isFromRoom() || thisView.isToCouple() || thisView.isToRelationship())) {
                            val currentTime = System.currentTimeMillis()
                            PLog.logInfo(
                                "ExhibitionItemFragment",
                                "faster send duration:" + (currentTime - thisView.lastRefreshTime)
                            )
                            // Count rapid repeated sends of the same gift within 500 ms
                            if (((thisItem.isSelected && thisView.pendingExhibition === thisItem)
                                        && (currentTime - thisView.lastRefreshTime) <= 500)) {
                                // The gap is measured from the previous counted click, not from
                                // the first one. Example: clicks at 0, 300 and 700 ms on the same
                                // selected item count 1, 2, 3. A gap over 500 ms or a different
                                // item resets the count to 1.
                                thisView.initialCount++
                            } else {
                                thisView.initialCount = 1
                            }
                            LogStringUtils.logConcatInt(
                                thisView.initialCount,
                                "faster send reach count:",
                                "ExhibitionItemFragment"
                            )
                            // Reaching 9 counted clicks only shows a tip and logs. The send below
                            // still goes ahead.
                            if (thisView.initialCount >= 9) {
                                ToastToolKit.showSafe(MessageUtils.getString(R.string.string_gift_faster_tip))
                                PLog.logInfo(
                                    "ExhibitionItemFragment",
                                    "faster send reach!"
                                )
                            }
                            thisView.lastRefreshTime = currentTime
                            thisView.pendingExhibition = thisItem
                        }
                        // While the send layout is visible, tapping a different item only hides
                        // the layout and sends nothing. Tapping the selected item restarts the
                        // layout's hide timer and goes on to send.
                        if (thisView.llSendLayout.getVisibility() == View.VISIBLE) {
                            if (thisItem != thisView.selectedExhibition) {
                                thisView.hideSendLayout()
                                return
                            }
                            thisView.scheduleSendTipHide()
                        }
                        // The gift count is reset to 1 on every send click, after the checks above
                        // and before the send path is chosen.
                        thisView.giftCount = 1
                        // Favorite items are blocked, in order, for all-seat targets, sends
                        // outside a room, a source pet id, and sends to a pet. Only the first
                        // matching case shows its toast.
                        if (thisItem.isFavorite == true) {
                            if ((thisView.rAllSeatUsers != null && !thisView.rAllSeatUsers.isEmpty())) {
                                ToastToolKit.showRes(R.string.str_gift_send_tips_all)
                                return
                            } else if (!thisView.isFromRoom()) {
                                ToastToolKit.showRes(R.string.str_gift_send_tips_room)
                                return
                            } else if (!TextUtils.isEmpty(thisView.fromPetId)) {
                                ToastToolKit.showRes(R.string.str_gift_send_tips_pet)
                                return
                            } else if (thisView.isForPet) {
                                ToastToolKit.showRes(R.string.str_gift_send_tips_send_pet)
                                return
                            }
                            // A favorite item that passes the checks is not sent directly. Its
                            // award is requested by title, and GiftAwardResultHandler gets the
                            // fragment and item for the reply.
                            ApiManager.getGiftAwardOne(
                                thisItem.title,
                                GiftAwardResultHandler(thisView, thisItem)
                            )
                        } else {
                            // A regular item is sent with 0 as the second argument, and then the
                            // send is reported.
                            thisView.sendGift(thisItem, 0)
                            thisView.reportGiftSend(thisItem)
                        }
                    }
                }
            }
            27 -> {
                val thisAdapter = target as ExhibitionsPresentRecordAdapter
                val record = payload as ExhibitionsPresentRecordItem
                // Opens the sender's profile, using the sender id stored on the record.
                PersonalInfoActivity.Launch(thisAdapter.context, record.senderId)
            }
            28 -> {
                // This local view shadows the click parameter. The FM room state is reset before
                // the tips dialog is dismissed.
                val view = target as FMCallInFloatView
                val pw = payload as FMTipsDialog
                view.mFMRoomContext.resetFm()
                pw.dismiss()
            }
            else -> {
                // Every action code not matched above reaches this branch and must come with an
                // FMGuestView and a PetInfoEntity. Nothing happens if the guest view has no pet
                // helper.
                val thisView = target as FMGuestView
                val petInfoEntity = payload as PetInfoEntity
                val petRoomHelper = thisView.petHelper
                if (petRoomHelper != null) {
                    petRoomHelper.showPetInfo(petInfoEntity)
                }
            }
        }
    }
}

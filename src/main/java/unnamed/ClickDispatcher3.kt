/*
 * Routes click events from many unrelated screens through one View.OnClickListener. The integer
 * mode picks a branch, and each branch casts target to the type that branch expects. The branch
 * then closes a screen, forwards the click and the clicked view to a static handleClick, toggles
 * state, builds a popup or sends an event. Nothing is kept between clicks apart from what the
 * branches change on their targets. A mode paired with a target of another type throws
 * ClassCastException at the cast, and any mode without its own branch falls to the last one, which
 * expects a CoupleAchievementDialog.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.R
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant

import cybemex.couple.dialog.CoupleAchievementDialog
import cybemex.project.chat.ConversationGroupChatListActivity
import cybemex.project.chat.ConversationImageActivity
import cybemex.project.chat.event.ReEdit
import cybemex.project.chat.viewholder.ConversationGiftViewHolder
import cybemex.project.chat.viewholder.ConversationMiniGameViewHolder
import cybemex.project.chat.viewholder.ConversationWithdrawViewHolder
import cybemex.project.common.activity.BlackListActivity
import cybemex.project.common.dialog.BlackWarningDialog
import cybemex.project.common.dialog.ConfirmDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.Utils
import cybemex.project.common.view.ArrowRectangleViewGroup
import cybemex.project.common.web.WebViewActivity
import cybemex.project.dialog.CakeRewardDialog
import cybemex.project.dialog.media.AudioTypeChangeActivity
import cybemex.project.dialog.media.AudioTypeChangeDialog
import cybemex.project.hig.battle.dialog.BattleLobbyExchangeDialog
import cybemex.project.hig.battle.helper.BattleLobbyRoomHelper
import cybemex.project.hig.bounty.action.BountyEvent
import cybemex.project.hig.bounty.activity.BountyAllGameOverActivity
import cybemex.project.hig.bounty.activity.BountyResultsDetailActivity
import cybemex.project.hig.bounty.dialog.BountyCertificateItemDialog
import cybemex.project.hig.bounty.dialog.BountyOverDialog
import cybemex.project.hig.bounty.dialog.BountyPromotionListDialog
import cybemex.project.hig.bounty.dialog.BountyTaskDialog
import cybemex.project.hig.bounty.manager.bean.RecordBean
import cybemex.project.hig.bounty.manager.bean.TicketBean
import cybemex.project.hig.championships.dialog.AllGameOverDialog
import cybemex.project.minigame.event.MiniGameSendMsgToGlobalEvent
import cybemex.project.minigame.model.MiniGameRefuseInvite
import cybemex.project.music.musiccompany.dialog.ChorusSongDialog
import cybemex.project.voice.component.AnonymousOnlineMembersViewImpl
import cybemex.werewolf.achievement.view.AchievementDetailViewImpl
import cybemex.werewolf.achievement.view.AchievementResultViewImpl
import cybemex.werewolf.adapter.ChooseTypeAdapter
import cybemex.werewolf.popwindow.ChooseTypePopWindow
import cybemex.werewolf.view.ChangeRoomOwnerButton
import cybemex.werewolf.view.ChooseTypeButton

import org.greenrobot.eventbus.EventBus

/**
 * target is held as Any? and only gets a type inside a branch, so each instance serves the one
 * pairing of mode and target it was built with.
 */
class ClickDispatcher3(val target: Any?, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            // Modes 0 and 1 use safe calls, so a dialog that is not set makes the click do nothing
            // rather than crash.
            0 -> (target as AchievementDetailViewImpl).dialog?.dismiss()
            1 -> (target as AchievementResultViewImpl).resultDialog?.dismiss()
            2 -> AllGameOverDialog.handleClick(target as AllGameOverDialog, view)
            3 -> AnonymousOnlineMembersViewImpl.handleClick(target as AnonymousOnlineMembersViewImpl, view)
            4 -> (target as AudioTypeChangeActivity).finish()
            5 -> AudioTypeChangeDialog.handleClick(target as AudioTypeChangeDialog, view)
            6 -> BattleLobbyExchangeDialog.handleClick(target as BattleLobbyExchangeDialog, view)
            7 -> (target as CallbackSwitch).invoke(view)
            8 -> {
                val helper = target as BattleLobbyRoomHelper
                // The flag is flipped before disable or enable runs, so those calls already see
                // the new state; for example enabled true becomes false, then disable() runs.
                if (helper.enabled) {
                    helper.enabled = false
                    helper.disable()
                } else {
                    helper.enabled = true
                    helper.enable()
                }
            }
            9 -> (target as BlackListActivity).finish()
            10 -> (target as BlackWarningDialog).dismiss()
            11 -> (target as BountyAllGameOverActivity).finish()
            12 -> BountyCertificateItemDialog.handleClick(target as BountyCertificateItemDialog, view)
            13 -> BountyOverDialog.handleClick(target as BountyOverDialog, view)
            14 -> BountyPromotionListDialog.handleClick(target as BountyPromotionListDialog, view)
            15 -> {
                // A null target is allowed here: the safe call then passes a null tournament id to
                // start.
                val docs = target as RecordBean.Docs?
                BountyResultsDetailActivity.start(view.context, docs?.tournament_id)
            }
            16 -> BountyTaskDialog.handleClick(target as BountyTaskDialog, view)
            17 -> {
                // The ticket item may be null; the BountyEvent is posted on the default EventBus
                // either way, carrying whatever item this listener was built with.
                val item = target as TicketBean.TicketBeanItem?
                val bus = EventBus.getDefault()
                val event = BountyEvent()
                event.ticketItem = item
                bus.post(event)
            }
            18 -> CakeRewardDialog.handleClick(target as CakeRewardDialog, view)
            19 -> {
                val button = target as ChangeRoomOwnerButton
                // Acts only while available is true: one click marks the button unavailable,
                // restyles it and calls resetMaster, so later clicks do nothing while available
                // stays false.
                if (button.available) {
                    button.available = false
                    button.setBackgroundResource(R.drawable.change_room_owner_unavailable)
                    button.setTextColor(button.resources.getColor(R.color.color_80FFFFFF))
                    RoomSocketEngineHelper.resetMaster()
                }
            }
            20 -> {
                // Builds the type popup and shows it above the button
                val button = target as ChooseTypeButton
                val location = IntArray(2)
                // Fills location with the button's x and y on screen; these become the popup's
                // anchor coordinates at the end of this branch.
                button.getLocationOnScreen(location)
                val context = button.context
                val types = button.popItems
                val window = ChooseTypePopWindow(context)
                window.context = context
                window.items = types
                // A 2dp stroke converted to pixels, used both as the arrow frame's stroke width
                // and as its padding on every side.
                val stroke = ScreenUtils.dpToPx(2.0f)
                val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_type, null)
                window.arrowView = contentView.findViewById<ArrowRectangleViewGroup>(R.id.container)
                window.arrowView.setNeedStroke(true)
                window.arrowView.setStrokeWidth(stroke)
                window.arrowView.setStrokeColor(context.resources.getColor(R.color.color_F0C15D))
                window.arrowView.setPadding(stroke, stroke, stroke, stroke)
                window.arrowView.setArrowHeight(35)
                window.setContentView(contentView)
                window.setWidth(ScreenUtils.dpToPx(70.0f))
                window.setFocusable(true)
                // The height follows the list content.
                window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.listView = contentView.findViewById<ListView>(R.id.list_dialog_choose_type)
                // Item clicks in the list go to an ItemClickDispatcher bound to this window with
                // mode 0.
                window.listView.setOnItemClickListener(ItemClickDispatcher(window, 0))
                val adapter = ChooseTypeAdapter()
                ArrayList<Any>()
                adapter.context = context
                adapter.items = types
                window.listView.adapter = adapter
                // Passing 0 for both measure specs measures the frame with no size limit, giving
                // its natural size before it is shown.
                window.arrowView.measure(0, 0)
                window.arrowView.measuredWidth
                // The offset combines the stroke width, the constant 6, the summed height of the
                // list rows and 35, the same value set as the arrow height above; for example, a
                // button at (100, 800) with an offset of 300 puts the popup's top-left at (100,
                // 500).
                val offset = HeightCalculator.total(stroke, 6, Utils.getTotalHeightOfListView(window.listView), 35)
                window.listener = button.onChooseTypeListener
                // With no gravity the popup is placed by absolute coordinates. Its left edge lines
                // up with the button, and its y is raised by offset so the popup sits above the button.
                window.showAtLocation(button, Gravity.NO_GRAVITY, location[0], location[1] - offset)
            }
            21 -> ChorusSongDialog.handleClick(target as ChorusSongDialog, view)
            22 -> (target as ConfirmDialog).dismiss()
            23 -> {
                val holder = target as ConversationGiftViewHolder
                // Opens a page without a title bar at the base URL plus a fixed path, with the
                // current user's token added as the access_token query parameter.
                WebViewActivity.startWithoutTitle(
                    holder.context,
                    Constant.getBaseUrl() + "/hl/app/vip?access_token=" + GlobalUserState.getGlobalState().getToken(),
                    true
                )
            }
            24 -> (target as ConversationGroupChatListActivity).finish()
            26 -> (target as ConversationImageActivity).finish()
            27 -> {
                val holder = target as ConversationMiniGameViewHolder
                // message must be non-null here; the !! calls throw NullPointerException
                // otherwise, before anything is emitted.
                val gameType = holder.message!!.getMiniGameType()
                val msgUserId = holder.message!!.msg.getMsgUserId()
                // Builds a refusal with the game type and the id of the user who sent the invite
                // message, turns it into JSON with the shared Gson and emits it, then switches the
                // holder to its failed-invite display.
                val invite = MiniGameRefuseInvite()
                invite.game_type = gameType
                invite.invite_user_id = msgUserId
                val json = GsonParser.getGson().toJson(invite)
                RxToolKit.emit(MiniGameSendMsgToGlobalEvent(json))
                holder.showInviteFailed()
            }
            28 -> {
                val holder = target as ConversationWithdrawViewHolder
                // Emits a ReEdit event carrying the text of this holder's message; the !! requires
                // the message to be set.
                val content = holder.message!!.getText()
                val edit = ReEdit()
                edit.text = content
                RxToolKit.emit(edit)
            }
            else -> CoupleAchievementDialog.handleClick(target as CoupleAchievementDialog, view)
        }
    }
}

/*
 * Reacts to observed values according to a mode fixed at construction, and drives a BountyRoomView
 * from them. Mode 0 takes table info and either shows the round-result dialog or switches the
 * view's pager. Mode 1 opens the all-games-over screen. Mode 2 handles a watch event checked
 * against the table map in bountyContext. Any other mode treats the value as a gift chat action
 * and plays the gift board and animation. The view's overDialog is shared by the branches: each
 * one clears and dismisses a showing dialog before replacing it.
 */
package unnamed

import android.content.Intent
import android.graphics.PointF
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.Utils
import cybemex.project.hig.bounty.action.BountyAllGameOverBean
import cybemex.project.hig.bounty.activity.BountyAllGameOverActivity
import cybemex.project.hig.bounty.dialog.BountyOverDialog
import cybemex.project.hig.bounty.view.BountyRoomView
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean

/**
 * Each instance expects one payload type, chosen by mode; a non-null value of another type throws
 * ClassCastException at the cast in that branch.
 */
class BountyRoomObserver : Observer<Any?> {

    val mode: Int
    val view: BountyRoomView

    constructor(view: BountyRoomView, mode: Int) : super() {
        this.mode = mode
        this.view = view
    }

    override fun onChanged(t: Any?) {
        when (mode) {
            0 -> {
                // Status 2 or 3 shows the result dialog and status 0 or 1 adjusts the pager; a
                // null value or any other status does nothing.
                var tableBean: TableInfoChampionshipsBean? = t as TableInfoChampionshipsBean?

                if (tableBean != null && tableBean.status == 2 || tableBean != null && tableBean.status == 3) {
                    // 游戏结束 弹出积分榜
                    if (view.overDialog?.isShowing == true) {
                        // 如果 上局结果 还开着 关掉
                        view.overDialog?.setCallback {}
                        // The callback is swapped for a no-op before dismissing, so the previous
                        // BountyOverCallback is detached before the dialog is replaced.
                        view.overDialog?.dismiss()
                    }
                    // 弹出 小结算
                    view.overDialog = BountyOverDialog(view.rootView.context, tableBean, view.bountyContext!!, tableBean.status)
                    // This path passes 1 to BountyOverCallback, whereas the watch path below
                    // passes 0; bountyContext must be non-null or the !! above throws.
                    view.overDialog?.setCallback(BountyOverCallback(view, 1))
                    view.overDialog?.show()
                } else if (tableBean != null && tableBean.status == 0 || tableBean != null && tableBean.status == 1) {
                    // 获胜玩家 为wait 时 显示 上局结果
                    if (TextUtils.equals(tableBean.winner, "wait")) {
                        // A winner of "wait" means the previous result is being shown on the
                        // pager, so any open dialog is closed first.
                        val viewPager2 = view.viewPager
                        if (view.overDialog?.isShowing == true) {
                            // 如果 上局结果 还开着 关掉
                            view.overDialog?.setCallback {}
                            view.overDialog?.dismiss()
                        }
                        // Page 1 is selected with swiping disabled, so the user stays there; the
                        // watch branch selects the same page but leaves swiping on.
                        viewPager2.currentItem = 1
                        viewPager2.isUserInputEnabled = false
                    } else {
                        // Any other winner value returns the pager to its reset state.
                        view.resetPager()
                    }
                }
            }
            1 -> {
                var bean: BountyAllGameOverBean? = t as BountyAllGameOverBean?

                if (bean == null) {
                    return
                }

                // Both objects go into TransportHelper under fixed string keys instead of into the
                // Intent, and they are stored before startActivity runs.
                view.resetPager()
                val context = view.rootView.context
                val intent = Intent(context, BountyAllGameOverActivity::class.java)
                TransportHelper.putTransportable("BountyAllGameOverActivity", bean)
                TransportHelper.putTransportable("TAG_BOUNTY", view.bountyContext)
                context.startActivity(intent)
            }
            2 -> {
                var bean: ChampionshipsEvent.ChampionshipsWatch? = t as ChampionshipsEvent.ChampionshipsWatch?

                var value = view.bountyContext;
                var viewPager = view.viewPager;
                // The table map is cast without a type check and looked up by the event id; when
                // bean is null the key is null, and with no match bounty stays null.
                var bounty: TableInfoChampionshipsBean? = (value?.tableInfoData?.value as Map<String, TableInfoChampionshipsBean>?)?.get(bean?.id)

                // A missing event or a missing table resets the pager and stops here, so no dialog
                // is shown.
                if (bean == null || bounty == null) {
                    view.resetPager();
                    return;
                }

                // Unlike mode 0, the pager is moved to page 1 with swiping left on.
                if (bean.isInputEnabled) {
                    if (view.overDialog?.isShowing == true) {
                        // 如果 上局结果 还开着 关掉
                        view.overDialog?.setCallback {}
                        view.overDialog?.dismiss()
                    }
                    viewPager.currentItem = 1;
                    viewPager.isUserInputEnabled = true;
                } else {
                    view.resetPager();
                }

                // This runs after the pager step. For example, status 3 with isInputEnabled true
                // first moves to page 1 and then replaces any dialog with a new result dialog.
                if (bean?.status == 2 || bean?.status == 3) {
                    // 游戏结束 弹出积分榜
                    value?.addChampionshipsWatch(null)
                    if (view.overDialog?.isShowing == true) {
                        // 如果 上局结果 还开着 关掉
                        view.overDialog?.setCallback {}
                        view.overDialog?.dismiss()
                    }
                    // This writes into the table bean that is stored in the shared map, so later
                    // readers of that entry see the winner from this event.
                    bounty.winner = bean.win_user
                    bounty.win_user = bounty.winner
                    // 弹出 小结算
                    view.overDialog = BountyOverDialog(view.rootView.context, bounty, value!!, bean.status)
                    // Here the dialog receives the stored table bean and bountyContext, with the
                    // status taken from the event.
                    view.overDialog?.setCallback(BountyOverCallback(view, 0))
                    view.overDialog?.show()
                }
            }
            else -> {
                // A null action ends onChanged; a non-null value of another type throws at the
                // cast.
                val action = t as ServerActionChat? ?: return
                kotlin.run {
                    val roomContext = view.bountyContext
                    val centerPoint = ScreenUtils.getScreenCenter()
                    // Start and end come from the same screen centre, so both sit 50dp left of it
                    // and 50dp above it.
                    val screenCenter = ScreenUtils.getScreenCenter()
                    val gift = action.gift
                    // len is 115dp and is used as both width and height. For example, at density 3
                    // it is 345px, and a centre of (540,960) gives start = end = (390,810).
                    val len = ScreenUtils.dpToPx(100f) + ScreenUtils.dpToPx(15f)
                    val start = PointF(
                        centerPoint.x - ScreenUtils.dpToPx(50f),
                        centerPoint.y - ScreenUtils.dpToPx(50f)
                    )
                    val end = PointF(
                        screenCenter.x - ScreenUtils.dpToPx(50f),
                        screenCenter.y - ScreenUtils.dpToPx(50f)
                    )
                    try {
                        // The sender is looked up among online members first, then taken from
                        // action.uinfo. Because run is inline, the return below exits onChanged
                        // entirely and skips the report and rebate steps.
                        var from = if (roomContext != null) roomContext.onlineMembers.getMember(gift.from) else null
                        if (from == null) {
                            from = action.uinfo
                        }
                        if (from == null) {
                            return
                        }
                        val memberLeft = RoomMember.RoomMemberData.create(from)
                        // The receiver is found through a chain of fallbacks: online members by
                        // gift.to, then findEnterUserById(target_id), then gift.uinfo, and finally
                        // a placeholder built from to, to_name and to_avatar.
                        var to = if (roomContext != null) roomContext.onlineMembers.getMember(gift.to) else null
                        if (to == null) {
                            to =
                                if (gift != null) {
                                    val target = gift.target_id
                                    var result: EnterRoomResult.EnterRoomUserItem? = null
                                    if (target != null && roomContext != null) {
                                        result = roomContext.findEnterUserById(target)
                                    }
                                    result
                                } else {
                                    null
                                }
                        }
                        if (to == null) {
                            to = gift.uinfo
                        }
                        if (to == null) {
                            to = EnterRoomResult.EnterRoomUserItem()
                            to.position = gift.to
                            to.name = gift.to_name
                            to.avatar = gift.to_avatar
                        }
                        val memberRight = RoomMember.RoomMemberData.create(to)
                        val event = GiftBoardEvent(memberLeft, memberRight, gift.type, gift.image, gift.name)
                        // A graffiti gift posts one GiftGraffitiRunnable, and only when
                        // roomContext exists. Otherwise each of the send_count copies posts a
                        // board event and an animation delayed by index × 200ms; for example, 3
                        // copies animate at 0, 200 and 400ms, and 0 copies post nothing.
                        if (!TextUtils.isEmpty(gift.graffiti)) {
                            if (roomContext != null) {
                                roomContext.handler.postSafely(
                                    GiftGraffitiRunnable(
                                        gift,
                                        event,
                                        1
                                    )
                                )
                            }
                        } else {
                            for (index in 0 until gift.send_count) {
                                RxToolKit.post(event)
                                roomContext?.postDelayed(
                                    GiftAnimTask(
                                        view,
                                        gift,
                                        start,
                                        end,
                                        len,
                                        len,
                                        memberLeft,
                                        memberRight,
                                        0
                                    ), index * 200L
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception thrown while building or posting the effects is printed,
                        // and execution goes on to the report and rebate steps below.
                        e.printStackTrace()
                    }
                    // The receiver is looked up again, by gift.to among online members only, and
                    // the report is sent only when that member is the current user.
                    val target = if (roomContext != null) roomContext.onlineMembers.getMember(gift.to) else null
                    if (CommonHelper.isCurrentUser(target?.id)) {
                        ApplicationReporter.report("u8grns")
                    }
                    // The rebate animation needs a supported gift type and a non-null rebate, and
                    // it reuses the same start, end and size as the gift animation.
                    if (EffectsManager.SupportThisType(gift.type)) {
                        val effect = gift.rebate
                        effect?.let {
                            try {
                                val mCount = effect.value.toString()
                                if (!TextUtils.isEmpty(mCount)) {
                                    EffectsManager.DispatchRebateAnimEvent(
                                        view.rootView.context,
                                        mCount,
                                        effect.img,
                                        start,
                                        end,
                                        1,
                                        1,
                                        len,
                                        len
                                    )
                                    // When the receiver is another user who is not a tourist, the
                                    // branch only writes a debug log.
                                    if (target != null && !TextUtils.equals(
                                            target.id,
                                            GlobalUserState.getGlobalState().userId
                                        ) && !Utils.checkUserIdIsTourist(target.id)
                                    ) {
                                        PLog.debug("gift-rebate", "is not self and tourist")
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }
}

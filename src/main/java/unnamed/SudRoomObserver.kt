/*
 * Observes championship and gift state for a SudRoomView and reacts according to kind. Kind 0
 * handles one table's info: a finished table (status 2) shows a game-over dialog unless a seat is
 * "empty", and a running table either locks the pager on page 1 or returns to the main page. Kind
 * 1 shows the final results dialog, kind 2 follows watch mode, kind 3 scans all tables for the
 * watched one, and any other kind plays a chat gift's animations. Kinds 0 and 3 share the
 * roomView's gameOverDialog field, replacing any dialog already showing before they create a new
 * one.
 */
package unnamed

import android.graphics.PointF
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.hig.championships.action.AllGameOverBean
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import cybemex.project.hig.championships.dialog.AllGameOverDialog
import cybemex.project.hig.championships.dialog.GameOverDialog
import cybemex.project.hig.sud.view.SudRoomView
import cybemex.project.voice.event.VoiceEvent
import org.greenrobot.eventbus.EventBus

class SudRoomObserver(private val roomView: SudRoomView,
                        val kind:Int):Observer<Any?>{

    override fun onChanged(obj: Any?) {
        when (kind) {
            0 -> {
                // A null bean or a status outside 0 to 2 reaches the final return without changing
                // the view.
                val o = obj as TableInfoChampionshipsBean?
                roomView.run {
                    if (o != null && o.status == 2) {
                        // The voice room request goes out before the seat check, so it is posted
                        // even when an empty seat sends the view back to the main page.
                        EventBus.getDefault().post(VoiceEvent.VoiceRoomRequest())
                        // Any seat equal to "empty" ends handling, so players ["a", "empty"] reset
                        // the view to the main page and show no dialog.
                        for (player in o.players) {
                            if (TextUtils.equals(player, "empty")) {
                                resetToMainPage()
                                return
                            }
                        }
                        // The showing dialog's callback is swapped to an empty callback
                        // before dismiss. Dismissing it then does not run the callback it was
                        // created with, and gameOverDialog ends up pointing only at the new
                        // dialog.
                        if (gameOverDialog != null && gameOverDialog!!.isShowing) {
                            gameOverDialog!!.setCallback {}
                            gameOverDialog!!.dismiss()
                        }
                        // practiceContext!! throws NullPointerException if the view has no
                        // practice context when a table finishes.
                        gameOverDialog = GameOverDialog(rootView.context, o, practiceContext!!)
                        gameOverDialog?.setCallback((SwitchFunction02(this@run,12) as () -> Unit));
                        gameOverDialog?.show()
                        // The round-over toast is skipped for any table_id containing "30", so
                        // "t30" and "130" both suppress it.
                        if (!o.table_id.contains("30")) {
                            ToastToolKit.showNow(MessageUtils.getString(R.string.str_tournamet_the_round_over))
                        }
                        return
                    }
                    if (o != null && (o.status == 0 || o.status == 1)) {
                        // Winner "wait" locks the pager on page 1 with swiping off and gift
                        // animation flag 0; any other winner resets to the main page.
                        if (TextUtils.equals(o.winner, "wait")) {
                            val viewPager = viewPager
                            if (gameOverDialog != null && gameOverDialog!!.isShowing) {
                                gameOverDialog!!.setCallback {}
                                gameOverDialog!!.dismiss()
                            }
                            viewPager.currentItem = 1
                            viewPager.isUserInputEnabled = false
                            setGiftAnimationEnabled(0)
                        } else {
                            resetToMainPage()
                        }
                        return
                    }
                    return
                }
            }
            1 -> {
                // A null bean does nothing. Otherwise the view is reset before the final dialog is
                // shown, and the voice room request follows the show.
                val o = obj as AllGameOverBean?
                if (o != null) {
                    val roomView = roomView
                    roomView.resetToMainPage()
                    AllGameOverDialog(roomView.viewContext.getContext(), o).show()
                    EventBus.getDefault().post(VoiceEvent.VoiceRoomRequest())
                }else {
                    return
                }
            }
            2 -> {
                val o = obj as ChampionshipsEvent.ChampionshipsWatch?
                val watch = o
                roomView.run {
                    // A null watch event leaves watch mode by returning to the main page.
                    if (watch == null) {
                        this.resetToMainPage()
                        return
                    }
                    // Unlike the waiting state of kind 0, watch mode keeps page 1 swipeable and
                    // sets gift animation flag 1; a watch with input disabled resets the view
                    // instead.
                    if (watch.isInputEnabled) {
                        val viewPager = this.viewPager
                        if (gameOverDialog != null && gameOverDialog!!.isShowing) {
                            gameOverDialog!!.setCallback {}
                            gameOverDialog!!.dismiss()
                        }
                        viewPager.currentItem = 1
                        viewPager.isUserInputEnabled = true
                        this.setGiftAnimationEnabled(1)
                    } else {
                        this.resetToMainPage()
                        return
                    }
                }
            }
            3 -> {
                val o = obj as Map<String,TableInfoChampionshipsBean>?
                val v = o
                if (v != null) {
                    val roomView = roomView
                    val practiceContext = roomView.practiceContext
                    // Tables are only checked while the practice context's current watch is
                    // input-enabled; practiceContext!! throws NullPointerException when there is
                    // none.
                    val watch = practiceContext!!.watchLiveData.value as ChampionshipsEvent.ChampionshipsWatch?
                    if (watch != null && watch.isInputEnabled) {
                        val its = v.values
                        for(bean in its){
                            // Each finished table whose table_id equals the watched id replaces
                            // any showing dialog, and the new dialog reads the map entry stored
                            // under the watched id.
                            if (TextUtils.equals(bean.table_id,watch.id) && bean.status==2) {
                                if (roomView.gameOverDialog != null && roomView.gameOverDialog!!.isShowing) {
                                    roomView.gameOverDialog!!.setCallback {}
                                    roomView.gameOverDialog!!.dismiss()
                                }
                                roomView.gameOverDialog = GameOverDialog(roomView.rootView.context, v[watch.id], practiceContext!!)
                                roomView.gameOverDialog?.setCallback((SwitchFunction0(v,4,watch,roomView) as () -> Unit));
                                roomView.gameOverDialog?.show()
                            }
                        }
                    }
                }
            }
            else -> {
                val o = obj as ServerActionChat.ServerActionChatGift?
                if (o != null) {
                    val roomView = roomView
                    val context = roomView.practiceContext
                    // Start and end are both the screen center moved up and left by the gift size:
                    // with center (540, 960) and dip2px(50f) returning 150, both points are (390,
                    // 810).
                    val originPoint = ScreenUtils.getCenterPoint()
                    val endPoint = ScreenUtils.getCenterPoint()
                    val offsetSize = ScreenUtils.dip2px(100f)
                    // offsetY adds the 15 and 100 dip conversions and is passed as both offset
                    // arguments of the gift and rebate animations.
                    val offsetY = ScreenUtils.dip2px(15f) + offsetSize
                    val giftWidth = ScreenUtils.dip2px(50f)
                    val giftHeight = ScreenUtils.dip2px(50f)
                    val startPoint = PointF((originPoint.x - giftWidth).toFloat(), (originPoint.y - giftHeight).toFloat())
                    val rootEndPoint = PointF((endPoint.x - giftWidth).toFloat(), (endPoint.y - giftHeight).toFloat())
                    // Without a practice context the gift is dropped, including the report and
                    // rebate steps.
                    if (context != null) {
                        try {
                            val onlineMembers = context.onlineMembers
                            val fromMember = onlineMembers.getMember(o.from)
                            if (fromMember != null) {
                                // The cast throws if the member is not an EnterRoomUserItem. That
                                // exception is caught below and its trace printed, and unlike the
                                // early returns, the report and rebate steps still run.
                                val from = RoomMember.RoomMemberData.create(fromMember as EnterRoomResult.EnterRoomUserItem)
                                // The receiver is looked up among online members first, then among
                                // entered users, then taken from o.uinfo. If none has it, or the sender is not online,
                                // onChanged returns and the report and rebate steps are skipped
                                // too.
                                var toMember = onlineMembers.getMember(o.to)
                                if (null == toMember) {
                                    toMember = context.findEnterUserById(o.target_id)
                                }
                                if (toMember == null) {
                                    toMember = o.uinfo
                                }
                                if (null == toMember) {
                                    return
                                }
                                val to = RoomMember.RoomMemberData.create(toMember as EnterRoomResult.EnterRoomUserItem)
                                val board = GiftBoardEvent(from, to, o.type, o.image, o.name)
                                // A gift with graffiti posts a single GiftGraffitiRunnable.
                                // Otherwise send_count board events are posted at once while the
                                // animation tasks are staggered: send_count 3 gives delays 0, 200
                                // and 400, and send_count 0 posts nothing.
                                if (!TextUtils.isEmpty(o.graffiti)) {
                                    context.handler.postSafely(GiftGraffitiRunnable(o, board, 3))
                                } else {
                                    for (i in 0 until o.send_count) {
                                        RxToolKit.post(board)
                                        context.postDelayed(GiftAnimTask(roomView,o,startPoint,rootEndPoint,offsetY,offsetY,from,to,1), (i * 200).toLong())
                                    }
                                }
                            } else {
                                return
                            }
                        }catch (e:Exception){
                            e.printStackTrace();
                        }
                        // The receiver is looked up again by o.to among online members only, so a
                        // receiver found through entered users or uinfo is null here.
                        val onlineMember = context.onlineMembers.getMember(o.to)
                        // The report fires only when that online receiver is the current user.
                        if (CommonHelper.isCurrentUser(onlineMember?.id)) {
                            ApplicationReporter.report("u8grns")
                        }
                        // The rebate animation needs a supported effect type, a non-null rebate
                        // and a non-empty string form of its value; exceptions here are printed
                        // and ignored.
                        if (EffectsManager.SupportThisType(o.type)) {
                            val rebate = o.rebate
                            if (rebate != null) {
                                try {
                                    val getRebate = rebate.value.toString()
                                    if (!TextUtils.isEmpty(getRebate)) {
                                        EffectsManager.DispatchRebateAnimEvent(roomView.viewContext.getContext(), getRebate, rebate.img, startPoint, rootEndPoint, 1, 1, offsetY, offsetY)
                                        // These checks only log and do not affect the animation
                                        // already dispatched.
                                        if (onlineMember != null) {
                                            if (!TextUtils.equals(onlineMember.id, GlobalUserState.getGlobalState().userId)) {
                                                if (!Utils.checkUserIdIsTourist(onlineMember.id)) {
                                                    PLog.d("gift-rebate", "is not self and tourist")
                                                }
                                            }
                                        }
                                    }
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }

                            }
                        }
                    }

                }
            }

        }
    }
}

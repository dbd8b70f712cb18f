/*
 * Asks, in a dialog the user cannot cancel, whether to leave the room kept in the float window for
 * the team lobby, go back to that room, or just close. The turn row tears down whichever room is
 * active, then calls onConfirm and dismisses. The keep row re-enters the room through
 * FloatWindowCommander, and cancel only dismisses. initView wires all three listeners, then sets
 * the window width from the screen width.
 */
package cybemex.project.hig.battle.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.MainApplication
import cybemex.project.UserMonitor
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.event.SmallWindowEvent
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.hig.sud.context.SudRoomContext

/**
 * 语音房切房确认弹窗
 */
class BattleVoiceTurnRoomDialog(
    context: Context,
    private val onConfirm: (() -> Unit)? = null
) : SafeDialog(context, R.style.DarkDialog) {

    private var turn: View? = null
    private var keep: View? = null
    private var cancel: Button? = null

    init {
        initView()
        // Back presses and outside taps are ignored, so one of the three views has to close the
        // dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun release() {

    }


    private fun initView() {
        setContentView(R.layout.layout_dialog_float_turn)
        turn = findViewById(R.id.ll_voice_turn_cur_room)
        keep = findViewById(R.id.ll_voice_keep_cur_room)
        cancel = findViewById(R.id.btn_cancel)
        // The turn row's label is replaced at runtime with the team-lobby string.
        findViewById<TextView>(R.id.ltv_voice_turn_cur_room)?.text =
            context.getString(R.string.battle_lobby_enter_team_lobby) // 进入战队大厅
        turn?.setOnClickListener {
            // The current room is torn down in priority order: the voice room (in the small window)
            // first, then FM room, then by socket engine type, as the float window's close does.
            if (UserMonitor.isAudio()) {
                RxToolKit.emit(SmallWindowEvent.NotifyDesTorySW())
            } else if (UserMonitor.isInFmRoom()) {
                val fmContext = ContextHelper.getFmRoomContext()
                // With no FM context, nothing is torn down and no event is sent, but onConfirm
                // still runs below.
                if (fmContext != null) {
                    fmContext.getFmCompanyManager()?.exitRoom(null)
                    fmContext.setRoomVisible(false)
                    fmContext.release2()
                    PLog.log("send_leave", "Exec Destroy: -- FloatWindowView --  SmallWindowEvent")
                    RxToolKit.emit(SmallWindowEvent.NotifyDesTorySW())
                }
            } else {
                // Any null along the chain leaves engineType null. TextUtils.equals then returns
                // false, so only the event is sent.
                val engineType = MainApplication.instance.getRoomSocketEngine()?.getSocketEngine()?.engineType
                if (TextUtils.equals(engineType, "sud_battle")) {
                    val sudContext =
                        ContextHelper.getRoomSocketContext()?.findContext("sud_battle") as SudRoomContext?
                    if (sudContext != null) {
                        sudContext.releaseResources()
                        sudContext.setRoomVisible(false)
                        sudContext.release2()
                        PLog.log("send_leave", "Exec Destroy: -- FloatWindowView --  SmallWindowEvent")
                        RxToolKit.emit(SmallWindowEvent.NotifyDesTorySW())
                    }
                } else {
                    RxToolKit.emit(SmallWindowEvent.NotifyDesTorySW())
                }
            }
            // Runs after the teardown attempt in every branch.
            onConfirm?.invoke()
            dismiss()
        }
        keep?.setOnClickListener {
            FloatWindowCommander.ReEnterRoom()
            dismiss()
        }
        cancel?.setOnClickListener {
            dismiss()
        }
        initWindow()
    }

    private fun initWindow() {
        val dialogWidth = ScreenUtils.dp2px(340f)
        val layoutParams = window?.attributes
        val screenWidth = ScreenUtils.screenWidth
        when {
            // The dialog keeps its fixed width only if that leaves more than a quarter of the
            // screen free. For example, on a 1080 px screen where dialogWidth is 1020 px, 60 is
            // not above 270, so the width becomes 1026 px.
            screenWidth - dialogWidth > (screenWidth * 0.25f).toInt() -> {
                layoutParams?.width = dialogWidth
            }
            else -> {
                layoutParams?.width = (screenWidth * 0.95f).toInt()
            }
        }
        window?.setAttributes(layoutParams)
    }


}

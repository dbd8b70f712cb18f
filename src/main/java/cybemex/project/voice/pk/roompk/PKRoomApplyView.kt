/*
 * Slides a panel in and out to show a pending room PK application, and sends the cancel request
 * when the user withdraws their own. The constructor inflates the layout, parks it off-screen and
 * hidden, and restores the applying state from audio or FM room data. startApply, cancelApply and
 * updateApplyView set the applying flag, drop any queued animation on applyHandler and post one
 * PKRoomApplyAnimator, so only the latest change runs. A countdown-end event hides the panel and
 * ends the application for the current room type.
 */
package cybemex.project.voice.pk.roompk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.UserMonitor
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.utils.SafeHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult
import cybemex.project.voice.pk.roompk.event.PKRoomEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.MultiActionClickListener
import unnamed.PKRoomApplyAnimator

/**
 * 发出房间pk申请的view
 */
class PKRoomApplyView : ConstraintLayout {

    lateinit var mView: View
    lateinit var mCancelBtn: AppCompatButton
    val startX = ScreenUtils.screenWidth
    var roomId: String = ""
    val applyHandler = SafeHandler()
    var applying: Boolean = false

    constructor(context: Context) : this(context, null as AttributeSet?)

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {
        // Registers during construction. onAttachedToWindow checks before registering again, since
        // EventBus throws on a second register of the same subscriber.
        EventBus.getDefault().register(this)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_room_pk_apply, this, true)
        mView = view
        mCancelBtn = mView.findViewById(R.id.cancel_btn)
        // An x equal to the screen width puts the panel's left edge at the right side of the
        // screen, so it starts outside view.
        mView.x = startX.toFloat()
        mView.visibility = View.GONE
        //一进来就要是相应的状态，这里做次切换
        if (UserMonitor.isAudio()) {
            // Audio rooms keep the pending application in VoiceRoomDataSourceManager; FM rooms
            // keep it in the FM room context, which may be null.
            if (VoiceRoomDataSourceManager.getInstance().roomPKApplying != null) {
                startApply(VoiceRoomDataSourceManager.getInstance().roomPKApplying.room_id)
            }
        }
        if (UserMonitor.isFm()) {
            val vrc = ContextHelper.getFMRoomContext()
            if (vrc != null) {
                val result: PKRoomApplyResult? = vrc.getPkApplyResult()
                if (result != null) {
                    startApply(result.room_id)
                }
            }
        }
        mCancelBtn.setOnClickListener(MultiActionClickListener(this, 4))
    }

    /**
     * 取消申请
     * 自己取消时发送取消请求，别人的只做界面处理
     */
    fun cancelApply(roomId: String, isSelf: Boolean) {
        if (isSelf) {
            // The request uses the stored this.roomId, not the argument; the argument only matters
            // in the other branch.
            RoomSocketEngineHelper.cancelRoomPKInvite(this.roomId, null, null)
            applying = false
            // Dropping queued callbacks stops an older slide from running after this one.
            applyHandler.removeCallbacksAndMessages(null)
            applyHandler.post(PKRoomApplyAnimator(this, 1))
        } else {
            // Suppose this view is applying to room "A". A cancel for room "B", or any cancel that
            // arrives while not applying, does nothing.
            if (applying && roomId == this.roomId) {
                applying = false
                applyHandler.removeCallbacksAndMessages(null)
                applyHandler.post(PKRoomApplyAnimator(this, 2))
            }
        }
    }

    /**
     * Puts the apply view (view, this view's mView) into the applying state or out of it: true
     * slides it in, false stops applying and hides it again, as the answer to the own cancel
     * request does (CallbackDispatcher2's PK cancel case).
     */
    fun updateApplyView(view: View, applying: Boolean) {
        this.applying = applying
        applyHandler.removeCallbacksAndMessages(null)
        applyHandler.post(PKRoomApplyAnimator(this, if (applying) 0 else 1))
    }

    /**
     * 开启申请
     */
    fun startApply(roomId: String) {
        this.roomId = roomId
        applying = true
        applyHandler.removeCallbacksAndMessages(null)
        applyHandler.post(PKRoomApplyAnimator(this, 0))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PKRoomEvent.PKRoomApplyCountDownEndEvent) {
        // Passes its own roomId, so the match always holds and only the applying flag decides
        // whether the panel hides.
        cancelApply(roomId, false)
        if (UserMonitor.isAudio()) {
            VoiceRoomDataSourceManager.getInstance().endRoomPKApplyCountDown()
        }
        if (UserMonitor.isFm()) {
            ContextHelper.getFMRoomContext()?.leaveVoiceRoom()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering on detach stops events reaching a view that is off the window; a later
        // attach registers again.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    companion object {
        const val INITIAL_STATE = 0
    }

}

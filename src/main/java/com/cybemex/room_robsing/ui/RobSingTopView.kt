/*
 * Drives the top layer of the rob-sing room by binding a LayoutRobSingTopLayerBinding to an
 * IRobSingContext and switching buttons, countdowns and animations as server actions arrive. The
 * constructor first resets the views through initStatus. It then wires the button clicks and
 * registers an action observer, a room-state LiveData observer and an online-member observer.
 * ActionObserver turns each server action into visibility changes and delayed tasks posted on one
 * shared SafeHandler. MembersObserver queues enter effects and restores the call button. release()
 * drops pending handler work and unregisters the two observer instances, and most display choices
 * hinge on robSingContext.isPlaying() and whether the local user is seated.
 */
package com.cybemex.room_robsing.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.logger.LogUtil
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.LImageView
import cybemex.project.voice.view.ProgressTrackBar
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.action.ServerActionBoomShow
import com.cybemex.room_robsing.action.ServerActionNextSong
import com.cybemex.room_robsing.action.ServerActionNoneRob
import com.cybemex.room_robsing.action.ServerActionPlayStart
import com.cybemex.room_robsing.action.ServerActionPrepare
import com.cybemex.room_robsing.action.ServerActionPrepareCountDown
import com.cybemex.room_robsing.action.ServerActionSingOver
import com.cybemex.room_robsing.action.ServerActionSingStop
import com.cybemex.room_robsing.action.ServerActionStartSing
import com.cybemex.room_robsing.action.ServerActionUnPrepare
import com.cybemex.room_robsing.action.ServerActionUnPrepareCountDown
import com.cybemex.room_robsing.context.EmptyRobSingActionObserver
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutRobSingTopLayerBinding
import com.cybemex.room_robsing.dialog.RobSingCallDialog
import com.cybemex.room_robsing.dialog.RobSingRankingDialog
import com.mirezo.ClickProtector

import cybemex.project.common.effect.entereffect.EnterEffectBean
import cybemex.project.common.engine.context.EmptyRoomMembersObserver
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionSingResult
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.utils.CountDownView
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.fmroom.dialog.FMSystemMsgDialog

import unnamed.CallbackSwitch
import unnamed.FMSystemMsgDialogClickListener
import unnamed.MultiActionRunnable2
import unnamed.ObservedChangeDispatcher
import unnamed.RobSingRunnable
import unnamed.RobSingTopClickListener
import unnamed.RobSingTopViewTask
import unnamed.RobSingViewAction
import unnamed.TopViewFinishListener
import unnamed.ViewClickDispatcher3

/**
 * Describe:抢唱房间顶部视图
 */
class RobSingTopView(
        @JvmField val binding: LayoutRobSingTopLayerBinding,
        @JvmField val robSingContext: IRobSingContext
) {

    /**
     * Only onPrepareCountDown creates it, so it is null until the first prepare countdown;
     * hideCountDown and release cancel whatever instance is current.
     */
    @JvmField
    var countDownView: CountDownView? = null

    /**
     * Delayed work from the action observer is posted here, including hideTask, the start-sing
     * follow-up, the next-song runnable and the self-stop task, so release() can drop it in one
     * call.
     */
    @JvmField
    val handler: SafeHandler =
            SafeHandler()

    /**
     * Kept as a field so release() removes the same instance that init registered.
     */
    @JvmField
    val actionObserver = ActionObserver()

    /**
     * Registered with the online member helper rather than with robSingContext itself, and
     * release() removes it from that same helper.
     */
    @JvmField
    val membersObserver =
            MembersObserver()

    /**
     * One shared instance, posted by onPlayStart with the play duration as its delay.
     */
    @JvmField
    val hideTask: Runnable =
            RobSingTopViewTask(this, 3)


    /**
     * initStatus runs before any observer is registered, so the views reflect the current context
     * state before the first event arrives.
     */
    init {
        initStatus()
        // Intro, mic queue and cheer clicks each build a RobSingViewAction from this view and
        // invoke it at once.
        binding.btnIntro.setOnClickListenerWithProtector { RobSingViewAction(this, 1)() }
        binding.btnMicQueue.setOnClickListenerWithProtector { RobSingViewAction(this, 2)() }
        binding.btnCheer.setOnClickListenerWithProtector { RobSingViewAction(this, 3)() }
        // btnCall gets its own ClickProtector instead of setOnClickListenerWithProtector so that a
        // 1000 ms ClickTimeIntercept can be attached. Each accepted click opens a new
        // RobSingCallDialog.
        val click = object : ClickProtector() {
            override fun onClickWithProtector(v: View) {
                val context = binding.rootLayout.context
                RobSingCallDialog(context, robSingContext).show()
            }
        }
        click.addIntercept(ClickProtector.ClickTimeIntercept(1000))
        binding.btnCall.setOnClickListener(click)
        robSingContext.addObserver(actionObserver)
        // Room-state changes arrive through LiveData, separately from the server actions delivered
        // to actionObserver.
        robSingContext.observeLiveData(robSingContext.getRoomStateLiveData(), ObservedChangeDispatcher(this, 28))
        robSingContext.getOnlineMemberHelper().addObserver(membersObserver)
        // Posted rather than run directly, so the task runs from the view's message queue after
        // the constructor has returned.
        binding.enterEffectView.post(RobSingTopViewTask(this, 0))
    }

    /**
     * Stops the prepare countdown on play start, kick-out, unprepare countdown and admin
     * down-seat. The cancel step does nothing if no countdown has been created yet.
     */
    fun hideCountDown() {
        binding.layoutCountDown.visibility = View.GONE
        countDownView?.cancel()
    }

    /**
     * Returns the play icon, progress track and play info to their hidden idle state. It is called
     * from initStatus, onSingStop and onSingOver.
     */
    fun resetPlayViews() {
        val iconImageView: LImageView = binding.ivPlayIcon
        val iconValueProgressBar: ProgressTrackBar = binding.progressTrack
        iconValueProgressBar.progress = 0f
        iconValueProgressBar.setVisibility(View.GONE)
        // Only a frame animation needs stopping, and any exception from stop() is swallowed so the
        // rest of the reset still runs.
        if (iconImageView.drawable is AnimationDrawable) {
            try {
                (iconImageView.drawable as AnimationDrawable).stop()
            } catch (e: Exception) {
            }
        }
        // Replaces whatever click handler the icon had while a song was playing.
        iconImageView.setOnClickListener(ViewClickDispatcher3(21))
        iconImageView.visibility = View.GONE
        binding.layoutPlayInfo.visibility = View.GONE
    }

    /**
     * Hides the container and all five anim views and clears their view animations. Besides
     * initStatus, it is called from onNextSong and onSingOver.
     */
    fun hideAnimViews() {
        binding.animContainer.visibility = View.GONE
        binding.animView.visibility = View.GONE
        binding.animView.clearAnimation()
        binding.animView1.visibility = View.GONE
        binding.animView2.visibility = View.GONE
        binding.animView3.visibility = View.GONE
        binding.animView4.visibility = View.GONE
        binding.animView1.clearAnimation()
        binding.animView2.clearAnimation()
        binding.animView3.clearAnimation()
        binding.animView4.clearAnimation()
    }

    /**
     * Rebuilds the idle state from robSingContext and runs at construction and again from
     * onRestore. While playing, the prepare, intro and call buttons are hidden. Otherwise the
     * prepare button follows updatePrepareButton, intro is shown, and btnCall is left unchanged.
     */
    fun initStatus() {
        PLog.debug("RobSingTopView", "initStatus")
        val playing = robSingContext.isPlaying()
        if (playing) {
            binding.btnPrepare.visibility = View.GONE
            binding.btnIntro.visibility = View.GONE
            binding.btnCall.visibility = View.GONE
        } else {
            updatePrepareButton()
            binding.btnIntro.visibility = View.VISIBLE
        }
        //重置加油状态
        binding.btnCheer.visibility = View.GONE
        //重置音乐状态
        resetPlayViews()
        //重置动画状态
        hideAnimViews()
        // robAnimView is not among the views hideAnimViews handles, so it is reset separately
        // here.
        binding.robAnimView.visibility = View.GONE
        binding.robAnimView.clearAnimation()
    }

    /**
     * There are three outcomes. An off-seat user gets a hidden button, a prepared rob user gets
     * the cancel state, and anything else, including a null rob user, gets the prepare state.
     */
    fun updatePrepareButton() {
        if (!robSingContext.selfIsUpSeat()) {
            //说明自己不是上麦用户
            binding.btnPrepare.visibility = View.GONE
            return
        }
        val user = robSingContext.getRobUser()
        if (user != null && user.prepared) {
            //说明已经准备就显示取消准备按钮
            showPreparedState()
        } else {
            //还未准备就显示准备按钮
            showPrepareState()
        }
    }

    /**
     * Several action handlers call this to reopen the rob dialog at each phase change.
     */
    fun showIntro() {
        val context = binding.rootLayout.context
        robSingContext.openRobDialog(context)
    }

    /**
     * A positive rob state shows the free cheer label and no count. Zero or less shows the life
     * cheer label with the song count, so a count of 3 reads x3. The button is made visible in
     * both cases.
     */
    fun updateCheerView() {
        val cheerTextView: TextView = binding.tvCheer
        val cheerFreeCountView: TextView = binding.tvCheerCount
        val robState = robSingContext.getRobState()
        if (robState > 0) {
            cheerTextView.setText(R.string.str_cheer_free)
            cheerFreeCountView.visibility = View.GONE
        } else {
            cheerTextView.setText(R.string.str_life_cheer)
            cheerFreeCountView.text = "x" + robSingContext.getSongCount()
            cheerFreeCountView.visibility = View.VISIBLE
        }
        binding.btnCheer.visibility = View.VISIBLE
    }

    /**
     * Gives the button its cancel look and listener. While playing, it changes nothing at all, so
     * a state change during a song only shows at a later update.
     */
    fun showPreparedState() {
        val prepareText: TextView = binding.tvPrepareTip
        val button: TextView = binding.btnPrepare
        //正在唱歌时不更新按钮和文案
        if (!robSingContext.isPlaying()) {
            binding.btnPrepare.visibility = View.VISIBLE
            button.setBackgroundResource(R.drawable.ic_rob_sing_prepared)
            button.text = button.context.getText(com.R.string.str_cancel)
            button.setOnClickListener(RobSingTopClickListener(this, 2))
            prepareText.text = MessageUtils.getString(R.string.str_tip_other_prepare)
        }
    }

    /**
     * Mirrors showPreparedState, except the tip text is rewritten only when the tip is already
     * visible.
     */
    fun showPrepareState() {
        val prepareText: TextView = binding.tvPrepareTip
        val button: TextView = binding.btnPrepare
        //正在唱歌时不更新按钮和文案
        if (!robSingContext.isPlaying()) {
            binding.btnPrepare.visibility = View.VISIBLE
            button.setBackgroundResource(R.drawable.ic_rob_sing_prepare)
            button.text = button.context.getText(com.R.string.room_prepare)
            button.setOnClickListener(RobSingTopClickListener(this, 1))
            if (prepareText.visibility == View.VISIBLE) {
                prepareText.text = MessageUtils.getString(R.string.str_tip_prepare)
            }
        }
    }

    /**
     * Receives server actions from robSingContext, with each override updating the top layer for
     * one action; actions not overridden fall back to EmptyRobSingActionObserver.
     */
    inner class ActionObserver : EmptyRobSingActionObserver() {

        override fun onStartSing(startSing: ServerActionStartSing) {
            //重置动画状态
            binding.robAnimView.visibility = View.GONE
            binding.robAnimView.clearAnimation()
            binding.progressTrack.reset()
            showIntro()
            val robUser = robSingContext.findEnterUserById(startSing.user_id)
            if (robUser != null) {
                //抢唱动画播放
                val duration = startSing.anim_duration
                // A duration of zero or less skips the barrage animation and the song list, but
                // the follow-up task below is still posted.
                if (duration > 0) {
                    val positionView = binding.tvRobPosition
                    val avatarView = binding.headRobUser
                    val richText = binding.viewBarrage
                    val views = binding.rootLayout
                    // Seat position is zero-based, so position 0 is shown as 1.
                    positionView.text = (robUser.position + 1).toString()
                    avatarView.setUserHeadImageUrl(robUser.avatar)
                    avatarView.setHeadDecorate(robUser.avatar_box)
                    binding.tvRobChance.text = MessageUtils.getString(R.string.str_rob_chance, robUser.name)
                    // to_center moves the barrage one root width left, backs off 10 px and
                    // settles, and to_start then slides it a second width left. With a 1080 px
                    // root this is 0 to -1080 to -1070 to -1080, then -1080 to -2160.
                    val to_start = ObjectAnimator.ofFloat(richText, "translationX", -views.width.toFloat(), -views.width.toFloat() * 2)
                    val to_center = ObjectAnimator.ofFloat(richText, "translationX", 0f, -views.width.toFloat(), -views.width.toFloat() + 10, (-views.width).toFloat())
                    val set = AnimatorSet()
                    // after() makes to_center run first. The set duration applies to each child,
                    // so an anim_duration of 2000 gives 1000 ms per step and 2000 ms in total.
                    set.play(to_start).after(to_center)
                    set.duration = duration.toLong() / 2
                    set.start()
                    richText.setBackgroundResource(R.drawable.animation_barrage)
                    val frameAnimation = richText.background as AnimationDrawable
                    frameAnimation.start()
                    val context = views.context
                    robSingContext.openSongList(context, "ROB_SING_COME_ON")
                }
            }
            // Posted whether or not robUser was found, with the raw anim_duration as the delay, so
            // robUser may be null here.
            handler.postDelaySafely(MultiActionRunnable2(robUser, 15, this@RobSingTopView, startSing), startSing.anim_duration.toLong())
        }

        override fun onPlayStart(playStart: ServerActionPlayStart) {
            hideCountDown()
            val duration = playStart.duration.toLong()
            val views = binding.rootLayout
            val countDownImage = binding.ivCountDown
            binding.btnIntro.visibility = View.GONE
            binding.btnPrepare.visibility = View.GONE
            binding.btnCall.visibility = View.GONE
            // Builds a countdown frame animation whose frames add up to the duration: the first
            // frame takes the remainder and each later frame lasts 1000 ms. For 4500 ms that is 3
            // for 1500, then 2, 1 and go for 1000 each. For 2500 ms it is 2 for 500, then 1 and
            // go. For 800 ms there is only go for 800.
            if (duration > 0) {
                countDownImage.visibility = View.VISIBLE
                val animationDrawable = AnimationDrawable()
                if (duration > 3000) {
                    val ic3 = views.context.getDrawable(R.drawable.ic_count_3)!!
                    animationDrawable.addFrame(ic3, (duration - 3000).toInt())
                    val ic2 = views.context.getDrawable(R.drawable.ic_count_2)!!
                    animationDrawable.addFrame(ic2, 1000)
                    val ic1 = views.context.getDrawable(R.drawable.ic_count_1)!!
                    animationDrawable.addFrame(ic1, 1000)
                    val icGo = views.context.getDrawable(R.drawable.ic_count_go)!!
                    animationDrawable.addFrame(icGo, 1000)
                } else if (duration > 2000) {
                    val ic2 = views.context.getDrawable(R.drawable.ic_count_2)!!
                    animationDrawable.addFrame(ic2, (duration - 2000).toInt())
                    val ic1 = views.context.getDrawable(R.drawable.ic_count_1)!!
                    animationDrawable.addFrame(ic1, 1000)
                    val icGo = views.context.getDrawable(R.drawable.ic_count_go)!!
                    animationDrawable.addFrame(icGo, 1000)
                } else if (duration > 1000) {
                    val ic1 = views.context.getDrawable(R.drawable.ic_count_1)!!
                    animationDrawable.addFrame(ic1, (duration - 1000).toInt())
                    val icGo = views.context.getDrawable(R.drawable.ic_count_go)!!
                    animationDrawable.addFrame(icGo, 1000)
                } else if (duration > 0) {
                    val icGo = views.context.getDrawable(R.drawable.ic_count_go)!!
                    animationDrawable.addFrame(icGo, duration.toInt())
                }
                countDownImage.setImageDrawable(animationDrawable)
                animationDrawable.start()
            }
            showIntro()
            val context = views.context
            robSingContext.openSongList(context, "ROB_SING_IN")
            // hideTask fires once the countdown duration has passed, and with a duration of 0 it
            // is posted with no delay.
            handler.postDelaySafely(hideTask, duration)
        }

        override fun onPrepareCountDown(countDown: ServerActionPrepareCountDown) {
            val duration = countDown.duration
            // Converts the millisecond duration to the seconds value CountDownView takes, so 5000
            // becomes 5.
            val countDownValue = duration / 1000
            val prepareTextView: TextView = binding.tvPrepareTip
            // Only seated users see the countdown and tip, while btnCall below is hidden for
            // everyone.
            if (robSingContext.selfIsUpSeat()) {
                val user = robSingContext.getRobUser()
                if (user != null && user.prepared) {
                    prepareTextView.text = MessageUtils.getString(R.string.str_tip_other_prepare)
                } else {
                    prepareTextView.text = MessageUtils.getString(R.string.str_tip_prepare)
                }
                binding.layoutCountDown.visibility = View.VISIBLE
                // The countdown view is rebuilt on every prepare countdown so it carries that
                // countdown's duration; any running instance is cancelled first.
                countDownView?.cancel()
                countDownView = CountDownView(binding.tvCountDown, countDownValue, TopViewFinishListener(this@RobSingTopView, 2))
                countDownView!!.setCountDownRule(R.string.str_count_down)
                countDownView?.start()
                showIntro()
                val context = binding.rootLayout.context
                robSingContext.openSongList(context, "ROB_SING_FULL")
            }
            binding.btnCall.visibility = View.GONE
        }

        override fun onSingStop(singStop: ServerActionSingStop) {
            binding.btnCheer.visibility = View.GONE
            // singer may be null, in which case TextUtils.equals matches only a null current user
            // id.
            val userId: String? = singStop.singer
            binding.progressTrack.reset()
            resetPlayViews()
            robSingContext.nextSong()
            // Only the local singer gets the extra task, posted 100 ms later.
            if (TextUtils.equals(userId, GlobalUserState.getGlobalState().userId)) {
                handler.postDelaySafely(RobSingTopViewTask(this@RobSingTopView, 4), 100)
            }
        }

        override fun onSingResult(singResult: ServerActionSingResult) {
            binding.btnCheer.visibility = View.GONE
        }

        override fun onKickOut(kickOut: ServerActionKickOut) {
            hideCountDown()
        }

        override fun onNextSong(nextSong: ServerActionNextSong) {
            hideAnimViews() //下一首时重置动画
            val runnable = RobSingRunnable(nextSong, this@RobSingTopView)
            // The first song (index 0) starts at once. Later songs wait start_duration minus
            // delay, so 3000 minus 500 posts the runnable after 2500 ms.
            if (nextSong.index == 0) {
                runnable.run()
            } else {
                handler.postDelaySafely(runnable, nextSong.start_duration.toLong() - nextSong.delay)
            }
        }

        override fun onUnPrepare(unPrepare: ServerActionUnPrepare) {
            updatePrepareButton()
        }

        override fun onBoomShow(boomShow: ServerActionBoomShow) {
            if (binding.btnCheer.visibility == View.VISIBLE) {
                //加油按钮显示中，则刷新加油的免费次数
                updateCheerView()
            }
        }

        /**
         * Ends the round by showing a ranking dialog with the scores. It then returns the top
         * layer to idle much like initStatus, except that intro is always shown.
         */
        override fun onSingOver(singOver: ServerActionSingOver) {
            LogUtil.logd("RobSingContextImpl", singOver.toString())
            val context = binding.rootLayout.context
            val dialog = RobSingRankingDialog(context, robSingContext)
            dialog.setRanking(singOver.scores)
            // The share click is routed through CallbackSwitch together with this view and the
            // dialog.
            dialog.setOnRoomShareClickedListener { CallbackSwitch(16, this@RobSingTopView, dialog)(it) }
            dialog.show()
            hideAnimViews()
            resetPlayViews()
            binding.btnCheer.visibility = View.GONE
            binding.btnIntro.visibility = View.VISIBLE
            updatePrepareButton()
            binding.robAnimView.visibility = View.GONE
            binding.robAnimView.clearAnimation()
        }

        /**
         * Acts only when isAdminId matches the member's id, and a null id is checked as an empty
         * string.
         */
        override fun onMemberDownSeat(seatIndex: Int, uid: Int, member: EnterRoomResult.EnterRoomUserItem?) {
            //下椅子，则隐藏准备按钮和倒计时
            if (robSingContext.isAdminId(member!!.id ?: "")) {
                binding.btnPrepare.visibility = View.GONE
                hideCountDown()
            }
        }

        /**
         * Shows the button first, then picks its state from member.prepared. While playing, both
         * show methods leave everything else unchanged, so the button can stay visible during a
         * song.
         */
        override fun onMemberUpSeat(seatIndex: Int, uid: Int, member: EnterRoomResult.EnterRoomUserItem) {
            if (robSingContext.isAdminId(member!!.id ?: "")) {
                binding.btnPrepare.visibility = View.VISIBLE
                //上椅子，则显示对应按钮状态
                if (member.prepared) {
                    showPreparedState()
                } else {
                    showPrepareState()
                }
            }
        }

        override fun onReceiveRedPacket(result: RedPacketResult) {
            // getRoomPassword().value must hold a String here, because the as String cast throws
            // on null or on any other type.
            RedPacketServiceHelper.showRedPacketResult(binding.rootLayout.context, robSingContext.getRoomId(), robSingContext.getRoomPassword().value as String, robSingContext.getRoomName(), result)
        }

        /**
         * 复原状态
         */
        override fun onRestore() {
            initStatus()
        }

        /**
         * Null messages are ignored. Type dialog shows a one-button confirm dialog for
         * duration/1000 seconds, type toast shows the content, and any other type does nothing.
         * Exceptions are printed and dropped.
         */
        override fun onRoomSystemMsg(msg: ServerActionSystemMsg?) {
            val action = msg ?: return
            try {
                if (TextUtils.equals(action.type, "dialog")) {
                    val dialog = FMSystemMsgDialog(binding.rootLayout.context)
                    dialog.setMessage(action.content)
                    dialog.setButtonType(1)
                    val mid: TextView = dialog.oneMid
                    mid.text = MessageUtils.getString(com.R.string.confirm)
                    mid.setOnClickListener(FMSystemMsgDialogClickListener(dialog, 1))
                    dialog.showDialog(action.duration / 1000)
                } else if (TextUtils.equals(action.type, "toast")) {
                    ToastToolKit.showSafe(action.content)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onUnPrepareCountDown(unPrepareCountDown: ServerActionUnPrepareCountDown) {
            hideCountDown()
            // The call button reappears only when no song is playing.
            if (!robSingContext.isPlaying()) {
                //显示呼叫上麦按钮
                binding.btnCall.visibility = View.VISIBLE
            }
        }

        /**
         * Resets the rob animation as onStartSing does, but opens the song list with the no-one
         * tag and plays no barrage.
         */
        override fun onNoneRob(noneRob: ServerActionNoneRob) {
            binding.robAnimView.visibility = View.GONE
            binding.robAnimView.clearAnimation()
            binding.progressTrack.reset()
            showIntro()
            val context = binding.rootLayout.context
            robSingContext.openSongList(context, "ROB_SING_NO_ONE")
        }

        override fun onPrepare(prepare: ServerActionPrepare) {
            // Only a prepare action for the local user's own seat switches this view to the
            // prepared state.
            if (robSingContext.isSelfPosition(prepare.position)) {
                showPreparedState()
            }
        }

    }

    inner class MembersObserver : EmptyRoomMembersObserver() {
        override fun onMemberAdd(user: EnterRoomResult.EnterRoomUserItem) {
            val ef = user.ef
            // Only users with an enter effect are queued. The effect is keyed on uid, which
            // onMemberRemove uses to drop it from the queue.
            if (ef != null) {
                binding.enterEffectView.enqueueEffect(EnterEffectBean(user.uid, user.avatar, user.name, ef.type, user.id))
            }
        }

        override fun onMemberRemove(user: EnterRoomResult.EnterRoomUserItem) {
            binding.enterEffectView.removeQueuedEffect(user.uid)
            // The call button returns only when the leaving user's seat is reserved and no song is
            // playing.
            if (robSingContext.isSeatReserved(user.position)) {
                //显示呼叫上麦按钮
                if (!robSingContext.isPlaying()) {
                    binding.btnCall.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Pairs with the observers added in init; pending handler posts are dropped too.
     */
    fun release() {
        // Dropping handler posts first keeps hideTask and the other delayed tasks from touching
        // views after release.
        handler.release()
        countDownView?.cancel()
        robSingContext.removeObserver(actionObserver)
        robSingContext.getOnlineMemberHelper().removeObserver(membersObserver)
    }
}

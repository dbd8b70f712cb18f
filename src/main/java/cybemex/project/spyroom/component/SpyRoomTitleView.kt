/*
 * Drives the title bar of a spy room: the constructor binds the header views from the content view
 * and fills them from SpyRoomConfig and SpyRoomHelper, then the observer's handlers refresh stage
 * text, role counts, the lock icon, the setting icon and the round timer as room messages arrive.
 * All of this reads shared static room state rather than holding its own copy, apart from the
 * single countDownView. startTimer replaces that timer, while endTimer and destroy cancel it, so
 * only one countdown ever writes to the timer text.
 */
package cybemex.project.spyroom.component

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable

import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.CountDownView
import cybemex.project.common.utils.MessageUtils
import cybemex.project.spyroom.SpyRoomConfig
import cybemex.project.spyroom.SpyRoomContext
import cybemex.project.spyroom.SpyRoomOnlineFragment
import cybemex.project.spyroom.SpyRoomProcessable
import cybemex.project.spyroom.data.SpyRoomHelper
import cybemex.project.spyroom.dialog.SpyRoomSettingDialog
import cybemex.project.spyroom.dialog.SpyRoomVoteResultDialog
import cybemex.project.spyroom.model.SpyRoomMessenger
import cybemex.project.voice.model.VoiceSpyGuessWord
import cybemex.project.voice.model.VoiceSpyVoteResult

/**
 * Property initializers and the init block run top to bottom, so every view lookup and contentView
 * are set before init() runs, and countDownView is still null at that point.
 */
class SpyRoomTitleView(contentView: ViewGroup, private val spyRoomContext: SpyRoomContext) : Destroyable, Keepable {

    val TAG = "SpyRoomTitleView"

    /**
     * Each lookup may yield null, and every use goes through ?. so a layout without that id simply
     * skips the update.
     */
    private val tv_spy_room_type: TextView? = contentView?.findViewById(R.id.tv_spy_room_type)
    private val tv_spy_room_id: TextView? = contentView?.findViewById(R.id.tv_spy_room_id)
    private val tv_spy_room_stage: TextView? = contentView?.findViewById(R.id.tv_spy_room_stage)
    private val tv_spy_room_observer: TextView? = contentView?.findViewById(R.id.tv_spy_room_observer)
    private val tv_spy_room_good_number: TextView? = contentView?.findViewById(R.id.tv_spy_room_good_number)
    private val tv_spy_room_spy_number: TextView? = contentView?.findViewById(R.id.tv_spy_room_spy_number)
    private val iv_spy_room_setting: ImageView? = contentView?.findViewById(R.id.iv_spy_room_setting)
    private val ll_spy_room_message_bg: RelativeLayout? = contentView?.findViewById(R.id.ll_spy_room_message_bg)
    private val rl_spy_room_back_container: RelativeLayout? = contentView?.findViewById(R.id.rl_spy_room_back_container)
    private val ll_spy_room_timer_container: RelativeLayout? = contentView?.findViewById(R.id.ll_spy_room_timer_container)
    private val tv_spy_room_timer: TextView? = contentView?.findViewById(R.id.tv_spy_room_timer)
    private val iv_spy_room_wifi: ImageView? = contentView?.findViewById(R.id.iv_spy_room_wifi)
    private val iv_spy_room_lock: ImageView? = contentView?.findViewById(R.id.iv_spy_room_lock)
    private val tv_spy_room_message: TextView? = contentView?.findViewById(R.id.tv_spy_room_message)

    /**
     * Holds the one running countdown; it stays null until the first startTimer call.
     */
    private var countDownView: CountDownView? = null

    private var contentView: ViewGroup = contentView

    init {
        init()
    }

    /**
     * Every handler returns false and only updates this view from room state; handlers that parse
     * the payload read it as JSON text.
     */
    var observer = object : SpyRoomProcessable() {

        override fun handleRestore(spyRoomMessenger: SpyRoomMessenger): Boolean {
            // While a game runs, the restore paints the started background (players only) and
            // shows the user's own role; otherwise it resets the background and clears the
            // message.
            if (SpyRoomConfig.isGaming) {
                changeStageBg()
                PersonalDataHelper.getPersonalData()?.let {
                    tv_spy_room_message?.text = it.selfRole
                }
            } else {
                ll_spy_room_message_bg?.setBackgroundResource(R.mipmap.ic_spy_room_message_bg)
                tv_spy_room_message?.text = ""
            }
            switchRole()
            refreshRoleNumber()
            refreshLockState()
            return false
        }

        override fun handleUpdateMaster(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            return false
        }

        override fun handleChangeRoomPassword(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshLockState()
            return false
        }

        override fun handleUpdateConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshLockState()
            return false
        }

        override fun handleGameStart(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            tv_spy_room_stage?.text = MessageUtils.getString(R.string.str_spy_room_game_start)
            // The stage first reads "game start", then after SpyRoomConfig.startDuration
            // milliseconds it switches to the describe stage.
            postDelaySafely(Runnable { showDescribeStage() }, SpyRoomConfig.startDuration.toLong())
            changeStageBg()
            refreshRoleNumber()
            return false
        }

        override fun handleDeathInfo(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshRoleNumber()
            return false
        }

        override fun handleGameOver(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            ll_spy_room_message_bg?.setBackgroundResource(R.mipmap.ic_spy_room_message_bg)
            tv_spy_room_stage?.text = MessageUtils.getString(R.string.room_prepare_stage)
            tv_spy_room_message?.text = ""
            refreshRoleNumber()
            endTimer()
            return false
        }

        override fun handleUpSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            return false
        }

        override fun handleDownSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            return false
        }

        override fun handleGuessWord(spyRoomMessenger: SpyRoomMessenger): Boolean {
            tv_spy_room_stage?.text = MessageUtils.getString(R.string.str_voice_bomb_word)
            // The duration arrives in milliseconds and the timer takes seconds, so, for example,
            // 15000 becomes 15.
            val spyGuessWord = GsonParser.fromJson(VoiceSpyGuessWord::class.java, spyRoomMessenger.payload.toString()) as VoiceSpyGuessWord
            startTimer((spyGuessWord.duration / 1000).toInt())

            // Only the player at the guessing position gets the dialog, and the dialog's own count
            // closes it when it runs out.
            if (SpyRoomHelper.isSelf(spyGuessWord.position)) {
                val dialog = SpyRoomVoteResultDialog(this@SpyRoomTitleView.contentView.context)
                dialog.showGuessWord()
                dialog.startCount(spyGuessWord.duration / 1000) { dismissVoteDialog(dialog) }
            }
            return false
        }

        override fun handleJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            refreshLockState()
            return false
        }

        override fun handleObserverJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            refreshLockState()
            return false
        }

        override fun handleStartVote(spyRoomMessenger: SpyRoomMessenger): Boolean {
            tv_spy_room_stage?.text = MessageUtils.getString(R.string.str_voice_moment_vote)
            // voteDuration is converted from milliseconds to seconds the same way as the
            // guess-word duration.
            startTimer((SpyRoomConfig.voteDuration / 1000).toInt())
            PLog.d(TAG, "handleStartVote title: ${tv_spy_room_stage?.text},time = ${SpyRoomConfig.voteDuration}")
            return false
        }

        override fun handleVoteResult(spyRoomMessenger: SpyRoomMessenger): Boolean {
            val voteResult = GsonParser.fromJson(VoiceSpyVoteResult::class.java, spyRoomMessenger.payload.toString()) as VoiceSpyVoteResult
            // Only a finished result of type "death" returns the stage to describing and stops the
            // timer; any other result leaves the vote timer running.
            if (TextUtils.equals(voteResult.type, "death") && voteResult.finished) {
                tv_spy_room_stage?.text = MessageUtils.getString(R.string.str_voice_moment_describe)
                endTimer()
            }
            return false
        }

        override fun handleAssignRole(spyRoomMessenger: SpyRoomMessenger): Boolean {
            // Unlike handleGameStart, this changes neither the background nor the role counts.
            tv_spy_room_stage?.text = MessageUtils.getString(R.string.str_voice_moment_describe)

            PersonalDataHelper.getPersonalData()?.let {
                tv_spy_room_message?.text = it.selfRole
            }
            return false
        }
    }

    /**
     * Sets static texts and click handlers once, then brings every state-dependent part into line
     * with the current config.
     */
    private fun init() {
        tv_spy_room_type?.text = MessageUtils.getString(R.string.str_spy_room_game_type, SpyRoomConfig.maxChair)
        tv_spy_room_id?.text = MessageUtils.getString(R.string.room_room_id, SpyRoomConfig.roomId)
        tv_spy_room_stage?.text = MessageUtils.getString(R.string.room_prepare_stage)
        tv_spy_room_observer?.visibility = View.VISIBLE
        tv_spy_room_good_number?.visibility = View.VISIBLE
        tv_spy_room_spy_number?.visibility = View.VISIBLE
        tv_spy_room_good_number?.text = "0"
        tv_spy_room_spy_number?.text = "0"
        iv_spy_room_setting?.setOnClickListener { onSettingClick() }
        tv_spy_room_observer?.setOnClickListener { onObserverClick() }

        // This hides the timer container; cancel is skipped because no countdown exists yet.
        endTimer()
        switchRole()
        refreshLockState()
        refreshRoleNumber()
    }

    /**
     * Observers and other non-players keep whatever background they had, so the message area only
     * turns to the started style for seated players.
     */
    fun changeStageBg() {
        if (SpyRoomHelper.isPlayer()) {
            ll_spy_room_message_bg?.setBackgroundResource(R.mipmap.ic_spy_room_bg_message_start)
        }
    }

    fun onBack(listener: View.OnClickListener) {
        rl_spy_room_back_container?.setOnClickListener(listener)
    }

    fun refreshNetWifiState(state: Boolean) {
        if (state) {
            iv_spy_room_wifi?.setImageResource(R.mipmap.ic_spy_room_tag_wifi_con)
        } else {
            iv_spy_room_wifi?.setImageResource(R.mipmap.ic_spy_room_tag_wifi_dis)
        }
    }

    /**
     * INVISIBLE keeps the icon's layout space, so the header does not shift when mastership or
     * seating changes.
     */
    fun switchRole() {
        if (canShowSetting()) {
            iv_spy_room_setting?.visibility = View.VISIBLE
        } else {
            iv_spy_room_setting?.visibility = View.INVISIBLE
        }
    }

    fun refreshLockState() {
        // A null or empty password hides the lock, and any other value shows it.
        if (!TextUtils.isEmpty(SpyRoomConfig.password)) {
            iv_spy_room_lock?.visibility = View.VISIBLE
        } else {
            iv_spy_room_lock?.visibility = View.INVISIBLE
        }
    }

    /**
     * Counts are read from config only during a game; between games both show "0" whatever the
     * config holds.
     */
    fun refreshRoleNumber() {
        if (SpyRoomConfig.isGaming) {
            tv_spy_room_good_number?.text = SpyRoomConfig.goodNumber.toString()
            tv_spy_room_spy_number?.text = SpyRoomConfig.spyNumber.toString()
        } else {
            tv_spy_room_good_number?.text = "0"
            tv_spy_room_spy_number?.text = "0"
        }
    }

    private fun canShowSetting(): Boolean {
        return SpyRoomHelper.isMaster() && SpyRoomHelper.isPlayer()
    }

    /**
     * This can be called with no timer running, since the cancel is skipped while countDownView is
     * null.
     */
    fun endTimer() {
        countDownView?.cancel()
        ll_spy_room_timer_container?.visibility = View.GONE
    }

    /**
     * The old countdown is cancelled before it is replaced, so two timers never write to the same
     * text; when the new one finishes, it hides the container itself.
     */
    fun startTimer(time: Int) {
        ll_spy_room_timer_container?.visibility = View.VISIBLE
        countDownView?.cancel()
        countDownView = CountDownView(tv_spy_room_timer, time) { hideTimerContainer() }
        countDownView?.start()
    }

    private fun hideTimerContainer() {
        ll_spy_room_timer_container?.visibility = View.GONE
    }

    /**
     * canSetting also requires no game in progress, so a seated master sees the icon during a game
     * but gets the toast instead of the dialog.
     */
    fun onSettingClick() {
        if (canSetting()) {
            val dialog = SpyRoomSettingDialog(contentView?.context)
            dialog?.show()
        } else {
            ToastToolKit.showRes(R.string.str_spy_room_vote_no_op)
        }
    }

    /**
     * Each click replaces the fragment container with a new online fragment and adds it to the
     * back stack under its TAG, so Back returns to the room view.
     */
    fun onObserverClick() {
        val supportFragmentManager = (contentView?.context as AppCompatActivity).supportFragmentManager
        val onlineFragment = SpyRoomOnlineFragment()
        onlineFragment.setContext(spyRoomContext)
        supportFragmentManager.beginTransaction().replace(R.id.rl_fragment_container, onlineFragment, onlineFragment.TAG).addToBackStack(onlineFragment.TAG).commit()
    }

    private fun canSetting(): Boolean {
        return SpyRoomHelper.isMaster() && SpyRoomHelper.isPlayer() && !SpyRoomConfig.isGaming
    }

    private fun showDescribeStage() {
        tv_spy_room_stage?.text = MessageUtils.getString(R.string.str_voice_moment_describe)
    }

    /**
     * The isShowing check means the call does nothing if the dialog was already closed.
     */
    private fun dismissVoteDialog(voteResultDialog: SpyRoomVoteResultDialog?) {
        voteResultDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * Only the countdown is stopped here; the views stay as they were.
     */
    override fun destroy() {
        countDownView?.cancel()
    }

    companion object {
        /** The round timer ended. */
        @JvmStatic
        fun onCountDownFinish(view: SpyRoomTitleView) {
            // Has the same effect as the finish callback passed to CountDownView in startTimer:
            // the container is hidden and the countdown object is kept.
            view.hideTimerContainer()
        }
    }
}

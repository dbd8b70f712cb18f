/*
 * Drives one numbered seat of the spy room screen: it looks up the seat's child views in a given
 * container, then shows the seated player's name, head, role tags, speaking animation, speech
 * countdown and received votes. The `player` field is the shared state, where null means an empty
 * seat, and almost every public method reads it before touching views. `reset` returns every view
 * to the empty look without clearing `player`, so `downSeat`, `clear` and `lock` null the player
 * first and then reset. `init` registers the instance with the default EventBus and `destroy`
 * unregisters it, so every constructed seat must be destroyed. When a speech countdown started by
 * `startSpeech` runs out, `onCountDownFinish` clears the player's speech state and stops the
 * animation.
 */
package cybemex.project.spyroom.element

import android.graphics.PointF
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable

import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.utils.CountDownView
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView
import cybemex.project.spyroom.SpyRoomConfig
import cybemex.project.spyroom.action.Refreshable
import cybemex.project.spyroom.api.SpyRoomSocketHelper
import cybemex.project.spyroom.data.SpyRoomConstants
import cybemex.project.spyroom.data.SpyRoomHelper
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog
import cybemex.project.spyroom.event.SpyRoomEvent
import cybemex.project.spyroom.model.SpyRoomPlayer
import cybemex.project.voice.gif.BasicComponent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import unnamed.LogStringUtils

/**
 * `position` is zero-based: the seat label and vote items show it plus one, so seat 0 is shown as
 * "1", and the same value is sent as the vote target.
 */
class SpyRoomChair(private var position:Int,private var contentView:ViewGroup): BasicComponent() , Refreshable, Destroyable,
        Keepable {

    companion object {
        /** The speech countdown ended. */
        @JvmStatic
        fun onCountDownFinish(chair: SpyRoomChair) {
            // Runs as the CountDownView finish callback set in `startTimer`, with the chair that
            // started the timer.
            with(chair) {
                // speech time is over
                tv_spy_room_vote_timer?.visibility = View.INVISIBLE
                // Must come before `endSpeak`: once `player.speech` is false, `endSpeak` also
                // hides the speak container instead of leaving it shown.
                changeSpeech()
                endSpeak()
            }
        }

        private const val TAG = "SpyRoomChair"
    }

    private var iv_spy_room_player_head: HeadDecorView? = null
    private var tv_spy_room_player_name: VipNameView? = null
    private var tv_spy_room_state_tag: TextView? = null
    private var rl_spy_room_speak_container: RelativeLayout? = null
    private var ll_spy_room_vote_num_layout: LinearLayout? = null
    private var ll_spy_room_vote_container: LinearLayout? = null
    private var iv_spy_room_tag_out: ImageView? = null
    private var iv_spy_room_tag_role: ImageView? = null
    private var iv_spy_room_out_cover: ImageView? = null
    private var iv_spy_room_speak_anim: ImageView? = null
    private var iv_spy_room_tag_vote: ImageView? = null
    private var tv_spy_room_vote_timer: TextView? = null
    private var tv_spy_room_position: TextView? = null

    /**
     * Null means the seat is empty; `isEmpty` and `isAlive` both read it, and most methods use
     * `player!!` only after one of those checks.
     */
    private var player: SpyRoomPlayer? = null
    /**
     * Holds only the most recent countdown, so `startTimer` and `endTimer` can cancel it; it is
     * not nulled after cancelling.
     */
    private var countDownView: CountDownView? = null


    private var enable: Boolean = true //椅子是否可用
    private var locked: Boolean = false //是否被锁定
    private var isLeft: Boolean = true  //是否在左边

    init {
        iv_spy_room_player_head = contentView.findViewById(R.id.iv_spy_room_player_head)
        tv_spy_room_player_name = contentView.findViewById(R.id.tv_spy_room_player_name)
        tv_spy_room_state_tag = contentView.findViewById(R.id.tv_spy_room_state_tag)
        rl_spy_room_speak_container = contentView.findViewById(R.id.rl_spy_room_speak_container)
        ll_spy_room_vote_num_layout = contentView.findViewById(R.id.ll_spy_room_vote_num_layout)
        ll_spy_room_vote_container = contentView.findViewById(R.id.ll_spy_room_vote_container)
        iv_spy_room_tag_out = contentView.findViewById(R.id.iv_spy_room_tag_out)
        iv_spy_room_tag_role = contentView.findViewById(R.id.iv_spy_room_tag_role)
        iv_spy_room_out_cover = contentView.findViewById(R.id.iv_spy_room_out_cover)
        iv_spy_room_speak_anim = contentView.findViewById(R.id.iv_spy_room_speak_anim)
        iv_spy_room_tag_vote = contentView.findViewById(R.id.iv_spy_room_tag_vote)
        tv_spy_room_vote_timer = contentView.findViewById(R.id.tv_spy_room_vote_timer)
        tv_spy_room_position = contentView.findViewById(R.id.tv_spy_room_position)
        // Runs last because it uses the views looked up above; it also registers with EventBus,
        // which `destroy` undoes.
        init()
    }

    /*****************************************************************
     *******************************|  Interface  |********************
     *****************************************************************/
    fun init() {
        EventBus.getDefault().register(this)
        updatePosition()
        initListener()
        reset()
    }

    fun lock() {
        // `downSeat` calls `reset`, which sets the empty-seat image, so the lock image has to be
        // set after it or it would be overwritten.
        downSeat()
        iv_spy_room_player_head?.setImageResource(R.mipmap.lock_voice_chair)
        iv_spy_room_player_head?.clearHeadDecorate()
        iv_spy_room_player_head?.clearUpSeatAnim()
        // While `locked` is true, `canUpSeat` returns false and `upSeat` ignores every player.
        locked = true
    }

    fun unLock() {
        // Clears the lock image; the seat stays blocked until `locked` is set to false on the next
        // line.
        reset()
        locked = false
    }

    fun upSeat(player: SpyRoomPlayer) {
        // If the seat is disabled, locked or already taken, the call does nothing, so a second
        // `upSeat` needs `downSeat` first.
        if (canUpSeat()) {
            this.player = player
            tv_spy_room_player_name?.text = player.userName
            tv_spy_room_player_name?.clearNameEffect()
            tv_spy_room_player_name?.handleVipInfo(player.vipInfo)
            tv_spy_room_player_name?.setNameEffect(player.nameEffect)
            PicassoUtils.loadPlaceholderView(
                iv_spy_room_player_head?.realHeadImage, player.headImageUrl, R.mipmap.default_head
            )
            iv_spy_room_player_head?.setHeadDecorate(player.headDecor)
            // `upSeatDecor` wins over `upSeatDecorSuit`; if both are empty, no seat animation
            // plays.
            if (!TextUtils.isEmpty(player.upSeatDecor)) {
                iv_spy_room_player_head?.setUpSeatAnim(player.upSeatDecor)
            } else if (!TextUtils.isEmpty(player.upSeatDecorSuit)) {
                iv_spy_room_player_head?.setUpSeatHeadAnim(player.upSeatDecorSuit)
            }
            // Clears the one-time entrance decorations on the shared player object, so a later
            // `upSeat` with the same object plays no animation.
            player.upSeatDecor = ""
            player.upSeatDecorSuit = ""

            // Speech is applied before speaking: `endSpeech` calls `endSpeak` and hides the
            // container, and only then can `speak` show it again.
            if (player.speech) {
                startSpeech()
            } else {
                endSpeech()
            }
            if (player.speaking) {
                speak()
            } else {
                endSpeak()
            }

            if (player.isMaster) {
                changeToMaster()
            } else {
                changeToNormal()
            }

            if (player.prepare) {
                prepare()
            } else {
                unPrepare()
            }
            // Applied last because `out` ends the speech, timer and vote, then overlays the out
            // tags on top of the state set above.
            if (player.isOut) {
                out()
            }
        }
    }

    fun downSeat() {
        player = null
        reset()
    }

    /**
     * Reapplies the same state as `upSeat` to the current player, but skips the name-effect reset
     * and the entrance animation; it does nothing on an empty seat.
     */
    fun refreshPlayer() {
        player?.apply {
            tv_spy_room_player_name?.text = userName
            tv_spy_room_player_name?.handleVipInfo(vipInfo)
            PicassoUtils.loadPlaceholderView(
                iv_spy_room_player_head?.realHeadImage, headImageUrl,
                R.mipmap.default_head
            )
            iv_spy_room_player_head?.setHeadDecorate(headDecor)
            if (speech) {
                startSpeech()
            } else {
                endSpeech()
            }
            if (speaking) {
                speak()
            } else {
                endSpeak()
            }

            if (isMaster) {
                changeToMaster()
            } else {
                changeToNormal()
            }

            if (prepare) {
                prepare()
            } else {
                unPrepare()
            }
            if (isOut) {
                out()
            }
        }
    }

    fun prepare() {
        // The prepare tag shows only outside a game and never for the master, so the master tag
        // set by `changeToMaster` is not overwritten.
        if (!isEmpty() && !player!!.isMaster && !SpyRoomConfig.isGaming) {
            tv_spy_room_state_tag?.setText(R.string.room_prepare)
            tv_spy_room_state_tag?.visibility = View.VISIBLE
        }
    }

    fun speak() {
        // `speak` is the live voice animation, separate from `startSpeech`, which is the player's
        // turn with a countdown.
        if (!isEmpty()) {
            LogStringUtils.debugLogWithInt(position, "speaking + ", TAG)
            rl_spy_room_speak_container?.visibility = View.VISIBLE
            iv_spy_room_speak_anim?.visibility = View.VISIBLE
            // The cast throws if the drawable is null or not an AnimationDrawable; the exception
            // is only logged and the seat keeps its state.
            try {
                iv_spy_room_speak_anim?.setImageResource(R.drawable.drawable_spy_anim_room_speak)
                (iv_spy_room_speak_anim?.drawable as AnimationDrawable).start()
            } catch (ex: Exception) {
                LogStringUtils.debugLogThrowable("do speak in spy room error, message is ", TAG, ex)
            }
        }
    }

    fun endSpeak() {
        //关闭说话动画
        try {
            (iv_spy_room_speak_anim?.drawable as AnimationDrawable).stop()
        } catch (ex: Exception) {
            LogStringUtils.debugLogThrowable("do end speak in spy room error, message is ", TAG, ex)
        }
        try {
            // Puts back the static first frame so a stopped animation does not stay on a middle
            // frame.
            iv_spy_room_speak_anim?.setImageResource(R.mipmap.ic_spy_room_speak_layer1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // During the player's own speech turn the container stays visible with the static icon; it
        // is hidden only for an empty seat or a player who is not in a speech turn.
        if (isEmpty()) {
            iv_spy_room_speak_anim?.visibility = View.GONE
            rl_spy_room_speak_container?.visibility = View.INVISIBLE
        } else if (!player!!.speech) {
            iv_spy_room_speak_anim?.visibility = View.GONE
            rl_spy_room_speak_container?.visibility = View.INVISIBLE
        }
    }

    fun startSpeech() {
        // Only a seated player who is not out, during a game, gets the container and countdown;
        // otherwise nothing changes.
        if (isAlive() && SpyRoomConfig.isGaming) {
            //开始 发言 start
            rl_spy_room_speak_container?.visibility = View.VISIBLE
            iv_spy_room_speak_anim?.setImageResource(R.mipmap.ic_spy_room_speak_layer1)
            iv_spy_room_speak_anim?.visibility = View.VISIBLE
            PLog.d(TAG, "$position: ${player!!.speechTime}")
            // `speechTime` is passed as the countdown length in seconds.
            startTimer(player!!.speechTime)
            // On the local user's own seat, the name label becomes the end-speech button;
            // `endSpeech` turns it back.
            if (SpyRoomHelper.isSelf(position)) {
                turnIntoEndSpeechButton()
            }
        }
    }

    fun endSpeech() {
        // Unlike `startSpeech`, this has no conditions, so it also tidies an empty seat.
        endSpeak()
        endTimer()
        iv_spy_room_speak_anim?.visibility = View.GONE
        rl_spy_room_speak_container?.visibility = View.INVISIBLE

        if (SpyRoomHelper.isSelf(position)) {
            turnIntoNameText()
        }
    }

    fun getHeadWidth(): Int {
        // Looks the view up again and returns its measured width, which is 0 until the layout has
        // been measured.
        return this.contentView.findViewById<HeadDecorView>(R.id.iv_spy_room_player_head).measuredWidth
    }

    fun getHeadHeight(): Int {
        return this.contentView.findViewById<HeadDecorView>(R.id.iv_spy_room_player_head).measuredHeight
    }

    fun getPositionOnScreen(): PointF {
        val location = IntArray(2)
        // If the head view is missing, the array keeps its zeros and (0, 0) is returned.
        iv_spy_room_player_head?.getLocationOnScreen(location)
        return PointF(location[0].toFloat(), location[1].toFloat())
    }

    fun changeToMaster() {
        if (!isEmpty() && player!!.isMaster) {
            tv_spy_room_state_tag?.setText(R.string.room_master)
            tv_spy_room_state_tag?.visibility = View.VISIBLE
        }
    }

    fun changeToNormal() {
        // A non-master falls back to the prepare tag when prepared, and otherwise to a blank,
        // hidden tag.
        if (!isEmpty() && !player!!.isMaster) {
            if (player!!.prepare) {
                prepare()
            } else {
                tv_spy_room_state_tag?.text = ""
                tv_spy_room_state_tag?.visibility = View.INVISIBLE
            }
        }
    }

    fun unPrepare() {
        // The master's tag is left alone, so unpreparing never hides the master label.
        if (!isEmpty() && !player!!.isMaster) {
            tv_spy_room_state_tag?.text = ""
            tv_spy_room_state_tag?.visibility = View.INVISIBLE
        }
    }

    fun startVote() {
        // Needs all three: `SpyRoomHelper.isOut()` false, this seat alive, and a game running;
        // otherwise the name label stays as text.
        if (!SpyRoomHelper.isOut()
                && isAlive()
                && SpyRoomConfig.isGaming) {
            turnIntoVoteButton()
            showVoteTag()
        }
    }

    fun endVote() {
        turnIntoNameText()
    }

    fun out() {
        endSpeak()
        endSpeech()
        endTimer()
        endVote()
        clearVoteInfo()
        // The out tag is shown even on an empty seat; the role tag and cover need a player because
        // they read `isSpy`.
        iv_spy_room_tag_out?.visibility = View.VISIBLE
        if (!isEmpty()) {
            if (player!!.isSpy) {
                iv_spy_room_tag_role?.apply {
                    setImageResource(R.mipmap.ic_spy_room_tag_spy)
                }
            } else {
                iv_spy_room_tag_role?.apply {
                    setImageResource(R.mipmap.ic_spy_room_tag_good)
                }
            }
            iv_spy_room_tag_role?.visibility = View.VISIBLE
            iv_spy_room_out_cover?.visibility = View.VISIBLE
        }
    }

    /**
     * Clears per-round visuals for a new game but keeps `player`, so the seat stays occupied.
     */
    fun reOpenGame() {
        unPrepare()

        endSpeech()
        endSpeak()
        endVote()
        hideVoteTag()
        clearVoteInfo()

        clearOut()
    }

    fun clearOut() {
        iv_spy_room_tag_out?.visibility = View.GONE
        iv_spy_room_tag_role?.visibility = View.GONE
        iv_spy_room_out_cover?.visibility = View.GONE
    }

    fun clearVoteInfo() {
        // Removes every vote item that `beVote` added, so counts from past rounds do not pile up.
        ll_spy_room_vote_num_layout?.removeAllViews()
        ll_spy_room_vote_num_layout?.visibility = View.GONE
        ll_spy_room_vote_container?.visibility = View.GONE
    }

    fun showVoteTag() {
        if (SpyRoomConfig.isGaming && isAlive()) {
            iv_spy_room_tag_vote?.visibility = View.VISIBLE
        }
    }

    fun hideVoteTag() {
        iv_spy_room_tag_vote?.visibility = View.GONE
    }

    /**
     * Each call appends one item showing the voter's one-based seat and head; calling it twice for
     * the same voter adds two items.
     */
    fun beVote(player: SpyRoomPlayer) {
        try {
            // Inflated without a parent, so the item gets default layout params when it is added
            // to the vote list.
            val item = LayoutInflater.from(contentView.context).inflate(R.layout.layout_spy_view_room_item_vote, null)
            val tv_spy_room_item_vote_position = item.findViewById<TextView>(R.id.tv_spy_room_item_vote_position)
            val iv_spy_room_item_vote_head = item.findViewById<ImageView>(R.id.iv_spy_room_item_vote_head)
            // Shows the voter's seat one-based: a voter at position 2 appears as "3".
            tv_spy_room_item_vote_position.text = "${player.position + 1}"
            PicassoUtils.loadPlaceholderView(iv_spy_room_item_vote_head, player.headImageUrl, R.mipmap.default_head)
            ll_spy_room_vote_num_layout?.addView(item)
            ll_spy_room_vote_num_layout?.visibility = View.VISIBLE
            ll_spy_room_vote_container?.visibility = View.VISIBLE
        } catch (ex: Exception) {
            LogStringUtils.debugLog("error when be vote:", ex.message, TAG)
        }
    }

    /*****************************************************************
     *******************************|  PRIVATE  |********************
     *****************************************************************/
    private fun isAlive(): Boolean {
        if (!isEmpty() && !player!!.isOut) {
            return true
        }
        return false
    }

    private fun isEmpty(): Boolean {
        return player == null
    }

    private fun updatePosition() {
        tv_spy_room_position?.text = "${position + 1}"
    }

    private fun initListener() {
        iv_spy_room_player_head?.setOnClickListener {
            if (!isEmpty()) {
                // The fallback empty player is only used if `player` becomes null between the
                // check and this line.
                SpyRoomPlayerDialog(contentView.context, player ?: SpyRoomPlayer()).show()
            }
        }
    }

    /**
     * Cancels the previous countDownView before replacing it.
     */
    private fun startTimer(seconds: Int) {
        if (SpyRoomConfig.isGaming) {
            tv_spy_room_vote_timer?.visibility = View.VISIBLE
            countDownView?.cancel()
            // Uses the companion callback with this chair, so the finish logic runs for the chair
            // whose countdown ended.
            countDownView = CountDownView(tv_spy_room_vote_timer, seconds) { onCountDownFinish(this) }
            countDownView?.start()
        }
    }

    private fun endTimer() {
        countDownView?.cancel()
        tv_spy_room_vote_timer?.visibility = View.INVISIBLE
    }

    private fun turnIntoNameText() {
        // Replaces any vote or end-speech listener; `isClickable` is set after it because setting
        // a listener makes the view clickable again.
        tv_spy_room_player_name?.setOnClickListener { }
        tv_spy_room_player_name?.isClickable = false
        tv_spy_room_player_name?.setBackgroundResource(R.mipmap.ic_spy_room_bg_name)
        if (!isEmpty()) {
            tv_spy_room_player_name?.text = player!!.userName
            tv_spy_room_player_name?.clearNameEffect()
            // Restores the seated player's name over any button text that was set earlier.
            tv_spy_room_player_name?.handleVipInfo(player?.vipInfo, -1)
            tv_spy_room_player_name?.setNameEffect(player?.nameEffect)
        }
    }

    private fun turnIntoVoteButton() {
        tv_spy_room_player_name?.setBackgroundResource(R.drawable.drawable_spy_selector_room_vote)
        // For an empty or out seat, only the button background is set and no vote listener is
        // attached.
        if (isAlive()) {
            tv_spy_room_player_name?.setText(R.string.str_spy_room_vote)
            tv_spy_room_player_name?.setOnClickListener {
                // Sends this seat's zero-based position as the vote target.
                val toPosition = position
                JSONObject().apply {
                    try {
                        put(SpyRoomConstants.POSITION, toPosition)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    SpyRoomSocketHelper.sendEvent(SpyRoomConstants.SPY_GAME_VOTE, this)
                }
            }
        }
    }

    private fun turnIntoEndSpeechButton() {
        tv_spy_room_player_name?.setBackgroundResource(R.drawable.drawable_spy_selector_room_vote)
        if (!isEmpty()) {
            tv_spy_room_player_name?.setText(R.string.room_end_speech)
            tv_spy_room_player_name?.setOnClickListener {
                JSONObject().apply {
                    // Sends an empty JSON object as the payload for ending the speech.
                    SpyRoomSocketHelper.sendEvent(SpyRoomConstants.SPY_GAME_END_SPEECH, this)
                }
            }
        }
    }

    private fun canUpSeat(): Boolean {
        // The conditions are `enable`, an empty seat and `locked` being false.
        return enable && this.isEmpty() && !locked
    }

    private fun changeSpeech() {
        if (!isEmpty()) {
            // Zeroes the speech state on the player object, so `refreshPlayer` or `upSeat` will
            // not restart the countdown.
            player!!.speech = false
            player!!.speechTime = 0
            // Uses the user-id check here, unlike `startSpeech`, which checks by position; for the
            // local user the shared personal data is cleared too.
            if (SpyRoomHelper.isSelf(player!!.userId)) {
                PersonalDataHelper.personalData?.apply {
                    this.isSpeech = false
                    this.speechTime = 0
                }
            }
        }
    }

    override fun refresh(data: Refreshable) {

    }

    /**
     * Same as `downSeat`: removes the player, then redraws the empty look.
     */
    override fun clear() {
        player = null
        reset()
    }

    /**
     * Resets every view to the empty-seat look but leaves `player` and `locked` unchanged; callers
     * that vacate the seat must null `player` first.
     */
    override fun reset() {
        iv_spy_room_player_head?.setImageResource(R.mipmap.ic_spy_room_empty)
        iv_spy_room_player_head?.clearHeadDecorate()
        iv_spy_room_player_head?.clearUpSeatAnim()
        tv_spy_room_player_name?.text = ""
        tv_spy_room_state_tag?.visibility = View.INVISIBLE
        rl_spy_room_speak_container?.visibility = View.INVISIBLE
        // Because `reset` resets views before it (for example the name text), callers must clear
        // `player` first; otherwise `turnIntoNameText` writes the old player's name back.
        turnIntoNameText()
        endVote()
        endSpeak()
        endSpeech()
        endTimer()
        hideVoteTag()
        clearVoteInfo()

        clearOut()
    }

    override fun restore(data: Refreshable) {}
    /**
     * Unregisters so the EventBus no longer holds this chair, then clears the seat views.
     */
    override fun destroy() {
        super.destroy()
        EventBus.getDefault().unregister(this)
        clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SpyRoomEvent.GameSocketReconnectEvent) {
        // If the socket did not reconnect, the speaking animation is stopped; the speech turn and
        // its countdown keep running.
        if (!event.isReconnected) {
            endSpeak()
        }
    }
}

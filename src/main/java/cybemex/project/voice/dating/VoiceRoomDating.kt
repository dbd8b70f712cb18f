/*
 * Drives the blind-date panel of a voice room: the timer, the step banners, the action button and
 * the seats that show matched couples. Server game-action messages of type "blind_date" arrive in
 * roomObserver and are routed by action to showPhase, showMatchResult or the finish reset.
 * restoreState replays a saved phase through the same methods when the panel is created mid-game.
 * Each phase restarts one shared countdown and moves the timer above the current step's banner.
 * The datingActive flag gates seat lookups: it is set only once couples are placed in seats.
 */
package cybemex.project.voice.dating

import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.R
import com.garteria.RxToolKit
import com.cybemex.lib_tools.view.LImageView
import com.mirezo.ToolKit
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.CountDownTaskManager.CountDownTask
import cybemex.project.common.utils.CountDownTaskManager.CountDownTaskListener
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.view.HeadDecorView
import cybemex.project.voice.component.VoiceMainViewUIAddChair
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import unnamed.ActionDispatcher
import unnamed.SharedClickListener
import unnamed.LogStringUtils

class VoiceRoomDating(val voiceMainViewUI: VoiceMainViewUIAddChair) {

    /**
     * Shows the phase countdown; showStartButton hides it (GONE), and showNextButton uses that
     * GONE state to tell whether the button still reads "start".
     */
    private val timeText: TextView = voiceMainViewUI.findDatingViewById(R.id.ltv_dating_time) as TextView
    /**
     * Start / next-step button, shown only to the room master by updateNextVisibility.
     */
    private val nextText: TextView = voiceMainViewUI.findDatingViewById(R.id.ltv_dating_next) as TextView

    /**
     * Shown while no couple seats are on screen; showPairedUsers hides it and the finish and
     * no-match paths show it again.
     */
    private val prepareLayout: ViewGroup = voiceMainViewUI.findDatingById(R.id.cl_dating_prepare)

    /**
     * The single running countdown; startCountDown cancels it before replacing it, so two tasks
     * never write timeText.
     */
    private var countDownTask: CountDownTask? = null

    private val briefTextOne: TextView = voiceMainViewUI.findDatingViewById(R.id.ltv_dating_brief_one) as TextView
    private val briefTextTwo: TextView = voiceMainViewUI.findDatingViewById(R.id.ltv_dating_brief_two) as TextView
    private val briefTextThree: TextView = voiceMainViewUI.findDatingViewById(R.id.ltv_dating_brief_three) as TextView
    private val briefTextFour: TextView = voiceMainViewUI.findDatingViewById(R.id.ltv_dating_brief_four) as TextView

    private val briefImageOne: LImageView = voiceMainViewUI.findDatingViewById(R.id.liv_dating_brief_one) as LImageView
    private val briefImageTwo: LImageView = voiceMainViewUI.findDatingViewById(R.id.liv_dating_brief_two) as LImageView
    private val briefImageThree: LImageView = voiceMainViewUI.findDatingViewById(R.id.liv_dating_brief_three) as LImageView
    private val briefImageFour: LImageView = voiceMainViewUI.findDatingViewById(R.id.liv_dating_brief_four) as LImageView

    /**
     * seatLayout0 is used alone when there is exactly one pair; seatLayout1 to seatLayout4 are
     * filled in order for two to four pairs.
     */
    private val seatLayout0: ViewGroup = voiceMainViewUI.findDatingById(R.id.cl_voice_dating_0)
    private val seatLayout1: ViewGroup = voiceMainViewUI.findDatingById(R.id.cl_voice_dating_1)
    private val seatLayout2: ViewGroup = voiceMainViewUI.findDatingById(R.id.cl_voice_dating_2)
    private val seatLayout3: ViewGroup = voiceMainViewUI.findDatingById(R.id.cl_voice_dating_3)
    private val seatLayout4: ViewGroup = voiceMainViewUI.findDatingById(R.id.cl_voice_dating_4)

    /**
     * One DatingHeadName per seat layout, index for index; getHeadPosition and getHeadDecorView
     * search them in order 0 to 4.
     */
    val headName0: DatingHeadName = DatingHeadName(seatLayout0)
    val headName1: DatingHeadName = DatingHeadName(seatLayout1)
    val headName2: DatingHeadName = DatingHeadName(seatLayout2)
    val headName3: DatingHeadName = DatingHeadName(seatLayout3)
    val headName4: DatingHeadName = DatingHeadName(seatLayout4)

    /**
     * Holds "start" after showStartButton and "next" after showNextButton.
     */
    var buttonState = "start"

    /**
     * True only while matched couples are bound to seats, set by showMatchResult with pairs or by
     * restoring the "date" step with pairs; head lookups return null while it is false.
     */
    var datingActive: Boolean = false

    /**
     * Registered with VoiceServerMessageHandler in init; only messages whose parsed type is
     * "blind_date" change the panel.
     */
    val roomObserver = object : AbstractSocketMessageHandler() {

        override fun handleGameActionResult(bean: VoiceMessageBean?) {
            super.handleGameActionResult(bean)
            val payload = bean?.payload
            // The payload is parsed from its string form; a null bean gives a null payload, and a
            // null parse result skips all handling.
            val gameActionResult = GsonParser.fromJson(ServerActionGameActionResult::class.java, payload.toString()) as ServerActionGameActionResult?
            if (gameActionResult != null && TextUtils.equals(gameActionResult.type, "blind_date")) {
                // Mirrors the incoming action as a restore record, with step names matching those
                // restoreState accepts: start is "introduce", select is "select", result is
                // "select_result", chat is "date".
                val refreshDating = RestoreResult.DlindDate()
                refreshDating.step = "introduce"
                refreshDating.paired = gameActionResult.paired
                refreshDating.left_time = gameActionResult.duration
                refreshDating.playing = true
                // Start shows the first step: the button switches to next-step, the timer runs the
                // given duration and banner 0 is highlighted; seats are not active yet.
                if (TextUtils.equals(gameActionResult.action, "start")) {
                    val duration = gameActionResult.duration
                    showNextButton()
                    startCountDown(duration)
                    updateBriefStyle(0)
                    datingActive = false
                    VoiceRoomConfig.setIsDatingGame(true)
                } else if (TextUtils.equals(gameActionResult.action, "select")) {
                    val duration = gameActionResult.duration
                    refreshDating.step = "select"
                    // Phase 1 is the selection step; it also hides any couple seats' lookups by
                    // clearing datingActive.
                    showPhase(duration, 1)
                } else if (TextUtils.equals(gameActionResult.action, "result")) {
                    val duration = gameActionResult.duration
                    val paired = gameActionResult.paired
                    refreshDating.step = "select_result"
                    refreshDating.paired = paired
                    // Seats and datingActive are decided inside showMatchResult by whether paired
                    // is empty.
                    showMatchResult(duration, paired)
                } else if (TextUtils.equals(gameActionResult.action, "chat")) {
                    val duration = gameActionResult.duration
                    refreshDating.step = "date"
                    // The chat phase leaves datingActive and the seats as the result step set
                    // them, so the couples stay shown.
                    showPhase(duration, 2)
                } else if (TextUtils.equals(gameActionResult.action, "finish")) {
                    // Finish returns the panel to its idle state: start button, no countdown, all
                    // seats hidden and cleared, the prepare layout shown and seat lookups off.
                    VoiceRoomConfig.setIsDatingGame(false)
                    showStartButton()
                    countDownTask?.cancelTask()
                    seatLayout0.visibility = View.GONE
                    seatLayout1.visibility = View.GONE
                    seatLayout2.visibility = View.GONE
                    seatLayout3.visibility = View.GONE
                    seatLayout4.visibility = View.GONE
                    prepareLayout.visibility = View.VISIBLE
                    headName0.clearSeats()
                    headName1.clearSeats()
                    headName2.clearSeats()
                    headName3.clearSeats()
                    headName4.clearSeats()
                    datingActive = false
                    refreshDating.playing = false
                }
            }
        }
    }


    init {
        // The button's click handling and the DatingLike event subscription are delegated with
        // fixed codes to shared listener classes.
        nextText.setOnClickListener(SharedClickListener(this, 28))
        RxToolKit.forNameBackground(VoiceEvent.DatingLike::class.java, VoiceRoomDating::class.java.name)
                .action(ActionDispatcher(this, 12)).subscribe2()
        // Runs before the start button is set so the button's visibility matches the current
        // dating flag and master role.
        updateNextVisibility()

        // When entering through the path that isComeInBySW reports, the button text and timer are
        // left as laid out instead of being reset to the start state.
        if (!VoiceRoomConfig.isIsComeInBySW()) {
            showStartButton()
        }


        VoiceServerMessageHandler.getInstance().registerUIHandler(roomObserver)

        // A game already in progress is restored after a 300 ms delay, once the handler above is
        // registered and the views are set up; restoreState is only reached when playing is true.
        if (VoiceRoomDataSourceManager.getInstance().refreshDating?.playing == true) {
            SafeCoroutineDispatcher().postDelaySafely({
                restoreState(VoiceRoomDataSourceManager.getInstance().refreshDating)
            }, 300)
        }


        // Swaps the four banner images for the complex variants whenever the locale is not
        // simplified Chinese.
        if (!ToolKit.isSimplifiedChinese) {
            briefImageOne.setImageResource(R.drawable.ic_dating_one_complex)
            briefImageTwo.setImageResource(R.drawable.ic_dating_two_complex)
            briefImageThree.setImageResource(R.drawable.ic_dating_three_complex)
            briefImageFour.setImageResource(R.drawable.ic_dating_four_complex)
        }
    }

    /**
     * Returns the first seat location found across seats 0 to 4 for this user, or null when no
     * couples are seated or the user is in none of them.
     */
    fun getHeadPosition(userId: Int): PointF? {
        if (datingActive) {
            if (headName0.getSeatLocation(userId) != null) {
                return headName0.getSeatLocation(userId)
            }
            if (headName1.getSeatLocation(userId) != null) {
                return headName1.getSeatLocation(userId)
            }
            if (headName2.getSeatLocation(userId) != null) {
                return headName2.getSeatLocation(userId)
            }
            if (headName3.getSeatLocation(userId) != null) {
                return headName3.getSeatLocation(userId)
            }
            if (headName4.getSeatLocation(userId) != null) {
                return headName4.getSeatLocation(userId)
            }
        }
        return null
    }

    /**
     * Same search as getHeadPosition, but returns the head decoration of the seat where the user
     * is found; a user id of 0 always yields null.
     */
    fun getHeadDecorView(userId: Int): HeadDecorView? {
        if (!datingActive) {
            return null
        }
        if (userId == 0) {
            return null
        }
        if (datingActive) {
            if (headName0.getSeatLocation(userId) != null) {
                return headName0.getHeadDecor(userId)
            }
            if (headName1.getSeatLocation(userId) != null) {
                return headName1.getHeadDecor(userId)
            }
            if (headName2.getSeatLocation(userId) != null) {
                return headName2.getHeadDecor(userId)
            }
            if (headName3.getSeatLocation(userId) != null) {
                return headName3.getHeadDecor(userId)
            }
            if (headName4.getSeatLocation(userId) != null) {
                return headName4.getHeadDecor(userId)
            }
        }
        return null
    }


    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout for non-masters.
     */
    fun updateNextVisibility() {
        val currentDatingState = VoiceRoomConfig.getDating()
        if (currentDatingState && VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            nextText.visibility = View.VISIBLE
        } else {
            nextText.visibility = View.INVISIBLE
        }
    }

    /**
     * Ordered so the button and banner 2 update first, the matching-success view is hidden, then
     * the countdown restarts before the dialog opens. Duration is in milliseconds: 15000 shows 15
     * in the dialog and runs a 15-second countdown.
     */
    fun showMatchResult(duration: Int, paired: List<List<String>>) {
        showNextButton()
        updateBriefStyle(2)
        voiceMainViewUI.hideMatchingSuccess(0)
        startCountDown(duration)
        val dialog = DatingResultDialog(nextText.context)
        dialog.showTime(duration / 1000)
        VoiceRoomConfig.setIsDatingGame(true)
        // With at least one pair the dialog lists them and the couples are seated; with none every
        // seat is hidden and the prepare layout returns.
        if (paired.isNotEmpty()) {
            datingActive = true
            dialog.MatchingSuccess(paired.size, paired)
            showPairedUsers(paired.size, paired)
        } else {
            dialog.MatchingFailure()
            seatLayout0.visibility = View.GONE
            seatLayout1.visibility = View.GONE
            seatLayout2.visibility = View.GONE
            seatLayout3.visibility = View.GONE
            seatLayout4.visibility = View.GONE
            prepareLayout.visibility = View.VISIBLE
            datingActive = false
        }
        dialog.show()
    }

    /**
     * Each inner list must hold at least two user ids; the first is bound as the first user of the
     * seat and the second as the second. One pair uses seat 0; two to four pairs use seats 1 up to
     * the count, so three pairs fill seats 1, 2 and 3. Any other count shows no seat but still
     * hides the prepare layout.
     */
    private fun showPairedUsers(pairs: Int, pair: List<List<String>>) {
        prepareLayout.visibility = View.INVISIBLE
        when (pairs) {
            1 -> {
                seatLayout0.visibility = View.VISIBLE
                val malePair = pair[0][0]
                val femalePair = pair[0][1]
                val boyInfo = VoiceRoomDataSourceManager.getInstance().findUserById(malePair)
                val girlInfo = VoiceRoomDataSourceManager.getInstance().findUserById(femalePair)
                headName0.bindUsers(boyInfo, girlInfo)
            }
            2 -> {
                seatLayout1.visibility = View.VISIBLE
                seatLayout2.visibility = View.VISIBLE
                val malePair0 = pair[0][0]
                val femalePair0 = pair[0][1]
                val boyInfo0 = VoiceRoomDataSourceManager.getInstance().findUserById(malePair0)
                val girlInfo0 = VoiceRoomDataSourceManager.getInstance().findUserById(femalePair0)
                headName1.bindUsers(boyInfo0, girlInfo0)

                val malePair1 = pair[1][0]
                val femalePair1 = pair[1][1]
                val boyInfo1 = VoiceRoomDataSourceManager.getInstance().findUserById(malePair1)
                val girlInfo1 = VoiceRoomDataSourceManager.getInstance().findUserById(femalePair1)
                headName2.bindUsers(boyInfo1, girlInfo1)

            }
            3 -> {
                seatLayout1.visibility = View.VISIBLE
                seatLayout2.visibility = View.VISIBLE
                seatLayout3.visibility = View.VISIBLE
                val malePair0 = pair[0][0]
                val femalePair0 = pair[0][1]
                val boyInfo0 = VoiceRoomDataSourceManager.getInstance().findUserById(malePair0)
                val girlInfo0 = VoiceRoomDataSourceManager.getInstance().findUserById(femalePair0)
                headName1.bindUsers(boyInfo0, girlInfo0)

                val malePair1 = pair[1][0]
                val femalePair1 = pair[1][1]
                val boyInfo1 = VoiceRoomDataSourceManager.getInstance().findUserById(malePair1)
                val girlInfo1 = VoiceRoomDataSourceManager.getInstance().findUserById(femalePair1)
                headName2.bindUsers(boyInfo1, girlInfo1)

                val malePair2 = pair[2][0]
                val femalePair2 = pair[2][1]
                val boyInfo2 = VoiceRoomDataSourceManager.getInstance().findUserById(malePair2)
                val girlInfo2 = VoiceRoomDataSourceManager.getInstance().findUserById(femalePair2)
                headName3.bindUsers(boyInfo2, girlInfo2)
            }
            4 -> {
                seatLayout1.visibility = View.VISIBLE
                seatLayout2.visibility = View.VISIBLE
                seatLayout3.visibility = View.VISIBLE
                seatLayout4.visibility = View.VISIBLE
                val malePair0 = pair[0][0]
                val femalePair0 = pair[0][1]
                val boyInfo0 = VoiceRoomDataSourceManager.getInstance().findUserById(malePair0)
                val girlInfo0 = VoiceRoomDataSourceManager.getInstance().findUserById(femalePair0)
                headName1.bindUsers(boyInfo0, girlInfo0)

                val malePair1 = pair[1][0]
                val femalePair1 = pair[1][1]
                val boyInfo1 = VoiceRoomDataSourceManager.getInstance().findUserById(malePair1)
                val girlInfo1 = VoiceRoomDataSourceManager.getInstance().findUserById(femalePair1)
                headName2.bindUsers(boyInfo1, girlInfo1)

                val malePair2 = pair[2][0]
                val femalePair2 = pair[2][1]
                val boyInfo2 = VoiceRoomDataSourceManager.getInstance().findUserById(malePair2)
                val girlInfo2 = VoiceRoomDataSourceManager.getInstance().findUserById(femalePair2)
                headName3.bindUsers(boyInfo2, girlInfo2)

                val malePair3 = pair[3][0]
                val femalePair3 = pair[3][1]
                val boyInfo3 = VoiceRoomDataSourceManager.getInstance().findUserById(malePair3)
                val girlInfo3 = VoiceRoomDataSourceManager.getInstance().findUserById(femalePair3)
                headName4.bindUsers(boyInfo3, girlInfo3)
            }
        }
    }

    /**
     * Step 1 is the selection phase (banner 1, matching-success view, seats off); step 2 is the
     * chat phase (banner 3), and other step values only update the button and dating flag.
     */
    private fun showPhase(duration: Int, step: Int) {
        showNextButton()
        VoiceRoomConfig.setIsDatingGame(true)
        when (step) {
            1 -> {
                updateBriefStyle(1)
                startCountDown(duration)
                voiceMainViewUI.showMatchingSuccess()
                datingActive = false
            }
            2 -> {
                startCountDown(duration)
                updateBriefStyle(3)
            }
        }
    }

    /**
     * Replays a saved phase using its remaining time as the duration, following the same paths as
     * the live actions in roomObserver. Only the "date" step also re-seats the couples itself,
     * since the live chat action relies on seats already placed by the result step.
     */
    fun restoreState(dlindDate: RestoreResult.DlindDate) {
        val playing = dlindDate.playing
        if (playing) {
            if (TextUtils.equals(dlindDate.step, "introduce")) {
                val duration = dlindDate.left_time
                showNextButton()
                startCountDown(duration)
                updateBriefStyle(0)
                datingActive = false
                VoiceRoomConfig.setIsDatingGame(true)
            } else if (TextUtils.equals(dlindDate.step, "select")) {
                val duration = dlindDate.left_time
                showPhase(duration, 1)
            } else if (TextUtils.equals(dlindDate.step, "select_result")) {
                val duration = dlindDate.left_time
                val paired = dlindDate.paired
                showMatchResult(duration, paired)
            } else if (TextUtils.equals(dlindDate.step, "date")) {
                val duration = dlindDate.left_time
                showPhase(duration, 2)
                if (dlindDate.paired != null && dlindDate.paired.isNotEmpty()) {
                    datingActive = true
                    showPairedUsers(dlindDate.paired.size, dlindDate.paired)
                }
            }
        }
    }

    /**
     * Builds new constraint params from the view's current ones and re-anchors the timer to the
     * given view; assigning layoutParams makes the view lay out again.
     */
    private fun alignTimeTo(id: Int) {
        val rootLayout = timeText
        val layoutParams = ConstraintLayout.LayoutParams(rootLayout.layoutParams)
        // Centred horizontally on the given view and sitting just above it.
        layoutParams.startToStart = id
        layoutParams.endToEnd = id
        layoutParams.bottomToTop = id
        rootLayout.layoutParams = layoutParams
    }

    /**
     * Step 0 to 3 marks the banners up to and including the current step with the title background
     * and later ones with the item background. Only the current step's image is shown and the
     * timer moves above its banner. For step 2: banners one to three use the title background,
     * four uses the item background, image three shows, and the timer sits above banner three. Any
     * other step value only makes the four banners visible.
     */
    private fun updateBriefStyle(step: Int) {
        briefTextOne.visibility = View.VISIBLE
        briefTextTwo.visibility = View.VISIBLE
        briefTextThree.visibility = View.VISIBLE
        briefTextFour.visibility = View.VISIBLE
        when (step) {
            1 -> {
                alignTimeTo(R.id.ltv_dating_brief_two)
                briefImageOne.visibility = View.GONE
                briefImageTwo.visibility = View.VISIBLE
                briefImageThree.visibility = View.GONE
                briefImageFour.visibility = View.GONE
                briefTextOne.setBackgroundResource(R.drawable.ic_dating_title_bg)
                briefTextTwo.setBackgroundResource(R.drawable.ic_dating_title_bg)
                briefTextThree.setBackgroundResource(R.drawable.drawable_help_role_item_bg)
                briefTextFour.setBackgroundResource(R.drawable.drawable_help_role_item_bg)
            }
            2 -> {
                alignTimeTo(R.id.ltv_dating_brief_three)
                briefImageOne.visibility = View.GONE
                briefImageTwo.visibility = View.GONE
                briefImageThree.visibility = View.VISIBLE
                briefImageFour.visibility = View.GONE
                briefTextOne.setBackgroundResource(R.drawable.ic_dating_title_bg)
                briefTextTwo.setBackgroundResource(R.drawable.ic_dating_title_bg)
                briefTextThree.setBackgroundResource(R.drawable.ic_dating_title_bg)
                briefTextFour.setBackgroundResource(R.drawable.drawable_help_role_item_bg)
            }
            3 -> {
                alignTimeTo(R.id.ltv_dating_brief_four)
                briefImageOne.visibility = View.GONE
                briefImageTwo.visibility = View.GONE
                briefImageThree.visibility = View.GONE
                briefImageFour.visibility = View.VISIBLE
                briefTextOne.setBackgroundResource(R.drawable.ic_dating_title_bg)
                briefTextTwo.setBackgroundResource(R.drawable.ic_dating_title_bg)
                briefTextThree.setBackgroundResource(R.drawable.ic_dating_title_bg)
                briefTextFour.setBackgroundResource(R.drawable.ic_dating_title_bg)
            }
            0 -> {
                alignTimeTo(R.id.ltv_dating_brief_one)
                briefImageOne.visibility = View.VISIBLE
                briefImageTwo.visibility = View.GONE
                briefImageThree.visibility = View.GONE
                briefImageFour.visibility = View.GONE
                briefTextOne.setBackgroundResource(R.drawable.ic_dating_title_bg)
                briefTextTwo.setBackgroundResource(R.drawable.drawable_help_role_item_bg)
                briefTextThree.setBackgroundResource(R.drawable.drawable_help_role_item_bg)
                briefTextFour.setBackgroundResource(R.drawable.drawable_help_role_item_bg)
            }
        }
    }

    private fun startCountDown(time: Int) {
        if (countDownTask != null) {
            countDownTask?.cancelTask()
            countDownTask = null
        }
        // Duration arrives in milliseconds and the task counts in whole seconds, so 30000 becomes
        // 30 and 1500 becomes 1.
        val task = CountDownTask(time / 1000, object : CountDownTaskListener {
            override fun onStart(leftTime: Int) {
                LogStringUtils.setTextWithIntPrefix(timeText, " s", leftTime)
            }

            override fun onTick(leftTime: Int) {
                // For leftTime 75, s is 15 and the text is "01:15"; for 65, s is 5 and the second
                // branch pads it to "01:05".
                val s = leftTime % 60
                if (s > 9) {
                    timeText.text = "0" + leftTime / 60 + ":" + s
                } else {
                    timeText.text = "0" + leftTime / 60 + ":0" + s
                }
            }

            // The Long tick and finish callbacks are left empty; the Int tick alone updates the
            // text.
            override fun onTick(time: Long) {
            }

            override fun onFinish() {
            }
        })
        countDownTask = task
        task.startTask()
    }

    /**
     * Resets to the idle look: start text, hidden timer, all four banners on the title background
     * and no banner image.
     */
    private fun showStartButton() {
        val startText = MessageUtils.getString(R.string.text_start)
        nextText.text = startText
        buttonState = "start"
        timeText.visibility = View.GONE
        briefTextOne.setBackgroundResource(R.drawable.ic_dating_title_bg)
        briefTextTwo.setBackgroundResource(R.drawable.ic_dating_title_bg)
        briefTextThree.setBackgroundResource(R.drawable.ic_dating_title_bg)
        briefTextFour.setBackgroundResource(R.drawable.ic_dating_title_bg)
        briefImageOne.visibility = View.GONE
        briefImageTwo.visibility = View.GONE
        briefImageThree.visibility = View.GONE
        briefImageFour.visibility = View.GONE
    }

    /**
     * Only acts when the timer is hidden, that is after showStartButton, so calling it at every
     * phase changes the text and buttonState once per game.
     */
    fun showNextButton() {
        if (timeText.visibility == View.GONE) {
            val nextText = MessageUtils.getString(R.string.next_step)
            this.nextText.text = nextText
            buttonState = "next"
            timeText.visibility = View.VISIBLE
        }
    }
}

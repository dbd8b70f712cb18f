/*
 * Moves a visiting pet around a room stage. It walks the pet in to the audience spot, counts its
 * stay once per second, and sends it to the thumb spot to praise or to the guest spot for a gift.
 * When the stay runs out it waves and walks the pet off the right edge. Screen points from
 * pointMap or positionHelper are converted to stage coordinates through gdxViewController, and
 * Spine animation completions ("praise", "move_04", "move_05", "bye") trigger each next step. A
 * main-looper handler carries retries, the gift message and the counter, while destination,
 * flashing, moving and currentPosition hold the shared state; enter starts the cycle and reset
 * ends it.
 */
package cybemex.project.gdx

import android.animation.ValueAnimator
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.garteria.view.ScreenUtils
import com.esotericsoftware.spine.AnimationState
import com.quavonor.gdxkit.gdx.GdxViewController
import com.quavonor.gdxkit.util.OnPetClickListener
import com.mirezo.action.Destroyable

import cybemex.project.common.effect.EffectsFactory
import cybemex.project.common.effect.EffectsTaskFactory
import cybemex.project.common.utils.CountDownTaskManager

/**
 * pointMap is looked up by the position constants in the companion (THUMB, AUDIENCE);
 * positionHelper supplies the guest point and is told when the pet arrives or leaves the guest
 * seat.
 */
class GuestPetRoomPositionController(
    var petId: String,
    private var gdxViewController: GdxViewController?,
    var pointMap: HashMap<Int, PointF>,
    var lifeCycleOwner: LifecycleOwner,
    var positionHelper: PositionHelper
) : Destroyable {

    /**
     * Places the pet at the guest point and plays a one-shot "praise"; its completion reaches
     * doAfterPraise with currentPosition GUEST.
     */
    private fun animForGift() {
        val point = positionHelper.getCurrentPoint()
        val pointF = gdxViewController?.screenPointFToStage(point)
        // A null or non-positive stage point, e.g. (0, 240), is treated as unusable and the whole
        // step is retried every 500 ms until it converts.
        if (pointF == null || pointF.x <= 0 || pointF.y <= 0) {
            handler?.postDelayed({
                animForGift()
            }, 500L)
            return
        }
        gdxViewController?.updatePositionInStageVector(
            petId,
            pointF.x,
            pointF.y
        )
        currentPosition = GUEST
        gdxViewController?.getRole(petId)?.playRetreat()
        gdxViewController?.getRole(petId)?.let {
            it.priority = 1
            it.skeletonActor.playAnim("praise", false)
        }
        // The stay counter is started 5 s later; checkAndCount makes this a no-op if counting
        // already began.
        handler?.postDelayed(
            {
                checkAndCount()
            },
            5000L
        )
    }

    /**
     * Shows the pet standing at pointMap[i] in the looping "await_01" pose, which makes isWaiting
     * true again.
     */
    private fun appear(i: Int) {
        if (checkNull()) {
            return
        }
        val pointF = gdxViewController?.screenPointFToStage(pointMap[i]) ?: return
        // An off-stage point leaves the pet unmoved; onResume here only clears the pause flag.
        if (pointF.x <= 0 || pointF.y <= 0) {
            onResume()
            return
        }
        currentPosition = i
        gdxViewController?.getRole(petId)?.playRetreat()
        gdxViewController?.updatePositionInStageVector(
            petId,
            pointF.x,
            pointF.y
        )
        gdxViewController?.getRole(petId)?.let {
            it.priority = 1
            it.skeletonActor.playAnim("await_01", true)
        }
    }

    /**
     * Starts a walk-away whose "move_04" completion reads destination to choose doPraise,
     * animForGift or appear.
     */
    private fun disappearToTarget(destination: Int) {
        val cur = positionHelper.getCurrentPoint()
        //已经在 游客座位
        if (destination == GUEST && cur.equals(pointMap[AUDIENCE])) {
            positionHelper.markArrived()
            checkAndCount()
            return
        }
        // flashing stops the MSG_GIFT handler from starting a second trip while this one is under
        // way.
        flashing = true
        moving.setValue(true)
        this.destination = destination
        gdxViewController?.getRole(petId)?.playWalk()
    }

    /**
     * After a praise, walks the pet back to the audience spot; a praise at any other position does
     * nothing.
     */
    private fun doAfterPraise() {
        when (currentPosition) {
            GUEST -> {
                // Posted, so positionHelper is updated after the animation listener callback
                // returns.
                handler?.post {
                    positionHelper.markArrived()
                }
                destination = AUDIENCE
                gdxViewController?.getRole(petId)?.playWalk()
            }
            THUMB -> {
                handler?.post {
                    positionHelper.restorePosition()
                }
                destination = AUDIENCE
                gdxViewController?.getRole(petId)?.playWalk()
            }
            else -> {

            }
        }
    }

    /**
     * Unlike animForGift, a failed conversion here does not retry; the pet stays where it is.
     */
    private fun doPraise() {
        val point = pointMap[THUMB]
        val pointF = gdxViewController?.screenPointFToStage(point)
        if (pointF == null || pointF.x <= 0 || pointF.y <= 0) {
            onResume()
            return
        }
        gdxViewController?.updatePositionInStageVector(
            petId,
            pointF.x,
            pointF.y
        )
        currentPosition = THUMB
        gdxViewController?.getRole(petId)?.playRetreat()
        gdxViewController?.getRole(petId)?.let {
            it.priority = 1
            it.skeletonActor.playAnim("praise", false)
        }
    }

    /**
     * Runs on "bye" completion: clears the click listener and walks the pet horizontally off
     * screen.
     */
    private fun runLeave() {
        if (checkNull()) {
            return
        }
        gdxViewController?.removeClickListener(petId)
        val pointF =
            gdxViewController?.screenPointFToStage(gdxViewController!!.getCurrentPosition(petId))
        // The target keeps the current y; x is past the right edge, e.g. a 1080 px screen plus 100
        // dp.
        val targetPoint = PointF(
            ScreenUtils.getScreenWidth().toFloat() + ScreenUtils.dpToPx(100.0f),
            pointF?.y ?: 0.0f
        )
        if (!checkPointAvailable(pointF, targetPoint)) {
            reset()
            return
        }
        handler?.post { runLeaveAnimation(pointF, targetPoint, this) }
    }

    /**
     * The delayed MSG_GIFT is acted on only if the pet is then waiting and not flashing.
     */
    private fun sendGiftActionMessage() {
        val message = Message()
        message.what = MSG_GIFT
        this.handler?.sendMessageDelayed(message, 2000)
    }

    /**
     * Leaving waits for an idle pose: while the pet is animating or moving, this retries every 2
     * s.
     */
    fun tryLeave() {
        if (checkNull()) {
            return
        }
        if (!isWaiting() || moving.value == true) {
            this.handler?.postDelayed({
                tryLeave()
            }, 2000)
            return
        }
        gdxViewController?.getRole(petId)?.let {
            val skeletonActor = it.skeletonActor
            // "bye" plays on track 1 and mixes into "move_01"; its completion triggers runLeave.
            skeletonActor.playAnimWithIntercept(1, "bye", false)
            skeletonActor.playMixAnim(1, "move_01")
        }
        gdxViewController?.removeClickListener(petId)
    }

    /**
     * hasCounted is never cleared here, so the counter starts at most once per controller.
     */
    private fun checkAndCount() {
        if (hasCounted) {
            return
        }
        hasCounted = true
        startPetCounter()
    }

    /**
     * Each countRunnable run calls this again, so the one-second chain continues until reset
     * removes it.
     */
    private fun startPetCounter() {
        handler?.postDelayed(countRunnable, 1000)
    }

    private fun checkPointAvailable(
        pointF: PointF?,
        targetPoint: PointF?
    ): Boolean {
        // Only y is checked; a negative x still passes, while (50, -3) fails.
        return pointF != null && targetPoint != null && !(pointF.y < 0 || targetPoint.y < 0)
    }

    /**
     * With max 35 and stay 30, a request of 10 applies because 5 <= 10, giving 45; with stay 20 it
     * does not apply. The setter still caps the result at 65.
     */
    fun addLeftTimeIfNeed(time: Int) {
        if (maxStayTime - guestStayTime <= time) {
            maxStayTime += time
        }
    }

    fun isWaiting(): Boolean {
        // An empty name means no animation has started yet, which counts as waiting.
        return ("await_01" == this.currentAnimName) || ("await_02" == this.currentAnimName) || ("await_03" == this.currentAnimName) || this.currentAnimName.isEmpty()
    }

    fun reset() {
        this.mCountDownTask?.cancelTask()
        // The listener is cleared before LEAVE is set, so the reset itself is not reported.
        this.positionChangeListener = null
        this.currentPosition = LEAVE
        this.moving.removeObservers(lifeCycleOwner)
        this.handler?.removeMessages(MSG_LICK)
        this.handler?.removeMessages(MSG_GIFT)
        this.handler?.removeCallbacks(countRunnable)
        gdxViewController?.removeRole(petId)
        // Later handler?.post calls become no-ops; callbacks already queued, other than
        // countRunnable, are not removed.
        this.handler = null
    }

    override fun destroy() {
        reset()
    }

    /**
     * Walks the pet from its current position to the audience point over LEAVE_DURATION, retrying
     * every second until the pet exists and both points are usable.
     */
    fun enter() {
        if (checkNull()) {
            this.handler?.postDelayed({
                enter()
            }, 1000)
            return
        } else {
            val pointF =
                gdxViewController?.screenPointFToStage(gdxViewController!!.getCurrentPosition(petId))
            val targetPoint =
                gdxViewController?.screenPointFToStage(pointMap[AUDIENCE])
            if (checkPointAvailable(pointF, targetPoint)) {
                currentPosition = ENTER
                gdxViewController?.getRole(petId)?.playAnimWithPriority(1, "move_01", true)

                val animator = ValueAnimator
                    .ofObject(
                        EffectsTaskFactory.PointEvaluator(PointF()),
                        pointF,
                        targetPoint
                    )
                    .setDuration(LEAVE_DURATION)
                animator.interpolator = EffectsFactory.createInterpolator("linear")
                animator.addUpdateListener {
                    val point = it.animatedValue as PointF
                    gdxViewController?.updatePositionInStageVector(petId, point.x, point.y)
                    // The work for the end of the walk runs in the update listener, on the frame
                    // whose fraction reaches 1.
                    if (it.animatedFraction == 1.0f) {
                        currentPosition = AUDIENCE
                        gdxViewController?.getRole(petId)?.setPriorityIdle(1)
                        // When the helper's point differs from the audience point, a separate
                        // guest seat exists, so the gift trip is queued. Otherwise the pet is
                        // already seated, so counting starts.
                        if (!positionHelper.getCurrentPoint().equals(pointMap[AUDIENCE])) {
                            sendGiftActionMessage()
                            return@addUpdateListener
                        }
                        checkAndCount()
                        positionHelper.markArrived()
                    }
                }
                animator.start()
            } else {
                this.handler?.postDelayed({
                    enter()
                }, 1000)
            }
        }
    }

    /**
     * Values above 65 are stored as 65; e.g. 80 becomes 65.
     */
    var maxStayTime: Int = 0
        set(value) {
            field = if (value > 65) 65 else value
        }

    /**
     * The listener sees the new value before the field changes, and only when it differs.
     */
    var currentPosition: Int = -1
        set(value) {
            if (value != field) {
                positionChangeListener?.onPetClick(value)
            }
            field = value
        }

    /**
     * Seconds counted by countRunnable, starting at 0.
     */
    var guestStayTime: Int = 0

    var hasCounted: Boolean = false

    var mCountDownTask: CountDownTaskManager.CountDownTask? = null

    private var pause = false

    var positionChangeListener: OnPetClickListener<Int>? = null

    var destination: Int = AUDIENCE

    /**
     * Observed in init; setting it to false triggers cached-animation playback.
     */
    @JvmField
    var moving: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Set from each animation start; read by isWaiting.
     */
    private var currentAnimName: String = ""

    private var handler: Handler? = null

    fun onPause() {
        pause = true
    }

    /**
     * The pause flag stays set if the controller is null.
     */
    fun onResume() {
        if (gdxViewController != null) {
            pause = false
        }
    }

    /**
     * Plays cached animations only while moving is false.
     */
    fun tryPollAnimCache() {
        if (moving.value == false) {
            gdxViewController?.playAnimInCache(petId)
        }
    }

    /**
     * getCurrentPoint is a screen point: it is converted and compared with pointMap[AUDIENCE].
     */
    interface PositionHelper {
        fun getCurrentPoint(): PointF
        fun markArrived()
        fun restorePosition()
    }

    /**
     * True when there is no controller or the controller does not hold this pet.
     */
    private fun checkNull(): Boolean {
        return gdxViewController == null || (gdxViewController != null && !gdxViewController!!.havePet(
            petId
        ))
    }

    var countRunnable: Runnable

    private var flashing = false

    init {
        // The observer is tied to lifeCycleOwner and removed in reset.
        this.moving.observe(lifeCycleOwner, Observer { state ->
            if (!state) {
                handler?.postDelayed({
                    gdxViewController?.playAnimInCache(petId)
                }, 500)
            }
        })

        // On the main looper, so animator starts and Spine calls from posted work happen on the UI
        // thread.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (checkNull()) {
                    return
                }
                if (isWaiting() && !flashing && msg.what == MSG_GIFT) {
                    disappearToTarget(GUEST)
                }
            }
        }

        gdxViewController?.getRole(petId)?.addAnimationListener(object : AnimationState.AnimationStateAdapter() {

            // Records the name that isWaiting checks; a null entry records "".
            override fun start(entry: AnimationState.TrackEntry?) {
                currentAnimName = entry?.animation?.name ?: ""
            }

            override fun end(entry: AnimationState.TrackEntry?) {

            }

            override fun complete(entry: AnimationState.TrackEntry) {
                when (entry.animation?.name) {
                    "praise" -> {
                        doAfterPraise()
                    }
                    "move_04" -> {
                        //disappear
                        Log.e(TAG, "disappear complete: destination is $destination")
                        // The destination is set by disappearToTarget or doAfterPraise before the
                        // walk starts.
                        when (destination) {
                            THUMB -> {
                                doPraise()
                            }
                            GUEST -> {
                                animForGift()
                            }
                            else -> {
                                appear(destination)
                            }
                        }
                    }
                    "move_05" -> {
                        // flashing is cleared only when the pet is back at the audience spot.
                        if (currentPosition == AUDIENCE) {
                            flashing = false
                            handler?.post {
                                checkAndCount()
                            }
                        }
                    }
                    "bye" -> {
                        //bye
                        runLeave()
                    }
                    else -> {

                    }
                }
            }
        })

        // Goes through the setter, so the same cap of 65 applies.
        maxStayTime = 35

        // Ticks once per second: praise at 15 s, leave once the stay time is used up
        countRunnable = Runnable {
            // The check comes before the increment, so praise starts on the sixteenth tick, when
            // the count is 15.
            if (guestStayTime == 15) {
                disappearToTarget(THUMB)
            } else if (guestStayTime >= maxStayTime) {
                tryLeave()
            }
            // Each tick past maxStayTime calls tryLeave again.
            guestStayTime++
            startPetCounter()
        }
    }

    companion object {
        const val TAG = "GuestPetRoomController"

        /**
         * Values taken by currentPosition; AUDIENCE, THUMB and GUEST are also keys into pointMap.
         */
        const val ENTER: Int = 0
        const val LEAVE: Int = -1
        const val GUEST: Int = 104
        const val THUMB: Int = 103
        const val AUDIENCE: Int = 105
        const val MSG_LICK: Int = 3
        const val MSG_GIFT: Int = 4

        const val LEAVE_DURATION = 2000L

        /** The exit walk from [from] to [to], posted by runLeave (CaseRunnable kind 9). */
        @JvmStatic
        fun runLeaveAnimation(from: PointF?, to: PointF, controller: GuestPetRoomPositionController) {
            // A linear walk from `from` to `to` over LEAVE_DURATION that updates the pet's stage
            // position each frame.
            with(controller) {
                val animator = ValueAnimator
                    .ofObject(
                        EffectsTaskFactory.PointEvaluator(PointF()),
                        from,
                        to
                    )
                    .setDuration(LEAVE_DURATION)
                animator.interpolator = EffectsFactory.createInterpolator("linear")
                animator.addUpdateListener {
                    val point = it.animatedValue as PointF
                    gdxViewController?.updatePositionInStageVector(petId, point.x, point.y)
                    // Reaching the end removes the role and stops all pending counter and message
                    // work.
                    if (it.animatedFraction == 1.0f) {
                        reset()
                    }
                }
                animator.start()
            }
        }
    }
}

/*
 * Drives one pet role on a libGDX stage in a voice room. The pet walks in to point A, then roams
 * between A, B and the first-row seats on delayed main-thread Handler messages. On request it
 * detours to a thumb, guest or gift-seat point, and it finally walks off-screen. Spine animation
 * callbacks keep the loop going: each animation start records its name, which isWaiting checks
 * before any step, and the completions of move_04, move_05, bye, praise and friendly choose the
 * next step. Points come from pointMap, keyed by position code, in screen coordinates that are
 * converted to stage coordinates before every move; requests that arrive while the pet is busy
 * retry once a second.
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

import com.garteria.PLog
import com.garteria.logger.LogUtil
import com.garteria.view.ScreenUtils
import com.esotericsoftware.spine.AnimationState
import com.quavonor.gdxkit.gdx.GdxViewController
import com.quavonor.gdxkit.gdx.role.PetRole
import com.quavonor.gdxkit.util.OnPetClickListener
import com.mirezo.action.Destroyable

import cybemex.project.common.effect.EffectsFactory
import cybemex.project.common.effect.EffectsTaskFactory
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetOperation
import cybemex.project.voice.config.VoiceRoomConfig

import kotlin.math.abs

/**
 * The constructor arguments seed mutable properties of the same names, so the pet id, point map
 * and action listener can be swapped later. The lifecycle owner is used only to scope the moving
 * observer.
 */
class PetRoomPositionController(
    petId: String,
    gdxViewController: GdxViewController?,
    pointMap: HashMap<Int, PointF>,
    lifeCycleOwner: LifecycleOwner,
    actListener: OnActionListener?,
) : Destroyable {

    companion object {
        const val TAG = "PetPositionController"

        /**
         * Position codes: LEAVE and ENTER mark leaving and entering, and seats use small positive
         * numbers from pointMap. The named points sit above 100, so handleMessage can tell them
         * apart from seats with a single comparison.
         */
        const val LEAVE = -1
        const val ENTER = 0
        const val A = 101
        const val B = 102
        const val THUMB = 103
        const val GUEST = 104

        /**
         * Handler message codes. Each send first removes any pending message with the same code,
         * so at most one of each kind is waiting.
         */
        const val MSG_IN_AB = 1
        const val MSG_AT_SEAT = 2
        const val MSG_LICK = 3

        /**
         * Delays: 30000 ms between roaming decisions at A or B, 5000 ms at a seat, and 11000 ms
         * for the lick message.
         */
        const val TIME_GAP_AB: Long = 30 * 1000
        const val TIME_GAP_SEAT: Long = 5 * 1000
        const val TIME_GAP_LICK: Long = (10 + 1) * 1000

        /**
         * Length in ms of the walk off-screen in runLeave.
         */
        @JvmField
        val LEAVE_DURATION: Long = 2000
    }

    private var currentMoveAnimator: ValueAnimator? = null
    /**
     * True from disappear until the pet is back at A after a detour; while it is set, timer
     * messages only re-arm themselves.
     */
    private var flashing = false
    /**
     * Target of the trip in progress; move_04 completion reads it to choose praise, the friendly
     * gift animation or a return to A.
     */
    var destination = A
    /**
     * Name of the last animation that started on the role, or empty before any has started;
     * isWaiting reads it.
     */
    private var currentAnimName = ""

    private var currentPosition: Int = 0
    private var pause = false
    private var gdxViewController: GdxViewController? = gdxViewController
    var petId: String = petId
        set(value) {
            field = value
        }

    var pointMap = pointMap
        set(value) {
            field = value
        }
    var actListener: OnActionListener? = actListener
        set(value) {
            field = value
        }

    /**
     * True while a move or jump tween runs or a detour is under way; each change back to false
     * triggers cached animation playback.
     */
    private val moving = MutableLiveData<Boolean>(false)
    var positionChangeListener: OnPetClickListener<Int>? = null
        set(value) {
            field = value
        }
    /**
     * Seat-to-seat jumps since the last decision at A or B; actionAtSeat uses it to raise the odds
     * of returning.
     */
    private var seatJumpTimes = 0
    /**
     * Highest seat number that toRandomSeat picks from.
     */
    private var firstLineSeatAmount = 4
    /**
     * Seats 1 through this number count as gift seats for the friendly animation.
     */
    private var mPetSendGiftChairsNum = 0
    private val mPetSendGiftChairQueue = mutableListOf<Int>()//表示宠物需要送礼小鱼干的椅子序号
    /**
     * Main-thread Handler for timers and retries. reset sets it to null, which turns every later
     * post into a no-op.
     */
    private var handler: Handler? = null

    /**
     * True for the sweety seat when that mode is on, or for the wedding-room sweety seat as
     * VoiceRoomConfig reports it.
     */
    private fun isVoiceChair(seatIndex: Int): Boolean {
        return (VoiceRoomConfig.getSweety() && seatIndex == VoiceRoomConfig.getSweetySeat()) || VoiceRoomConfig.isWeddingRoomSweety(
            seatIndex
        )
    }

    init {
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (checkNull()) {
                    return
                }
                // Timer messages are acted on only while an await animation shows and no detour
                // runs; otherwise the matching timer is re-armed.
                if (!isWaiting() || flashing) {
                    // A, B, THUMB and GUEST are all above 100, so they re-arm the 30 s timer;
                    // seats, ENTER and LEAVE re-arm the 5 s one.
                    if (currentPosition > 100 || currentPosition == GUEST) {
                        sendABMessage()
                    } else {
                        sendSeatMessage()
                    }
                    return
                }
                when (msg.what) {
                    MSG_IN_AB -> {
                        actionInAB()
                    }
                    MSG_AT_SEAT -> {
                        // With only two entries in pointMap there are no seats, so a seat timer
                        // falls back to the A/B decision.
                        if (this@PetRoomPositionController.pointMap.size == 2) {
                            actionInAB()
                        } else {
                            actionAtSeat()
                        }
                    }
                }
            }
        }

        // 停止移动后播放缓存中的动画
        moving.observe(lifeCycleOwner) { isMoving ->
            if (!isMoving) {
                // Each change to not moving, including the initial false value the observer
                // receives, queues playAnimInCache 500 ms later.
                handler?.postDelayed({
                    this@PetRoomPositionController.gdxViewController?.playAnimInCache(this@PetRoomPositionController.petId)
                }, 500)
            }
        }
        // Animation start records the name for isWaiting, and animation completion hands the name
        // to actionAfterAnim.
        gdxViewController?.getRole(petId)
            ?.addAnimationListener(object : AnimationState.AnimationStateAdapter() {
                override fun start(entry: AnimationState.TrackEntry?) {
                    val name = entry?.animation?.name
                    LogUtil.d("start: ${name}")
                    currentAnimName =
                        if (entry == null || entry.animation == null || entry.animation.name == null)
                            ""
                        else
                            entry.animation.name
                }

                override fun end(entry: AnimationState.TrackEntry) {
                }

                override fun complete(entry: AnimationState.TrackEntry) {
                    val name = entry.animation?.name
                    LogUtil.d("complete: ${name}")
                    actionAfterAnim(name)
                }
            })
        // 双击宠物：停止当前的漫游并回到 A 点
        gdxViewController?.addDoubleClickListener {
            // Clearing all three message kinds and the running tween first keeps a pending timer
            // or half-finished jump from moving the pet once move(A) starts.
            handler?.removeMessages(MSG_IN_AB)
            handler?.removeMessages(MSG_AT_SEAT)
            handler?.removeMessages(MSG_LICK)
            currentMoveAnimator?.cancel()
            move(A)
        }
    }

    private fun actionAfterAnim(name: String?) {
        if (name == null) {
            return
        }
        when (name) {
            "move_04" -> {
                // When a detour's move_04 completes, THUMB or GUEST praises there and a gift seat
                // plays friendly there. Any other destination, including A after praise or
                // friendly, appears at A.
                when (destination) {
                    THUMB -> doPraise(destination)
                    GUEST -> doPraise(destination)
                    else -> {
                        // For example, with mPetSendGiftChairsNum 4, destination 3 plays friendly,
                        // while destination 6 goes back to A unless it is the voice chair.
                        if (destination in 1..mPetSendGiftChairsNum || isVoiceChair(destination)) {
                            doPetSendGiftFriendAnim(destination)
                        } else {
                            appear(A)
                        }
                    }
                }
            }
            "move_05" -> {
                // A move_05 that completes while the pet sits on a seat does nothing here.
                if (currentPosition == A) {
                    // 回到 A 点后恢复漫游，并按上一次出现的位置通知或继续执行送礼队列
                    handler?.post {
                        moving.value = false
                        flashing = false
                        sendABMessage()
                        if (lastAppearPosition == GUEST) {
                            actListener?.onGuestAction()
                        } else if (lastAppearPosition == THUMB) {
                            actListener?.onThumbAction()
                        } else if (lastAppearPosition in 1..mPetSendGiftChairsNum
                            || lastAppearPosition == VoiceRoomConfig.getSweetySeat()
                            || lastAppearPosition == VoiceRoomConfig.getMerrySeatLeft()
                            || lastAppearPosition == VoiceRoomConfig.getMerrySeatRight()
                        ) {
                            executeChairSendGiftQueue()
                        }
                    }
                }
            }

            "bye" -> {
                runLeave()
            }
            "praise" -> {
                doAfterPraise()
            }
            "friendly" -> {
                doAfterFriendly()
            }
        }

    }

    /**
     * Places the pet on the destination at once, plays move_05 once and then loops await_01. The
     * position held before the jump goes into lastAppearPosition, so the move_05 handler can tell
     * which detour just ended. If the point is unusable, onResume re-arms the timer instead.
     */
    private fun appear(destination: Int) {
        if (checkNull()) {
            return
        }
        val targetPoint = gdxViewController?.screenPointFToStage(pointMap[destination])
        if (targetPoint == null || targetPoint.x <= 0 || targetPoint.y <= 0) {
            onResume()
            return
        }
        android.util.Log.e(TAG, "appear: last position $currentPosition , target is $destination")
        lastAppearPosition = currentPosition
        setCurrentPosition(destination)
        gdxViewController?.updatePositionInStageVector(petId, targetPoint.x, targetPoint.y)
        gdxViewController?.getRole(petId)?.skeletonActor?.playAnim("move_05", false)
        gdxViewController?.getRole(petId)?.skeletonActor?.playAnim("await_01", true)
    }

    /**
     * Runs when praise ends. THUMB reports onPraiseStart and GUEST reports onPraiseEnd, both
     * posted to the main thread; destination then becomes A, so the next move_04 completion sends
     * the pet home.
     */
    private fun doAfterPraise() {
        when (currentPosition) {
            THUMB -> {handler?.post { actListener?.onPraiseStart() }}
            GUEST -> {handler?.post { actListener?.onPraiseEnd() }}
        }
        destination = A
        gdxViewController?.getRole(petId)?.playWalk()
    }

    /**
     * After friendly at a gift seat, every queue entry for that seat is dropped, so a seat queued
     * twice is served once. The move_04 played here then leads back to A through actionAfterAnim.
     */
    private fun doAfterFriendly() {
        if (currentPosition in 1..mPetSendGiftChairsNum
            || currentPosition == VoiceRoomConfig.getSweetySeat()
            || currentPosition == VoiceRoomConfig.getMerrySeatLeft()
            || currentPosition == VoiceRoomConfig.getMerrySeatRight()
        ) {
            mPetSendGiftChairQueue.removeAll { it == currentPosition }
            destination = A
            gdxViewController?.getRole(petId)?.skeletonActor?.playAnim("move_04", false)
        }
    }

    /**
     * Puts the pet straight onto the seat at priority 1, plays friendly once and then mixes squat
     * into await_01; friendly completion calls doAfterFriendly. The position changes only after a
     * usable point is found; otherwise onResume re-arms the timer.
     */
    private fun doPetSendGiftFriendAnim(destination: Int) {
        val targetPoint = gdxViewController?.screenPointFToStage(pointMap[destination])
        if (targetPoint == null || targetPoint.x <= 0 || targetPoint.y <= 0) {
            android.util.Log.e(TAG, "doPraise: x -${targetPoint?.x}.....y- ${targetPoint?.y}")
            onResume()
            return
        }
        android.util.Log.e(TAG, "doPraise: ")
        val pet = gdxViewController?.getRole(petId)
        pet?.let {
            it.priority = 1
            it.skeletonActor?.playAnim("move_05", false)
        }
        gdxViewController?.updatePositionInStageVector(petId, targetPoint.x, targetPoint.y)
        setCurrentPosition(destination)
        gdxViewController?.getRole(petId)?.let { role ->
            role.skeletonActor?.playAnim("friendly", false)
            role.skeletonActor?.playMixAnim(role.priority, "squat", "await_01")
        }
    }
    /**
     * Used for THUMB and GUEST: retreat, jump to the point, then play praise at priority 1, whose
     * completion calls doAfterPraise.
     */
    private fun doPraise(destination: Int) {
        val targetPoint = gdxViewController?.screenPointFToStage(pointMap[destination])
        if (targetPoint == null || targetPoint.x <= 0 || targetPoint.y <= 0) {
            android.util.Log.e(TAG, "doPraise: x -${targetPoint?.x}.....y- ${targetPoint?.y}")
            onResume()
            return
        }
        android.util.Log.e(TAG, "doPraise: ")
        gdxViewController?.getRole(petId)?.playRetreat()
        gdxViewController?.updatePositionInStageVector(petId, targetPoint.x, targetPoint.y)
        setCurrentPosition(destination)
        gdxViewController?.getRole(petId)?.let { pet ->
            pet.priority = 1
            pet.skeletonActor?.playAnim("praise", false)
        }
    }

    /**
     * Starts a detour to destination. It retries every second until the role exists, an await
     * animation shows, the pet has finished entering and the target point is usable. Setting
     * flashing and moving then holds off timers, cache playback and the requests that check moving
     * until the pet is back at A.
     */
    private fun disappear(destination: Int) {
        android.util.Log.e(TAG, "start disappear: target is  ${destination}")
        handler?.removeMessages(MSG_LICK)
        if (checkNull()) {
            handler?.postDelayed({ disappear(destination) }, 1000)
            return
        }
        if (!isWaiting()) {
            handler?.postDelayed({ disappear(destination) }, 1000)
            return
        }
        if (currentPosition == ENTER) {
            handler?.postDelayed({ disappear(destination) }, 1000)
            return
        }
        val targetPoint = gdxViewController?.screenPointFToStage(pointMap[destination])
        if (targetPoint == null || targetPoint.x <= 0 || targetPoint.y <= 0) {
            android.util.Log.e(
                TAG,
                "disappear is intercept: x -${targetPoint?.x}.....y- ${targetPoint?.y}"
            )
            handler?.postDelayed({ disappear(destination) }, 1000)
            return
        }
        flashing = true
        moving.value = true
        this.destination = destination
        gdxViewController?.getRole(petId)?.playWalk()
    }

    /**
     * True when there is no view controller or it holds no role for petId; most entry points
     * return or retry on true.
     */
    private fun checkNull(): Boolean {
        if (gdxViewController != null && gdxViewController!!.havePet(petId)) {
            return false
        }
        Log.e(TAG, "enter: gdxViewController init fail ${gdxViewController == null}")
        return true
    }

    /**
     * Both points must exist with positive y, and the target must have positive x. The start x is
     * not checked, so a start at or left of x = 0 passes.
     */
    private fun checkPointAvailable(startPoint: PointF?, targetPoint: PointF?): Boolean {
        return startPoint != null && targetPoint != null && !(startPoint.y <= 0) && !(targetPoint.y <= 0) && !(targetPoint.x <= 0)
    }

    private fun getRandomNumber(): Int {
        // Uniform from 1 to 100 inclusive; callers compare it with percentage bands.
        return (1..100).random()
    }

    private fun toRandomSeat() {
        // Zero seats leaves nothing to pick, so the pet switches between A and B instead. A
        // negative count would make the range below empty, and random() then throws.
        if (firstLineSeatAmount == 0) {
            moveToTheOther()
            return
        }
        // A repeat of the current seat is replaced: seat 1 becomes firstLineSeatAmount - 2 (the
        // last seat when there are at most two), any other seat becomes the seat before it. With
        // 4 seats, current 1 gives 2 and current 3 gives 2.
        var target = (1..firstLineSeatAmount).random()
        if (target == currentPosition) {
            target = if (target == 1) {
                if (firstLineSeatAmount > 2) firstLineSeatAmount - 2 else firstLineSeatAmount
            } else {
                target - 1
            }
        }
        jump(target)
    }

    /**
     * A goes to B; B, any seat and any other code go to A.
     */
    private fun moveToTheOther() {
        when (currentPosition) {
            A -> {
                move(B)
            }
            B -> {
                move(A)
            }
            else -> {
                move(A)
            }
        }
    }

    /**
     * Jumps along a quadratic curve from the pet's current stage point to pointMap[position]. On
     * landing it arms the seat timer, or the A/B timer if it landed on A or B. An unusable point
     * falls back to onResume, so roaming continues from the old spot.
     */
    private fun jump(position: Int) {
        handler?.removeMessages(MSG_LICK)
        if (checkNull() || pause) {
            return
        }
        destination = position
        val startPoint = gdxViewController?.let { it.screenPointFToStage(it.getCurrentPosition(petId)) } ?: return
        val targetPoint = gdxViewController?.screenPointFToStage(pointMap[position]) ?: return
        if (startPoint.x < 0 || startPoint.y < 0) {
            onResume()
            return
        }
        if (!checkPointAvailable(startPoint, targetPoint)) {
            onResume()
            return
        }
        // Direction 1 means the target lies to the right; it goes to the jump animation and to
        // turnTo on landing.
        val direction = if (targetPoint.x - startPoint.x > 0) 1 else 0
        // 沿二次曲线跳到目标座位
        handler?.post {
            gdxViewController?.getRole(petId)?.playAnimWithPriority(direction, "move_03", false)
            val midPoint = EffectsTaskFactory.INSTANCE.getGdxMidReferencePoint(startPoint, targetPoint)
            currentMoveAnimator = ValueAnimator.ofObject(
                EffectsTaskFactory.QuadraticCurvePathEvaluator(midPoint),
                startPoint,
                targetPoint
            )
            // Duration follows the code distance. Seat 2 to seat 3 takes 1000 ms, equal codes give
            // 0 ms, A to B takes 1000 ms, and a jump between a seat and A (101) or B (102) takes
            // 1700 ms.
            if (abs(position - currentPosition) > 1) {
                currentMoveAnimator?.duration = 1700
            } else {
                currentMoveAnimator?.duration = abs(position - currentPosition) * 1000L
            }
            currentMoveAnimator?.interpolator = EffectsFactory.createInterpolator("declerateAccelerate")
            currentMoveAnimator?.addUpdateListener {
                moving.value = true
                val point = it.animatedValue as PointF
                gdxViewController?.updatePositionInStageVector(petId, point.x, point.y)
                // Landing is detected by the frame that reports fraction 1.0, so position, facing
                // and the next timer are set only once the tween ends.
                if (it.animatedFraction == 1.0f) {
                    setCurrentPosition(position)
                    gdxViewController?.getRole(petId)?.turnTo(direction)
                    if (currentPosition != A && currentPosition != B) {
                        sendSeatMessage()
                    } else {
                        sendABMessage()
                    }
                    moving.value = false
                }
            }
            currentMoveAnimator?.start()
        }
    }

    /**
     * Walks in a straight line to pointMap[position]. Stand and move_02 play first, then after 600
     * ms a 2000 ms linear tween moves the stage position. On arrival the A/B timer is armed
     * whatever the destination.
     */
    private fun move(position: Int) {
        handler?.removeMessages(MSG_LICK)
        if (checkNull() || pause) {
            return
        }
        destination = position
        val currentPoint = gdxViewController?.getCurrentPosition(petId)
        if (currentPoint == null) {
            return
        }
        val targetPoint = pointMap[position] ?: return
        // Direction comes from the raw screen coordinates, while the tween below uses their stage
        // conversions.
        val direction = if (targetPoint.x - currentPoint.x > 0) 1 else 0
        if (currentPoint.x < 0 || currentPoint.y < 0) {
            onResume()
            return
        }
        val startPoint = gdxViewController?.let { it.screenPointFToStage(it.getCurrentPosition(petId)) }
        val targetPoint2 = gdxViewController?.screenPointFToStage(pointMap[position])
        if (!checkPointAvailable(startPoint, targetPoint2)) {
            onResume()
            return
        }
        gdxViewController?.getRole(petId)?.skeletonActor?.let {
            it.playAnimWithIntercept(direction, "stand", false)
            it.playMixAnim(direction, "move_02")
        }
        // 先播放起步动画，再匀速走到目标点
        handler?.postDelayed(
            {
                currentMoveAnimator = ValueAnimator.ofObject(
                    EffectsTaskFactory.PointEvaluator(PointF()),
                    startPoint,
                    targetPoint2
                )
                currentMoveAnimator?.duration = 2000
                currentMoveAnimator?.interpolator = EffectsFactory.createInterpolator("linear")
                currentMoveAnimator?.addUpdateListener {
                    moving.value = true
                    val point = it.animatedValue as PointF
                    gdxViewController?.updatePositionInStageVector(petId, point.x, point.y)
                    if (it.animatedFraction == 1.0f) {
                        setCurrentPosition(position)
                        sendABMessage()
                        gdxViewController?.getRole(petId)?.turnTo(direction)
                        moving.value = false
                    }
                }
                currentMoveAnimator?.start()
            },
            600
        )
    }

    /**
     * Position held just before the latest appear, starting as A; move_05 completion at A reads it
     * to pick a callback or continue the gift queue.
     */
    private var lastAppearPosition = A

    /**
     * Walks the pet horizontally, at its current height, to 100 dp past the screen's right edge
     * over LEAVE_DURATION, and then reset removes the role. If either point fails
     * checkPointAvailable, reset runs at once.
     */
    private fun runLeave() {
        if (checkNull()) {
            return
        }
        val startPoint = gdxViewController?.let { it.screenPointFToStage(it.getCurrentPosition(petId)) }
        val targetPoint = PointF((ScreenUtils.getScreenWidth() + ScreenUtils.dip2px(100f)).toFloat(), startPoint?.y ?: 0f)
        if (!checkPointAvailable(startPoint, targetPoint)) {
            reset()
            return
        }
        // 水平移出屏幕右侧后重置
        handler?.post {
            val animator = ValueAnimator.ofObject(EffectsTaskFactory.PointEvaluator(PointF()), startPoint, targetPoint)
            animator.duration = LEAVE_DURATION
            animator.interpolator = EffectsFactory.createInterpolator("linear")
            animator.addUpdateListener {
                val point = it.animatedValue as PointF
                gdxViewController?.updatePositionInStageVector(petId, point.x, point.y)
                if (it.animatedFraction == 1.0f) {
                    reset()
                }
            }
            animator.start()
        }
    }

    private fun actionInAB() {
        seatJumpTimes = 0
        // The branches are tested in order, so the effective bands are: 1-40 stay and re-arm;
        // 41-65 do nothing; 66-70 go to the other point; 71-100 jump to a random seat, or go to
        // the other point when pointMap has only A and B. In the 41-65 band no timer is armed
        // here.
        val probability = getRandomNumber()
        if (probability <= 40) {
            stayAtCurrent()
        } else if (26 <= probability && probability < 66) {
            // 不做任何动作
        } else if (41 <= probability && probability < 71) {
            moveToTheOther()
        } else if (pointMap.size == 2) {
            moveToTheOther()
        } else {
            toRandomSeat()
        }
    }

    private fun stayAtCurrent() {
        sendABMessage()
    }

    /**
     * The odds of leaving the seats grow with each jump. After 0 jumps the pet always takes
     * another seat; after 1, 50% seat, 25% A, 25% B; after 2, 30% seat, 35% A, 35% B; after 3, A
     * or B at 50% each. With 4 or more, no branch runs.
     */
    private fun actionAtSeat() {
        when (seatJumpTimes) {
            0 -> {
                toRandomSeat()
            }
            1 -> {
                val randomNumber = getRandomNumber()
                if (randomNumber <= 50) {
                    toRandomSeat()
                } else if (51 <= randomNumber && randomNumber < 76) {
                    jump(A)
                } else {
                    jump(B)
                }
            }
            2 -> {
                val randomNumber = getRandomNumber()
                if (randomNumber <= 30) {
                    toRandomSeat()
                } else if (31 <= randomNumber && randomNumber < 66) {
                    jump(A)
                } else {
                    jump(B)
                }
            }
            3 -> {
                val randomNumber = getRandomNumber()
                if (randomNumber <= 50) {
                    jump(A)
                } else {
                    jump(B)
                }
            }
        }
        seatJumpTimes++
    }

    /**
     * Caches a thanks animation for a pet operation and tries to play it. It waits in 1 s steps
     * until the pet is idle at A, not moving, with an empty gift-seat queue. A basic-stage
     * operation caches friendly, a completed one caches await_02, and any other caches nothing.
     */
    fun onPetChange(
        controller: GdxViewController?,
        petInfoEntity: PetInfoEntity,
        petOperation: PetOperation
    ) {
        petOperation.let { operation ->
            if (checkNull() || !isWaiting() || currentPosition != A || moving.value == true || mPetSendGiftChairQueue.size > 0) {
                handler?.postDelayed(
                    { onPetChange(controller, petInfoEntity, petOperation) },
                    1000
                )
                PLog.logInfo(TAG, "Cannot execute at present queue")
                return
            }
            if (operation.isBasicStage()) {
                controller?.addAnimInCache(
                    PetRole.createCacheEntity(
                        petInfoEntity._id,
                        operation.petInfo?.thank_word,
                        "friendly"
                    )
                )
            } else if (operation.isCompleted()) {
                controller?.addAnimInCache(
                    PetRole.createCacheEntity(
                        petInfoEntity._id,
                        operation.petInfo?.thank_word,
                        "await_02"
                    )
                )
            }
            // After the guard above, moving is false, so this condition holds and the cache is
            // polled.
            if ((!checkNull() && currentPosition == A) || moving.value == false || mPetSendGiftChairQueue.size == 0) {
                tryPollAnimCache()
            }
        }
    }

    /**
     * Plays the next cached animation only when the pet is not moving; otherwise the moving
     * observer plays it once movement stops.
     */
    fun tryPollAnimCache() {
        if (moving.value == false) {
            gdxViewController?.playAnimInCache(petId)
        }
    }

    /**
     * Clears pause and re-arms the timer for the current spot, A/B or seat. The movement helpers
     * also call it to recover when a point is unusable.
     */
    fun onResume() {
        if (gdxViewController == null) {
            return
        }
        pause = false
        when (currentPosition) {
            A, B -> {
                sendABMessage()
            }
            else -> {
                sendSeatMessage()
            }
        }
    }

    private fun sendLickMessage() {
        handler?.removeMessages(MSG_LICK)
        val message = Message()
        message.what = MSG_LICK
        handler?.sendMessageDelayed(message, (TIME_GAP_LICK))
    }

    /**
     * Removing the pending message first means repeated calls leave one timer, counted from the
     * latest call.
     */
    private fun sendABMessage() {
        handler?.removeMessages(MSG_IN_AB)
        val message = Message()
        message.what = MSG_IN_AB
        handler?.sendMessageDelayed(message, TIME_GAP_AB)
    }

    private fun sendSeatMessage() {
        handler?.removeMessages(MSG_AT_SEAT)
        val message = Message()
        message.what = MSG_AT_SEAT
        handler?.sendMessageDelayed(message, TIME_GAP_SEAT)
    }

    /**
     * Walks again to the spot the pet holds, A or B, or to A from anywhere else; after pointMap
     * changes, this moves the pet to the new coordinates.
     */
    fun updateABPosition() {
        when (currentPosition) {
            A -> {
                move(A)
            }
            B -> {
                move(B)
            }
            else -> {
                move(A)
            }
        }
    }

    /**
     * reset runs while the view controller still exists, so the role is removed before the
     * controller is destroyed and dropped.
     */
    override fun destroy() {
        reset()
        gdxViewController?.destroy()
        gdxViewController = null
    }

    /**
     * The listener is cleared before the position becomes LEAVE, so that change is not reported.
     * Dropping the Handler after removing its messages ends all timers and retries; runnables
     * already posted still run.
     */
    fun reset() {
        positionChangeListener = null
        setCurrentPosition(LEAVE)
        seatJumpTimes = 0
        handler?.removeMessages(MSG_IN_AB)
        handler?.removeMessages(MSG_AT_SEAT)
        handler?.removeMessages(MSG_LICK)
        gdxViewController?.removeRole(petId)
        handler = null
        mPetSendGiftChairQueue.clear()
    }

    /**
     * Walks the pet from its current point to A over 3000 ms with move_01 looping, retrying every
     * second until the role and both points are usable. During the walk the position is ENTER,
     * which disappear waits out; on arrival the pet faces right, becomes A and arms the first A/B
     * timer.
     */
    fun enter() {
        if (checkNull()) {
            handler?.postDelayed({ enter() }, 1000)
            return
        }
        val startPoint = gdxViewController?.let { it.screenPointFToStage(it.getCurrentPosition(petId)) }
        val targetPoint = gdxViewController?.screenPointFToStage(pointMap[A])
        if (!checkPointAvailable(startPoint, targetPoint)) {
            handler?.postDelayed({ enter() }, 1000)
            return
        }
        setCurrentPosition(ENTER)
        val animName = "move_01"
        gdxViewController?.getRole(petId)?.playAnimWithPriority(1, animName, true)
        val interpolator = EffectsFactory.createInterpolator("linear")
        val effects =
            ValueAnimator.ofObject(EffectsTaskFactory.PointEvaluator(PointF()), startPoint, targetPoint)
        effects.duration = 3000
        effects.interpolator = interpolator
        effects.addUpdateListener {
            val point = it.animatedValue as PointF
            gdxViewController?.updatePositionInStageVector(petId, point.x, point.y)
            if (it.animatedFraction == 1.0f) {
                setCurrentPosition(A)
                gdxViewController?.getRole(petId)?.turnTo(1)
                sendABMessage()
            }
        }
        effects.start()
    }

    /**
     * Requests a detour to a seat. It waits in 1 s steps until an await animation shows with no
     * movement running, then until the role exists, and leaves the rest to disappear.
     */
    fun tryToMicPosition(seatIndex: Int) {
        handler?.removeMessages(MSG_LICK)
        if (!isWaiting() || moving.value == true) {
            handler?.postDelayed({ tryToMicPosition(seatIndex) }, 1000)
            return
        }
        if (checkNull()) {
            android.util.Log.e(TAG, "tryToThumbGuest: fail")
            handler?.postDelayed({ tryToMicPosition(seatIndex) }, 1000)
            return
        }
        disappear(seatIndex)
    }

    /**
     * Works like tryToMicPosition for THUMB, except that a running movement does not delay it.
     */
    fun tryToThumb() {
        handler?.removeMessages(MSG_LICK)
        if (!isWaiting()) {
            handler?.postDelayed({ tryToThumb() }, 1000)
            return
        }
        if (checkNull()) {
            android.util.Log.e(TAG, "tryToThumbGuest: fail")
            handler?.postDelayed({ tryToThumb() }, 1000)
            return
        }
        disappear(THUMB)
    }

    /**
     * Works like tryToThumb, for GUEST.
     */
    fun tryToThumbGuest() {
        handler?.removeMessages(MSG_LICK)
        if (!isWaiting()) {
            handler?.postDelayed({ tryToThumbGuest() }, 1000)
            return
        }
        if (checkNull()) {
            android.util.Log.e(TAG, "tryToThumbGuest: fail")
            handler?.postDelayed({ tryToThumbGuest() }, 1000)
            return
        }
        disappear(GUEST)
    }

    /**
     * 移动到队列中第一个椅子的位置，到达后执行送礼动画
     */
    fun executeChairSendGiftQueue() {
        // Waits in 1 s steps until the pet is idle, not moving and past ENTER; an empty queue then
        // does nothing. The head is only read here: doAfterFriendly removes it, and the return to
        // A calls this again for the next seat.
        if (checkNull() || !isWaiting() || currentPosition == 0 || moving.value == true) {
            handler?.postDelayed({ executeChairSendGiftQueue() }, 1000)
            PLog.logInfo(TAG, "Cannot execute at present queue")
            return
        }
        if (mPetSendGiftChairQueue.size > 0) {
            tryToMicPosition(mPetSendGiftChairQueue.get(0))
        }
    }

    /**
     * Duplicates are allowed; doAfterFriendly removes all copies of a seat at once.
     */
    fun addChairQueue(seatIndex: Int) {
        mPetSendGiftChairQueue.add(seatIndex)
    }

    fun removeChairFirstQueue() {
        if (mPetSendGiftChairQueue.size > 0) {
            mPetSendGiftChairQueue.removeAt(0)
        }
    }

    fun setFirstLineSeatAmount(firstLineSeatAmount: Int) {
        this.firstLineSeatAmount = firstLineSeatAmount
    }

    fun setPetSendGiftChairsNum(mPetSendGiftChairsNum: Int) {
        this.mPetSendGiftChairsNum = mPetSendGiftChairsNum
    }

    /**
     * Starts leaving: once the pet is idle and not moving, it plays bye, queues move_01 after it
     * and removes the pet's click listener; bye completion then calls runLeave. Without a role it
     * returns without retrying.
     */
    fun tryLeave() {
        if (checkNull()) {
            return
        }
        if (!isWaiting() || moving.value == true) {
            handler?.postDelayed({ tryLeave() }, 1000)
            return
        }
        val currentRole = gdxViewController?.getRole(petId)

        currentRole?.skeletonActor?.let {
            val animName = "bye"
            val animior = 1
            it.playAnimWithIntercept(animior, animName, false)
            it.playMixAnim(animior, "move_01")
        }

        gdxViewController?.removeClickListener(petId)

    }

    /**
     * 把礼物的感谢动画加入缓存，并在空闲时尝试播放
     */
    fun petReceiveGiftAndBeFriendly(
        controller: GdxViewController?,
        gift: ServerActionChat.ServerActionChatGift
    ) {
        // Uses the same waiting rule as onPetChange; the cached friendly entry takes the gift's
        // target id and thank word.
        if (checkNull() || !isWaiting() || currentPosition != A || moving.value == true || mPetSendGiftChairQueue.size > 0) {
            handler?.postDelayed(
                { petReceiveGiftAndBeFriendly(controller, gift) },
                1000
            )
            PLog.logInfo(TAG, "Cannot execute at present queue")
            return
        }
        controller?.addAnimInCache(
            PetRole.createCacheEntity(
                gift.target_id,
                gift.thank_word,
                "friendly"
            )
        )
        if ((!checkNull() && currentPosition == A) || moving.value == false || mPetSendGiftChairQueue.size == 0) {
            tryPollAnimCache()
        }
    }

    /**
     * The listener receives the new code before the field changes, so getCurrentPosition still
     * returns the old code inside the callback. Setting the same code again notifies nobody.
     */
    fun setCurrentPosition(position: Int) {
        if (position != currentPosition) {
            positionChangeListener?.onPetClick(position)
        }
        currentPosition = position
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    @Synchronized
    fun isWaiting(): Boolean {
        val result = when (currentAnimName) {
            "await_02", "await_01", "await_03" -> {
                true
            }
            else -> false
        }
        // An empty name counts as waiting, so the pet is treated as idle before any animation has
        // started.
        return result || currentAnimName.isEmpty()
    }

    fun onPause() {
    }

    /**
     * onGuestAction and onThumbAction fire once the pet is back at A from GUEST or THUMB;
     * onPraiseStart and onPraiseEnd fire when praise finishes at THUMB and at GUEST. All four are
     * posted to the main thread.
     */
    interface OnActionListener {
        fun onGuestAction()

        fun onThumbAction()

        fun onPraiseStart()

        fun onPraiseEnd()
    }

}

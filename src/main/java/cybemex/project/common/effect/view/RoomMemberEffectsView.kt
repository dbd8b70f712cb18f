/*
 * Shows one room member's effects inside a FrameLayout: GIF emotions and flight emojis, small
 * games, and dice and poker mini-games whose views it builds and sizes itself. Events enter
 * through dispatchEffect. game_new events go straight to handleGameEffect, while other events play
 * one at a time, with busy and eventCache holding later ones in arrival order. When an effect
 * ends, run() or releaseGameNew calls playNext, which takes the next cached event or posts the
 * idle task. mEffectsContext must be set before any dispatch, because timeouts, idle work and
 * fallback work are all posted through it.
 */
package cybemex.project.common.effect.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.R
import com.garteria.PLog
import com.garteria.ThreadToolKit

import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.emotion.EmotionManiFest

import unnamed.EventDispatchTask
import unnamed.MultiActionRunnable2
import unnamed.RoomEffectsRunnable
import unnamed.RoomMemberEffectTask

/**
 * The context passed to any constructor must be non-null, because the primary constructor applies
 * !! to it before handing it to FrameLayout. The view also implements Runnable, so it can be
 * posted or handed out as a finish callback that clears effect images and advances the queue.
 */
class RoomMemberEffectsView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context!!, attrs, defStyleAttr), Runnable {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Must be assigned before dispatchEffect, playNext, showGif or a game release runs. All of
     * them post or remove work through it, and reading a lateinit property before assignment
     * throws.
     */
    lateinit var mEffectsContext: RoomEffectsContext
    /**
     * Stays -1 until setPosition is called.
     */
    @JvmField
    var position: Int = -1

    /**
     * Both effect images are only removed and nulled in run(), just before the queue advances.
     */
    var effectImageOne: ImageView? = null
    var effectImageTwo: ImageView? = null
    /**
     * While either game view is non-null, a game is on screen and playNext returns without doing
     * anything. The queue only moves again once releaseGameNew or a type switch in dispatchEffect
     * has nulled both.
     */
    var diceView: RoomDiceView? = null
    var pokerCardView: RoomPokerCardView? = null
    @JvmField
    var dragonBallView:RoomDragonBallView?=null

    @JvmField
    var emojiView: ImageView? = null
    /**
     * Created lazily by the first showGif call, using the gifWidth and gifHeight current at that
     * moment. Later changes to these sizes do not resize a GIF view that already exists.
     */
    var gifView: RoomGifImageView? = null
    var gifHeight: Int = 0
    var gifWidth: Int = 0

    /**
     * True from the moment an effect starts until playNext runs. Non-game events that arrive while
     * it is true are queued instead of played.
     */
    @JvmField
    var busy: Boolean = false
    /**
     * FIFO queue: dispatchEffect appends at the end and playNext removes index 0.
     */
    val eventCache = ArrayList<RoomEffectEvent.RoomMemberEffect>()

    /**
     * Type of the effect now playing, or "" when idle. dispatchEffect compares it with the next
     * game_new type, so that a dice view is never reused for poker or the reverse.
     */
    @JvmField
    var currentType: String = ""
    /**
     * playNext removes this task before posting it again, so at most one copy from this view is
     * pending at a time.
     */
    private val idleTask = RoomEffectsRunnable(this, 1)

    /**
     * Pending timeout for the current game view. It is replaced each time a game event arrives.
     */
    var clearRunnable: GameNewClearRunnable? = null

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?) : this(context, null)

    /**
     * Builds the dice or poker view on first use, then restarts its timeout and applies the
     * event's action. For the member's own event, a lastResult containing "x" changes nothing on
     * screen. If no view of that game exists yet, playNext is called so the queue does not stay
     * blocked on this event.
     */
    fun handleGameEffect(effect: RoomEffectEvent.RoomMemberEffect) {
        when (effect.type) {
            "dice_v2" -> {
                if (effect.self) {
                    val text = effect.lastResult
                    if (text.contains("x")) {
                        if (diceView == null) playNext()
                        return
                    }
                }
                // create dice view
                if (diceView == null) {
                    EffectsUtils.removeViewFromGroup(diceView, this)
                    diceView = null
                    var inflater = LayoutInflater.from(context)
                    diceView = inflater.inflate(R.layout.layout_dice_game_new, null, false) as RoomDiceView
                    // The effect's width and height become the full background size, and the dice
                    // box is fitted inside it.
                    var bgWidth = effect.width
                    var bgHeight = effect.height
                    var layoutParams = FrameLayout.LayoutParams(bgWidth, bgHeight)
                    diceView?.layoutParams = layoutParams
                    this.addView(diceView)

                    diceView!!.gameType = effect.type

                    // 骰子
                    var layoutWidth: Int
                    // Fits a box with a 64:72 width-to-height ratio inside the background. For
                    // 640x900: 64*900=57600 > 72*640=46080, so the box is 640x720. For 640x600:
                    // 38400 < 46080, so the box is (64*600/72)=533 wide and 600 high.
                    var layoutHeight: Int
                    //宽比较小
                    if ((64 * bgHeight) > (72 * bgWidth)) {
                        layoutWidth = bgWidth
                        layoutHeight = (1.0f * 72 * bgWidth / 64).toInt()
                    }
                    //高比较小
                    else {
                        layoutWidth = (1.0f * 64 * bgHeight / 72).toInt()
                        layoutHeight = bgHeight
                    }
                    diceView?.layoutParams?.let {
                        it.width = layoutWidth
                        it.height = layoutHeight
                        (it as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                    }
                    // 骰子容器
                    layoutHeight = (50.0f * layoutWidth / 64).toInt()
                    // The container height is 50/64 of the box width. From here on, layoutHeight
                    // holds that value: a 640-wide box gives 500.
                    diceView?.newGameLayout?.let {
                        it.layoutParams?.let { layoutParams ->
                            layoutParams.width = layoutWidth
                            layoutParams.height = layoutHeight
                        }
                    }
                    // The status row takes 14/50 of the container height and its text 8/50, in
                    // pixels. A container of 500 gives a row of 140 and a text size of 80.
                    val centerHeight = (layoutHeight * 14.0f / 50).toInt()
                    diceView?.statusText?.let {
                        it.layoutParams?.let { layoutParams ->
                            layoutParams.height = centerHeight
                        }
                        it.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((layoutHeight * 8.0f / 50).toInt()).toFloat())
                    }

                    // Each die is 13/36 of the height left under the status row, with a width of
                    // 12.5/13 of that height. (500-140)*13/36=130 high and 130*12.5/13=125 wide.
                    val diceHeight = ((layoutHeight - centerHeight) * 13.0f / 36).toInt()
                    val diceWidth = (diceHeight * 12.5f / 13).toInt()

                    // All six dice get the same size in two places: in their layout params and
                    // through setSize. Both are set here, before anything is drawn.
                    diceView!!.dice1.layoutParams!!.width = diceWidth
                    diceView!!.dice1.layoutParams!!.height = diceHeight
                    diceView!!.dice1.setSize(diceWidth, diceHeight)
                    diceView!!.dice2.layoutParams!!.width = diceWidth
                    diceView!!.dice2.layoutParams!!.height = diceHeight
                    diceView!!.dice2.setSize(diceWidth, diceHeight)
                    diceView!!.dice3.layoutParams!!.width = diceWidth
                    diceView!!.dice3.layoutParams!!.height = diceHeight
                    diceView!!.dice3.setSize(diceWidth, diceHeight)
                    diceView!!.dice4.layoutParams!!.width = diceWidth
                    diceView!!.dice4.layoutParams!!.height = diceHeight
                    diceView!!.dice4.setSize(diceWidth, diceHeight)
                    diceView!!.dice5.layoutParams!!.width = diceWidth
                    diceView!!.dice5.layoutParams!!.height = diceHeight
                    diceView!!.dice5.setSize(diceWidth, diceHeight)
                    diceView!!.dice6.layoutParams!!.width = diceWidth
                    diceView!!.dice6.layoutParams!!.height = diceHeight
                    diceView!!.dice6.setSize(diceWidth, diceHeight)

                    // 头像
                    layoutHeight = 19 * layoutWidth / 64
                    // layoutHeight now holds the options row height, 19/64 of the box width (640
                    // gives 190). From it come a start margin of 20, a discard width of 360
                    // (reusing layoutWidth), a bottom margin of 30, a text size of 100px and an
                    // open-button width of 260. All of this uses integer division.
                    var layoutMarginStart = layoutHeight * 2 / 19
                    layoutWidth = layoutHeight * 36 / 19
                    // The casts to LinearLayout.LayoutParams hold only while these children sit in
                    // a LinearLayout in the inflated layout. Any other parent type throws
                    // ClassCastException.
                    diceView?.optionsLayout?.let {
                        it.layoutParams?.let { layoutParams ->
                            layoutParams.height = layoutHeight
                        }
                        (it.layoutParams as LinearLayout.LayoutParams).bottomMargin = layoutHeight * 3 / 19
                    }//头像的位置
                    diceView?.discardButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (layoutHeight * 10.0f / 19).toInt().toFloat())
                    diceView?.openButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (layoutHeight * 10.0f / 19).toInt().toFloat())
                    diceView?.openButton?.layoutParams?.let {
                        it.width = (layoutHeight * 26.0f / 19).toInt()
                        it.height = layoutHeight
                    }
                    diceView?.discardButton?.let {
                        it.layoutParams?.let { layoutParams ->
                            layoutParams.width = layoutWidth
                            layoutParams.height = layoutHeight
                        }
                        (it.layoutParams as LinearLayout.LayoutParams).setMarginStart(layoutMarginStart)
                    }//名字容器
                }

                // remove timeout runnable
                clearRunnable?.let { mEffectsContext.remove(it) }
                // Each game event cancels the previous timeout and posts a new one for
                // maxStayTime. The view is therefore released maxStayTime after the last event,
                // unless give_up releases it first.
                val runnable = GameNewClearRunnable(effect.position)
                clearRunnable = runnable
                mEffectsContext.post(runnable, effect.maxStayTime)

                // For pop_v2, only the member's own client shows the options row and updates the
                // dice, with the flag false. show updates the dice for everyone with the flag
                // true. give_up removes the view at once and advances the queue.
                if (TextUtils.equals(effect.action, "pop_v2")) {
                    diceView!!.optionsLayout?.visibility = if (effect.self) View.VISIBLE else View.INVISIBLE
                    if (effect.self) {
                        diceView!!.updateDice(effect.lastResult, false)
                    }
                } else if (TextUtils.equals(effect.action, "show")) {
                    diceView!!.optionsLayout?.visibility = if (effect.self) View.VISIBLE else View.INVISIBLE
                    diceView!!.updateDice(effect.lastResult, true)
                } else if (TextUtils.equals(effect.action, "give_up")) {
                    releaseGameNew(effect.position)
                    return
                }
            }

            "poker" -> {
                if (effect.self) {
                    val text = effect.lastResult
                    if (text.contains("x")) {
                        if (pokerCardView == null) playNext()
                        return
                    }
                }
                // create poker view
                if (pokerCardView == null) {
                    EffectsUtils.removeViewFromGroup(pokerCardView, this)
                    pokerCardView = null

                    var inflater = LayoutInflater.from(context)
                    // Same sizing scheme as the dice branch. Here the status view's type goes into
                    // gameContext, and only three cards are sized.
                    pokerCardView = inflater.inflate(R.layout.layout_poker_game_new, null, false) as RoomPokerCardView
                    var bgWidth = effect.width
                    var bgHeight = effect.height
                    var layoutParams = FrameLayout.LayoutParams(bgWidth, bgHeight)
                    pokerCardView?.layoutParams = layoutParams
                    this.addView(pokerCardView)
                    pokerCardView!!.gameContext = effect.type

                    // 扑克
                    var layoutWidth: Int
                    var layoutHeight: Int
                    //宽比较小
                    if ((64 * bgHeight) > (72 * bgWidth)) {
                        layoutWidth = bgWidth
                        layoutHeight = (1.0f * 72 * bgWidth / 64).toInt()
                    }
                    //高比较小
                    else {
                        layoutWidth = (1.0f * 64 * bgHeight / 72).toInt()
                        layoutHeight = bgHeight
                    }
                    pokerCardView?.layoutParams?.let {
                        it.width = layoutWidth
                        it.height = layoutHeight
                        (it as FrameLayout.LayoutParams).gravity = Gravity.CENTER
                    }
                    // 扑克容器
                    layoutHeight = (50.0f * layoutWidth / 64).toInt()
                    pokerCardView?.layoutContainer?.let {
                        it.layoutParams?.let { layoutParams ->
                            layoutParams.width = layoutWidth
                            layoutParams.height = layoutHeight
                        }
                    }
                    val centerHeight = (layoutHeight * 14.0f / 50).toInt()
                    pokerCardView?.statusText?.let {
                        it.layoutParams?.let { layoutParams ->
                            layoutParams.height = centerHeight
                        }
                        it.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((layoutHeight * 8.0f / 50).toInt()).toFloat())
                    }

                    // Cards take 22/36 of the height under the status row, with a width of 17/22
                    // of that height. (500-140)*22/36=220 high and 220*17/22=170 wide.
                    val cardHeight = ((layoutHeight - centerHeight) * 22.0f / 36).toInt()
                    val cardWidth = (cardHeight * 17.0f / 22).toInt()

                    pokerCardView!!.cardOne.layoutParams!!.width = cardWidth
                    pokerCardView!!.cardOne.layoutParams!!.height = cardHeight
                    pokerCardView!!.cardOne.cardWidth = cardWidth
                    pokerCardView!!.cardOne.cardHeight = cardHeight
                    pokerCardView!!.cardTwo.layoutParams!!.width = cardWidth
                    pokerCardView!!.cardTwo.layoutParams!!.height = cardHeight
                    pokerCardView!!.cardTwo.cardWidth = cardWidth
                    pokerCardView!!.cardTwo.cardHeight = cardHeight
                    pokerCardView!!.cardThree.layoutParams!!.width = cardWidth
                    pokerCardView!!.cardThree.layoutParams!!.height = cardHeight
                    pokerCardView!!.cardThree.cardWidth = cardWidth
                    pokerCardView!!.cardThree.cardHeight = cardHeight

                    // 头像
                    layoutHeight = 19 * layoutWidth / 64
                    var layoutMarginStart = layoutHeight * 2 / 19
                    layoutWidth = layoutHeight * 36 / 19
                    pokerCardView?.optLayout?.let {
                        it.layoutParams?.let { layoutParams ->
                            layoutParams.height = layoutHeight
                        }
                        (it.layoutParams as LinearLayout.LayoutParams).bottomMargin = layoutHeight * 3 / 19
                    }//头像的位置
                    pokerCardView?.discardButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (layoutHeight * 10.0f / 19).toInt().toFloat())
                    pokerCardView?.openButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (layoutHeight * 10.0f / 19).toInt().toFloat())
                    pokerCardView?.openButton?.layoutParams?.let {
                        it.width = (layoutHeight * 26.0f / 19).toInt()
                        it.height = layoutHeight
                    }
                    pokerCardView?.discardButton?.let {
                        it.layoutParams?.let { layoutParams ->
                            layoutParams.width = layoutWidth
                            layoutParams.height = layoutHeight
                        }
                        (it.layoutParams as LinearLayout.LayoutParams).setMarginStart(layoutMarginStart)
                    }//名字容器
                }

                // remove timeout runnable
                clearRunnable?.let { mEffectsContext.remove(it) }
                // As with the dice, the poker view's lifetime is restarted by each poker event and
                // ends maxStayTime after the last one.
                val runnable = GameNewClearRunnable(effect.position)
                clearRunnable = runnable
                mEffectsContext.post(runnable, effect.maxStayTime)

                if (TextUtils.equals(effect.action, "pop_v2")) {
                    pokerCardView!!.optLayout?.visibility = if (effect.self) View.VISIBLE else View.INVISIBLE
                    if (effect.self) {
                        pokerCardView!!.bindCards(effect.lastResult, false)
                    }
                } else if (TextUtils.equals(effect.action, "show")) {
                    pokerCardView!!.optLayout?.visibility = if (effect.self) View.VISIBLE else View.INVISIBLE
                    pokerCardView!!.bindCards(effect.lastResult, true)
                } else if (TextUtils.equals(effect.action, "give_up")) {
                    releaseGameNew(effect.position)
                    return
                }
            }
        }
    }
    // 结束动画
    fun releaseGameNew(position: Int) {
        // Both game views are removed and nulled before playNext is called. Otherwise playNext's
        // guard would return, and the queue would stay stuck behind the ended game.
        EffectsUtils.removeViewFromGroup(pokerCardView, this)
        pokerCardView = null
        // remove dice view
        EffectsUtils.removeViewFromGroup(diceView, this)
        diceView = null
        clearRunnable?.let { mEffectsContext.remove(it) }
        // call outside then play next
        mEffectsContext.recordManualReleaseByGameNew(position)
        playNext()
    }

    /**
     * Creates the GIF view only once and reapplies the task's scale on every call. Playback itself
     * runs through the posted dispatch task. Any exception during setup is printed and sent to
     * postFallback instead of reaching the caller.
     */
    fun showGif(task: RoomGifImageView.Task) {
        try {
            if (gifView == null) {
                gifView = RoomGifImageView(context)
                // solve sizes
                var layoutParams = FrameLayout.LayoutParams(gifWidth, gifHeight)
                // This view is passed as the finish listener. Its run() removes the effect images
                // and calls playNext.
                gifView!!.setFinishListener(this)
                layoutParams.gravity = Gravity.CENTER
                gifView!!.layoutParams = layoutParams
                addView(gifView)
                PLog.logInfo("RoomMemberEffectsView", "create a new GifView")
            }
            gifView?.let {
                it.scaleX = task.scale
                it.scaleY = task.scale
            }
            mEffectsContext.post(EventDispatchTask(7, this, task))
        } catch (e: Exception) {
            e.printStackTrace()
            postFallback()
        }
    }

    /**
     * Advances the queue: it clears busy and currentType, then either replays the oldest cached
     * event or, if the cache is empty, reposts the idle task. It does nothing while a dice or
     * poker view is still on screen.
     */
    fun playNext() {
        if (diceView != null || pokerCardView != null) return
        currentType = ""
        busy = false
        if (eventCache.isEmpty()) {
            mEffectsContext.remove(idleTask)
            if (diceView != null || pokerCardView != null) return
            mEffectsContext.post(idleTask)
        } else {
            // The event is dispatched with busy already false, so dispatchEffect plays it at once
            // instead of queuing it again.
            val event = eventCache.removeAt(0)
            PLog.logInfo("RoomMemberEffectsView", "use event from cache")
            dispatchEffect(event)
        }
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun getPosition(): Int {
        return position
    }

    /**
     * Posts a RoomEffectsRunnable with mode 2. showGif uses this when GIF setup throws, and
     * dispatchEffect uses it when no small game is found for a type.
     */
    fun postFallback() {
        mEffectsContext.post(RoomEffectsRunnable(this, 2))
    }

    /** Plays a flight emoji's GIF bytes at its own size (RoomMemberEffectTask action 0). */
    fun tryStartGifPlayerInner(bytes: ByteArray, effect: RoomEffectEvent.RoomMemberEffect) {
        showGif(RoomGifImageView.Task(bytes, effect.repeatTime, effect.duration, 1.0f))
    }

    /** Plays a room emotion's GIF bytes at the emotion's scale (RoomMemberEffectTask action 3). */
    fun tryStartGifPlayerInner(bytes: ByteArray, effect: RoomEffectEvent.RoomMemberEffect, emotion: EmotionManiFest.Emotion) {
        showGif(RoomGifImageView.Task(bytes, effect.repeatTime, effect.duration, emotion.scaleAndroid))
    }

    /**
     * game_new events skip the queue and the busy check and go straight to handleGameEffect, but
     * they still set busy, so that other events queue behind the game. A new game type discards
     * the current dice and poker views, so the next handleGameEffect builds a fresh view.
     */
    fun dispatchEffect(event: RoomEffectEvent.RoomMemberEffect) {
        if (TextUtils.equals(event.eventType, "game_new")) {
            busy = true
            if (!TextUtils.equals(currentType, event.type)) {
                EffectsUtils.removeViewFromGroup(diceView, this)
                diceView = null
                EffectsUtils.removeViewFromGroup(pokerCardView, this)
                pokerCardView = null
            }
            currentType = event.type
            handleGameEffect(event)
            return
        }

        // Other events are queued while busy. Otherwise busy and currentType are set first, and
        // the effect is started on a worker thread by eventType: room_Emotion runs action 3,
        // small_game runs the game found in the context, and flight_emoji runs action 0.
        if (busy) {
            eventCache.add(event)
            PLog.logInfo("RoomMemberEffectsView", "add event into cache")
        } else {
            busy = true
            currentType = event.type
            if (TextUtils.equals(event.eventType, "room_Emotion")) {
                ThreadToolKit.runOnWorker(RoomMemberEffectTask(event, this, 3))
            } else if (TextUtils.equals(event.eventType, "small_game")) {
                // A small_game type with no registered game in the context goes to postFallback
                // instead of starting a worker.
                var game = mEffectsContext.getSmallGame(event.type)
                if (game == null) {
                    postFallback()
                } else {
                    // solve small game
                    ThreadToolKit.runOnWorker(MultiActionRunnable2(game, 24, event, this))
                }
            } else if (TextUtils.equals(event.eventType, "flight_emoji")) {
                // solve flight emoji
                ThreadToolKit.runOnWorker(RoomMemberEffectTask(event, this, 0))
            } else if (TextUtils.equals(event.eventType, "game_new")) {
                handleGameEffect(event)
            }
        }
    }

    /**
     * Detaching drops every child effect view, empties the cache and resets busy and currentType.
     * An event dispatched afterwards starts from an idle state.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EffectsUtils.removeViewFromGroup(diceView, this)
        diceView = null
        EffectsUtils.removeViewFromGroup(pokerCardView, this)
        pokerCardView = null
        EffectsUtils.removeViewFromGroup(gifView, this)
        gifView = null
        eventCache.clear()
        busy = false
        currentType = ""
        PLog.logInfo("RoomMemberEffectsView", "clear effectsView")
    }

    /**
     * Called when an effect finishes, as the GIF finish listener or when posted. It removes both
     * effect images and then advances the queue.
     */
    override fun run() {
        EffectsUtils.removeViewFromGroup(effectImageOne, this)
        EffectsUtils.removeViewFromGroup(effectImageTwo, this)
        effectImageOne = null
        effectImageTwo = null

        playNext()
    }

    /**
     * Holds the position captured when the timeout was posted, so the release recorded on timeout
     * belongs to that event's member position.
     */
    inner class GameNewClearRunnable(private val position: Int) : Runnable {

        override fun run() {
            releaseGameNew(position)
        }
    }
}

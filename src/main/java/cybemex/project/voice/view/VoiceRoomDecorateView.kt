/*
 * Shows one draggable 70dp image of a room decoration inside this FrameLayout and plays its frame
 * animations. initData resets the start position and calls setDecorate, which builds and attaches
 * the inner RoomDecorateImageView the first time and otherwise swaps the animation only when the
 * type string changes. Frame loading is posted through a SafeCoroutineDispatcher. While the image
 * is dragged, touch state goes to the VoiceRoomSlide set by setViewContext and slide events go to
 * the default EventBus. On release it plays the one-shot run animation and then returns to the
 * looping idle one.
 */
package cybemex.project.voice.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import org.greenrobot.eventbus.EventBus
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.voice.component.VoiceRoomSlide
import unnamed.MessageFormatUtil

class VoiceRoomDecorateView : FrameLayout {
    private val TAG = "VoiceRoomDecorateView"

    /**
     * lastX and lastY do two jobs: they are the image's start margins when it is created, and then
     * the last raw touch point during a drag.
     */
    private var lastX: Int = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(140F)
    private var lastY: Int = ScreenUtils.dip2px(60F)

    private var mContext: Context? = null
    private var mViewContext: VoiceRoomSlide? = null
    private var mDecorateImageView: RoomDecorateImageView? = null
    private var mSafeHandler: SafeCoroutineDispatcher? = null

    companion object {
        /**
         * Lives in the companion, so one flag is shared by every instance; initData sets it and
         * clean clears it.
         */
        var isShow = false

        fun getIsShow(): Boolean {
            return isShow
        }
    }


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }


    /**
     * 映入base资源
     */
    private fun init(context: Context) {
        initBase(context)
    }

    private fun initBase(context: Context) {
        mContext = context
        mSafeHandler = SafeCoroutineDispatcher()
    }

    /**
     * 创建并且映入这个view
     * 初始化的时候调用
     */
    private fun createAndAddDecorImageView() {
        // Margins come from lastX and lastY, so initData must reset them before this runs.
        // Otherwise a rebuilt image starts at the last touch point.
        val layoutParams = LayoutParams(ScreenUtils.dip2px(70F), ScreenUtils.dip2px(70F))
        layoutParams.leftMargin = lastX
        layoutParams.topMargin = lastY
        layoutParams.gravity = Gravity.TOP
        val imageView = RoomDecorateImageView(context)
        this.mDecorateImageView = imageView
        imageView.layoutParams = layoutParams
        // setOnTouch also adds the image as a child of this layout, so this is the step that
        // attaches it.
        setOnTouch(imageView)
    }

    /**
     * 设置显示的
     */
    private fun setDecorImageType(type: String) {
        // Frames are decoded inside the posted block, not here. mSafeHandler is created in init,
        // so this is not skipped after construction.
        mSafeHandler?.postSafely {
            mDecorateImageView?.setDecorAnim(type, true)
        }
    }


    /**
     *  点击事件，处理拖动
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setOnTouch(decorImageView: RoomDecorateImageView) {
        this.addView(decorImageView)
        decorImageView.setOnTouchListener { _, event ->
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()
            when (event.action) {
                // No position change here. lastX and lastY are overwritten below, so the first
                // MOVE delta is measured from the down point.
                MotionEvent.ACTION_DOWN -> {
                    mViewContext?.updateTouchSpeakingStatus(true)
                    MessageFormatUtil.postVoiceSlide(false, EventBus.getDefault())
                }
                MotionEvent.ACTION_MOVE -> {
                    // Example: last raw x 500 and new x 520 give dx 20, so an image at x 300 moves
                    // to x 320.
                    val dx: Int = x - lastX
                    val dy: Int = y - lastY
                    var left = decorImageView.x + dx
                    var top = decorImageView.y + dy
                    //需要检测边界问题
                    if (left < 0) {
                        left = 0f
                    } else if (left > width - decorImageView.width) {
                        left = (width - decorImageView.width).toFloat()
                    }
                    if (top < 0) {
                        top = 0f
                    } else if (top + decorImageView.height > height) {
                        top = (height - decorImageView.height).toFloat()
                    }
                    // Moves the view through x and y, not its margins, so the layout margins keep
                    // their start values.
                    decorImageView.x = left
                    decorImageView.y = top
                    mViewContext?.updateTouchSpeakingStatus(true)
                    MessageFormatUtil.postVoiceSlide(false, EventBus.getDefault())
                }
                MotionEvent.ACTION_UP -> {
                    // Only a real release plays the run animation; CANCEL below only restores the
                    // touch and slide state.
                    decorImageView.startRun()
                    mViewContext?.updateTouchSpeakingStatus(false)
                    MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault())
                }
                MotionEvent.ACTION_CANCEL -> {
                    mViewContext?.updateTouchSpeakingStatus(false)
                    MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault())
                }
            }
            // Stored for every action, so the next MOVE computes its delta from this event.
            lastX = x
            lastY = y
            // Returning true consumes the whole gesture, so MOVE and UP keep arriving at this
            // listener.
            true
        }
    }


    /**
     * 设置属性
     */
    fun setViewContext(mViewContext: VoiceRoomSlide?) {
        this.mViewContext = mViewContext
    }

    /**
     * 初始化数据
     */
    fun initData(type: String) {
        // Resets the start point only for an image that gets created later. An existing image
        // keeps its dragged position because setDecorate then only swaps the animation.
        isShow = true
        lastX = ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(140F)
        lastY = ScreenUtils.dip2px(60F)
        setDecorate(type)
    }


    /**
     * 设置房间装饰
     */
    fun setDecorate(type: String) {
        // needReplace is false for the same type, so calling again with an unchanged type does
        // nothing.
        if (mDecorateImageView != null) {
            if (mDecorateImageView!!.needReplace(type)) {
                clearHeadDecorateInner()
                setDecorImageType(type)
            }
        } else {
            createAndAddDecorImageView()
            setDecorImageType(type)
        }
    }

    /**
     * 清除所有的动画以及状态
     */
    fun clean() {
        // Removing the child detaches it, which stops its frame drawable through
        // onDetachedFromWindow. Nulling the field makes the next setDecorate build a fresh image.
        isShow = false
        this.removeView(mDecorateImageView)
        clearHeadDecorateInner()
        mDecorateImageView = null
    }

    fun clearHeadDecorateInner() {
        // Acts only while the image is attached. clearAnimation clears a view animation; the frame
        // drawable is replaced by the posted setDecorAnim.
        if (mDecorateImageView != null) {
            if (mDecorateImageView!!.parent != null) {
                //清除动画
                mDecorateImageView!!.clearAnimation()
            }
        }
    }

    /**
     * 这个view主要是
     * 展示idle动画和run动画的
     * 处理run idle的切换
     */
    class RoomDecorateImageView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        int: Int = 0
    ) : AppCompatImageView(
        context!!,
        attrs,
        int
    ) {

        companion object {
            private const val TAG = "RoomDecorateImageView"
        }


        /**
         * Decoration type used by needReplace and looked up by startIdle and startRun.
         */
        private var mCurHeadDecorType: String? = null
        /**
         * Used only to schedule the switch back to idle after a run animation.
         */
        private var mSafeHandler = SafeCoroutineDispatcher()
        private var isRepeat = true

        /**
         * 播放动画
         */
        private fun start() {
            // Restarts the current frame drawable when the view is attached again, and skips it if
            // it is already running.
            if (drawable != null) {
                if (drawable is AnimationDrawable) {
                    val ad: AnimationDrawable = drawable as AnimationDrawable
                    if (!ad.isRunning) {
                        ad.start()
                        PLog.d(TAG, "start animation")
                    }
                }
            }
        }

        /**
         * 暂停动画
         */
        private fun stop() {
            if (drawable != null) {
                if (drawable is AnimationDrawable) {
                    val ad: AnimationDrawable = drawable as AnimationDrawable
                    ad.stop()
                    PLog.d(TAG, "stop animation")
                }
            }
        }


        /**
         * 是否需要替换head装饰
         */
        fun needReplace(roomDecorate: String?): Boolean {
            // TextUtils.equals treats two nulls as equal, but an empty string against null counts
            // as a change.
            return !TextUtils.equals(roomDecorate, mCurHeadDecorType)
        }

        /**
         * 挂在的时候播放，反之，则暂停
         * 取决于是否在显示
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            start()
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            stop()
        }

        /**
         * 房间装扮
         */
        fun setDecorAnim(roomDecorate: String?, isRepeat: Boolean) {
            // The type is stored before loading, so needReplace reports no change for it even if
            // no frames load.
            this.mCurHeadDecorType = roomDecorate
            startIdle()
        }

        /**
         * 设置repeat
         */
        fun setRepeat(repeat: Boolean) {
            isRepeat = repeat
        }


        /**
         *  开始idle动画。
         */
        fun startIdle() {
            // An empty type does nothing. A type missing from the manifest calls
            // RefreshRoomDecorate(null). A missing idle list or zero decoded frames leaves the
            // previous drawable showing.
            try {
                if (!TextUtils.isEmpty(mCurHeadDecorType)) {
                    PLog.d(TAG, "startAnim $mCurHeadDecorType")
                    val headDecorManifNew =
                        EffectsMainFestManager.RoomDecorateFestItem(mCurHeadDecorType)
                    if (headDecorManifNew == null) {
                        EffectsManager.RefreshRoomDecorate(null)
                        return
                    }
                    val animate = headDecorManifNew.animate
                    if (animate == null || animate.idle == null) {
                        return
                    }

                    PLog.d(TAG, "json: " + GsonParser.toJsonOrEmpty(animate))
                    val animationDrawable = AnimationDrawable()
                    // Idle loops forever, unlike the one-shot run animation.
                    animationDrawable.isOneShot = false
                    for (p in headDecorManifNew.animate.idle) {
                        // Frames whose stream cannot be opened are skipped, so the animation can
                        // have fewer frames than the list.
                        val inputStream = EffectsManager.GetRoomDecorateInputStream(p.remote) ?: continue
                        // use closes the stream after decoding, even when decoding throws.
                        val d = inputStream.use { Drawable.createFromResourceStream(
                            resources,
                            null,
                            inputStream,
                            "src",
                            null
                        ) }
                        // Every frame gets the same repeatIFS duration. A null decode makes d!!
                        // throw; the catch below drops the whole animation and keeps the old
                        // drawable.
                        animationDrawable.addFrame(d!!, headDecorManifNew.animate.repeatIFS.toInt())
                    }

                    if (animationDrawable.numberOfFrames == 0) {
                        PLog.d(TAG, "setMarginStart = " + headDecorManifNew.animate)
                        return
                    }

                    setImageDrawable(animationDrawable)
                    animationDrawable.start()
                    PLog.d(TAG, "setMarginStart = " + headDecorManifNew.animate)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same loading rules as startIdle but from the run list, played once. It then schedules
         * startIdle for when the run animation ends.
         */
        fun startRun() {
            try {
                if (!TextUtils.isEmpty(mCurHeadDecorType)) {
                    PLog.d(TAG, "startAnim $mCurHeadDecorType")
                    val headDecorManifNew =
                        EffectsMainFestManager.RoomDecorateFestItem(mCurHeadDecorType)
                    if (headDecorManifNew == null) {
                        EffectsManager.RefreshRoomDecorate(null)
                        return
                    }
                    val animate = headDecorManifNew.animate
                    if (animate == null || animate.run == null) {
                        return
                    }

                    PLog.d(TAG, "json: " + GsonParser.toJsonOrEmpty(animate))
                    val animationDrawable = AnimationDrawable()
                    animationDrawable.isOneShot = true
                    for (p in headDecorManifNew.animate.run) {
                        val inputStream = EffectsManager.GetRoomDecorateInputStream(p.remote) ?: continue
                        val d = inputStream.use { Drawable.createFromResourceStream(
                            resources,
                            null,
                            inputStream,
                            "src",
                            null
                        ) }
                        animationDrawable.addFrame(d!!, headDecorManifNew.animate.repeatIFS.toInt())
                    }

                    if (animationDrawable.numberOfFrames == 0) {
                        PLog.d(TAG, "setMarginStart = " + headDecorManifNew.animate)
                        return
                    }

                    setImageDrawable(animationDrawable)
                    animationDrawable.start()
                    PLog.d(TAG, "setMarginStart = " + headDecorManifNew.animate)
                    // Total run length. Example: 5 frames at 60 ms each delay the switch back to
                    // idle by 300 ms.
                    var duration: Long = 0
                    for (i in 0 until animationDrawable.numberOfFrames) {
                        duration += animationDrawable.getDuration(i).toLong()
                    }
                    mSafeHandler.resume()
                    // run动画结束后切回idle动画
                    mSafeHandler.postDelaySafely({
                        startIdle()
                    }, duration)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}

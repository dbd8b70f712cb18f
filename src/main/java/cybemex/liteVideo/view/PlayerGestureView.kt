/*
 * Turns touches on a video surface into two gestures: a confirmed single tap calls the play/pause
 * listener, and a double tap calls the like listener after showing an animated liked icon at the
 * touch point. Both constructors install the same touch listener, which passes every event to the
 * shared gestureDetector and consumes it. Each double tap adds its own icon child that removes
 * itself once its animation set ends, so rapid taps give separate, overlapping icons.
 */
package cybemex.liteVideo.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import java.util.Random
import cybemex.liteVideo.R

class PlayerGestureView : FrameLayout {

    companion object {

        const val DEFAULT_MODE = 0
    }

    private var playPauseListener: OnPlayPauseListener? = null

    private var likeListener: OnLikeListener? = null

    /**
     * Width and height in pixels of each liked icon.
     */
    private val iconSize = 330

    /**
     * One of these tilt angles is picked at random for each double tap.
     */
    private val rotationAngles = intArrayOf(-30, 0, 30)

    val gestureDetector: GestureDetector = GestureDetector(object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val likeView = ImageView(context)
            likeView.setImageResource(R.drawable.ic_player_liked)
            addView(likeView)
            val layoutParams = FrameLayout.LayoutParams(iconSize, iconSize)
            // The icon is centred horizontally on the tap and its bottom edge sits at the tap
            // point, e.g. a tap at (500, 800) gives left margin 335 and top margin 470.
            layoutParams.leftMargin = e.x.toInt() - iconSize / 2
            layoutParams.topMargin = e.y.toInt() - iconSize
            likeView.layoutParams = layoutParams
            val sets = AnimationSet(true)

            //先摇摆
            var rotateAnim: Animation
            val angle = rotationAngles[Random().nextInt(rotationAngles.size)].toFloat()
            // A zero duration applies the random tilt at once instead of animating it.
            rotateAnim = RotateAnimation(0f, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnim!!.duration = 0
            sets.addAnimation(rotateAnim)

            //渐渐变小
            val smallAnim = ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            // Timeline: in the first 100 ms the icon shrinks from 2x to 1x while fading in; it
            // then holds until 300 ms, and over the next 500 ms it grows to 1.8x, fades out and
            // rises, so the whole set lasts 800 ms.
            smallAnim!!.startOffset = 0
            smallAnim!!.interpolator = DecelerateInterpolator()
            smallAnim!!.duration = 100
            sets.addAnimation(smallAnim)

            //渐显
            val alphaInAnim = AlphaAnimation(0.0f, 1.0f)
            alphaInAnim!!.duration = 100
            alphaInAnim!!.startOffset = 0
            sets.addAnimation(alphaInAnim)

            //渐渐放大
            val bigAnim = ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            bigAnim!!.startOffset = 300
            bigAnim!!.interpolator = DecelerateInterpolator()
            bigAnim!!.duration = 500
            sets.addAnimation(bigAnim)
            val alphaOutAnim = AlphaAnimation(1.0f, 0.0f)
            alphaOutAnim!!.duration = 500
            alphaOutAnim!!.startOffset = 300
            sets.addAnimation(alphaOutAnim)
            //向上飞的效果
            val player = TranslateAnimation(0f, 0f, 0f, -400f)
            player!!.duration = 500
            player!!.interpolator = DecelerateInterpolator()
            player!!.startOffset = 300
            sets.addAnimation(player)
            sets.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // Removal is posted rather than done inside onAnimationEnd, so the child is
                    // not removed while the animation callback is still running.
                    val handler = Handler()
                    handler.post(Runnable {
                        likeView.clearAnimation()
                        removeView(likeView)
                    })
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })

            likeView.startAnimation(sets)

            // The listener fires as the animation starts, not when it ends.
            likeListener?.onLike()

            return true
        }

        // Fires only after the double-tap timeout passes without a second tap, so a double tap
        // never also toggles playback.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            playPauseListener?.onPlayPause()
            return true
        }
    })

    constructor(context: Context) : super(context) {
        // Returning true consumes every event, so the detector receives the whole gesture whatever
        // onTouchEvent reports.
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    /**
     * Passing null stops like notifications.
     */
    fun setOnLikeListener(listener: OnLikeListener?) {
        likeListener = listener
    }

    fun setOnPlayPauseListener(listener: OnPlayPauseListener?) {
        playPauseListener = listener
    }

    fun interface OnLikeListener {
        fun onLike()
    }

    fun interface OnPlayPauseListener {
        fun onPlayPause()
    }
}

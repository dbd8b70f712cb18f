/*
 * Shows a draggable overlay inside the given root view that displays speaker avatars with a
 * speaking animation: the newest speaker slides in at full size, and the one before it is shrunk,
 * faded and shifted. Each add call is posted to the handler, where addInner chooses between adding
 * a first item, demoting the current speaker and evicting the previous one. A one-second gate
 * drops new speakers that arrive too soon, and each item removes itself five seconds after its
 * last refresh. Item views are cached by uid and reused, and destroy releases the handler and
 * clears every view and map.
 */
package cybemex.project.hig.sud.view

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils
import com.mirezo.action.Destroyable
import cybemex.project.common.utils.SafeHandler
import unnamed.CommonHelper

class SudSpeakViewManager(private val rootView: ViewGroup) : Destroyable {

    private val TAG = "HIGSpeakView"

    /**
     * Set once the first item is attached, so the default position from updateDefaultViewLocation
     * is applied only once; destroy clears it.
     */
    private var mLocation = false
    /**
     * Delay before an item removes itself; add, addMessage and moveMessage restart it.
     */
    private val STAY_TIME_MAX = 5000L
    /**
     * How long the gate stays closed after an accepted add, during which a different speaker is
     * dropped.
     */
    private val STAY_TIME_MIN = 1000L
    private val TRANS_TIME = 500L

    private val CONTAINER_HEIGHT = ScreenUtils.dip2px(90f)
    private val CONTAINER_WIDTH = ScreenUtils.dip2px(100f)
    private val ITEM_HEIGHT = ScreenUtils.dip2px(50f);

    /**
     * Scale and alpha of the previous speaker; moveMessage also uses it to shift that item left by
     * (1 - 0.6) * 100dp / 2 = 20dp and up by 0.4 * 40dp / 2 = 8dp.
     */
    private val ITEM_CHANGE = 0.6f

    private var mSpeaker = ""
    private var mLastSpeaker = ""

    private val mContainer: ViewGroup
    /**
     * Cache of inflated item views keyed by uid; entries are kept after removal so a returning
     * speaker reuses its view.
     */
    private val mItemViews = HashMap<String, View>()
    /**
     * Pending self-removal task per uid, kept so it can be cancelled when the timer restarts.
     */
    private val mItemViewRemoveRunnable = HashMap<String, Runnable>()

    private var mCanShowAnotherItem = true;
    private val mSafeHandler = SafeHandler()

    private val mChangeCanShowStatus = Runnable {
        allowAnotherItem(this)
    }

    private var mSpeakViewLocation = ""
    /**
     * Raw screen coordinates of the previous touch event, used to compute drag deltas.
     */
    private var lastX = 0
    private var lastY = 0


    /**
     * Null uids are ignored, and the work is posted so that every state change runs through
     * mSafeHandler.
     */
    fun add(uid: String?) {
        uid?.let {
            mSafeHandler.post {
                if (TextUtils.equals(it, mSpeaker)) {
                    // the current speaker keeps talking: only extend its display time
                    resetCanShowAnotherItemTime()
                    resetRemoveItemTime(it)
                } else if (mCanShowAnotherItem) {
                    // Closing the gate first means the next different speaker within one second is
                    // dropped.
                    resetCanShowAnotherItemTime()
                    addInner(it)
                } else {
                    CommonHelper.logInfoConcatenated("drop speaker:", it, TAG)
                }
            }
        }
    }

    init {
        mContainer = LayoutInflater.from(rootView.context).inflate(R.layout.layout_hig_speak_view, rootView, false) as ViewGroup
        rootView.addView(mContainer)
        // Every event updates lastX and lastY, but only ACTION_MOVE moves the container. Returning
        // true consumes the whole gesture so MOVE events keep arriving.
        mContainer.setOnTouchListener { _, event ->
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()

            if (event.action == MotionEvent.ACTION_MOVE) {
                val dX = x - lastX
                val dY = y - lastY
                var newX = mContainer.x + dX
                var newY = mContainer.y + dY
                // Clamps the container inside rootView; e.g. with a 1080px root and a 300px
                // container, newX = 900 becomes 780.
                if (newX < 0) {
                    newX = 0f
                } else if (newX > rootView.width - mContainer.width) {
                    newX = (rootView.width - mContainer.width).toFloat()
                }

                if (newY < 0) {
                    newY = 0f
                } else if (newY + mContainer.height > rootView.height) {
                    newY = (rootView.height - mContainer.height).toFloat()
                }
                mContainer.x = newX
                mContainer.y = newY
            }
            lastX = x
            lastY = y
            true
        }
    }

    /**
     * mSpeaker is the full-size item and mLastSpeaker the shrunk one, and either may already have
     * been cleared by its removal timer.
     */
    private fun addInner(uid: String) {
        if (TextUtils.isEmpty(mSpeaker)) {
            // 第一个Item
            addMessage(uid)
        } else {
            if (!TextUtils.isEmpty(mLastSpeaker)) {
                // 已有两个Item
                removeMessage(mLastSpeaker)
                moveMessage(mSpeaker)
                addMessage(uid)
            } else {
                // 第二个Item
                moveMessage(mSpeaker)
                addMessage(uid)
            }
        }
    }

    /**
     * addView returns the same cached view on each call, so the repeated calls all configure one
     * item.
     */
    private fun addMessage(uid: String) {
        mSpeaker = uid
        startSpeakAnim(addView(uid)?.findViewById<ImageView>(R.id.speaking_anim))
        PicassoUtils.loadThumbnail(null, uid, addView(uid)?.findViewById<ImageView>(R.id.speaking_head), R.mipmap.default_head)
        // Starts the item at the container's bottom edge and slides its translationY to 90dp -
        // 50dp = 40dp.
        addView(uid)?.x = 0f
        addView(uid)?.y = CONTAINER_HEIGHT.toFloat()
        addView(uid)?.apply {
            animate()
                    .translationY(CONTAINER_HEIGHT.toFloat() - ITEM_HEIGHT)
                    .setDuration(TRANS_TIME)
                    .start()
        }
        resetRemoveItemTime(uid)
    }

    /**
     * Pins the item where the slide-in ends, then animates it to the smaller, faded state.
     */
    private fun moveMessage(uid: String) {
        mLastSpeaker = uid
        stopSpeakAnim(addView(uid)?.findViewById<ImageView>(R.id.speaking_anim))
        addView(uid)?.y = CONTAINER_HEIGHT.toFloat() - ITEM_HEIGHT
        addView(uid)?.apply {
            animate()
                    .translationX(0f - (1 - ITEM_CHANGE) * CONTAINER_WIDTH / 2)
                    .translationY(0f - (1 - ITEM_CHANGE) * (CONTAINER_HEIGHT - ITEM_HEIGHT) / 2)
                    .setDuration(TRANS_TIME)
                    .alpha(ITEM_CHANGE)
                    .scaleX(ITEM_CHANGE)
                    .scaleY(ITEM_CHANGE)
                    .start()
        }
        // Restarts the timer, so a demoted speaker stays for another five seconds.
        resetRemoveItemTime(uid)
    }

    /**
     * Removal timers call this for any uid, so a slot is cleared only if it still holds that uid.
     */
    private fun removeMessage(uid: String) {

        if (TextUtils.equals(mSpeaker, uid)) {
            mSpeaker = ""
        }
        if (TextUtils.equals(mLastSpeaker, uid)) {
            mLastSpeaker = ""
        }

        stopSpeakAnim(addView(uid)?.findViewById<ImageView>(R.id.speaking_anim))
        removeView(uid)
    }

    /**
     * Gets the cached view or inflates a new one, and attaches it if it is detached. It also makes
     * the container visible and applies the default location on the first attach.
     */
    private fun addView(uid: String): View? {
        var targetView = mItemViews[uid]
        if (targetView == null) {
            targetView = LayoutInflater.from(mContainer.context).inflate(R.layout.layout_hig_speak_view_item, mContainer, false)
            mItemViews[uid] = targetView
        }
        if (targetView?.parent == null) {
            mContainer.addView(targetView)
        }
        if (!mLocation) {
            updateDefaultViewLocation()
            mLocation = true
        }
        mContainer.visibility = View.VISIBLE
        return targetView
    }

    private fun removeView(uid: String) {
        val targetView = mItemViews[uid]
        if (targetView != null && targetView.parent != null) {
            mContainer.removeView(targetView)
            // Restores the full size and opacity that moveMessage changed, so a reused view starts
            // fresh.
            targetView.scaleX = 1.0f
            targetView.scaleY = 1.0f
            targetView.alpha = 1.0f
            // Hides the container once the last item is gone.
            if (mContainer.childCount == 0) {
                mContainer.visibility = View.GONE
            }
        }
    }

    private fun resetCanShowAnotherItemTime() {
        mCanShowAnotherItem = false;
        mSafeHandler.removeCallbacks(mChangeCanShowStatus)
        mSafeHandler.postDelayed(mChangeCanShowStatus, STAY_TIME_MIN)
    }

    /**
     * Replaces any pending removal for this uid, so only the latest timer fires.
     */
    private fun resetRemoveItemTime(uid: String) {
        if (mItemViewRemoveRunnable[uid] != null) {
            mSafeHandler.removeCallbacks(mItemViewRemoveRunnable[uid])
        }
        mItemViewRemoveRunnable[uid] = Runnable { removeMessage(uid) }
        mSafeHandler.postDelayed(mItemViewRemoveRunnable[uid], STAY_TIME_MAX)
    }

    private fun startSpeakAnim(iv: ImageView?) {
        iv?.setImageResource(R.drawable.drawable_hig_anim)
        (iv?.drawable as AnimationDrawable).start()
    }

    /**
     * Stops the animation and shows a static image.
     */
    private fun stopSpeakAnim(iv: ImageView?) {
        val anim = iv?.drawable
        if (anim is AnimationDrawable) {
            anim.stop()
        }
        iv?.setImageResource(R.drawable.drawable_hig_mic_anim_0)
    }

    /**
     * Only stored here; it takes effect on the next first attach, i.e. after construction or
     * destroy.
     */
    fun updateViewLocation(location: String) {
        mSpeakViewLocation = location
    }

    /**
     * Pins the container to the left edge. E.g. with a 1000px root and a 270px container,
     * MiddleLeft gives y = 365, BottomLeft gives y = 730, and any other value gives 0.
     */
    private fun updateDefaultViewLocation() {
        mContainer.x = 0f
        if (TextUtils.equals(mSpeakViewLocation, "MiddleLeft")) {
            mContainer.y = (rootView.height - CONTAINER_HEIGHT) / 2f
        } else if (TextUtils.equals(mSpeakViewLocation, "BottomLeft")) {
            mContainer.y = (rootView.height - CONTAINER_HEIGHT).toFloat()
        } else {
            mContainer.y = 0f
        }
    }

    /**
     * Releasing the handler cancels the gate and removal timers, and the reset flags make the next
     * item reposition the container.
     */
    override fun destroy() {
        mLocation = false
        mSpeakViewLocation = ""
        mSafeHandler.release()
        mContainer.removeAllViews()
        mItemViews.clear()
        mItemViewRemoveRunnable.clear()
    }

    companion object {
        @JvmStatic
        fun allowAnotherItem(manager: SudSpeakViewManager) {
            manager.mCanShowAnotherItem = true
        }
    }
}

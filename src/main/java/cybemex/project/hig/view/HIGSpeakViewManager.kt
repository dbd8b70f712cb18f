/*
 * Shows talking users as avatar items in a draggable overlay added to rootView: a current speaker
 * at the bottom and, above it, a shrunk and faded previous speaker. Reports come in through add or
 * onVolumeChange and are posted to mSafeHandler. addSpeakerItem then drops a new speaker for one
 * second after the last accepted report. addInner moves the current item to the upper slot and
 * removes the one already there. Each item gets a five-second removal timer that restarts on every
 * report, and the container is hidden once it has no children.
 */
package cybemex.project.hig.view

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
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
import cybemex.project.voice.component.VoiceRoomViewContext
import unnamed.CommonHelper

/**
 * 显示说话人状态
 * 消息进来，添加
 * 新的说话人进来时，上一个说话人变小、变淡并上移
 * 新增策略
 * 1 防抖动
 * 2 没有更新超过一定时间隐藏
 */
class HIGSpeakViewManager(private var rootView: ViewGroup, context: VoiceRoomViewContext?) : Destroyable {

    private val TAG = "HIGSpeakView"

    /**
     * Time an item stays without a new report before removeSpeakerItem takes it away.
     */
    private val STAY_TIME_MAX = 5 * 1000L
    /**
     * Window after an accepted report during which a different speaker is dropped.
     */
    private val STAY_TIME_MIN = 1 * 1000L
    private val TRANS_TIME = 500L

    private val CONTAINER_HEIGHT = ScreenUtils.dip2px(90f)
    private val CONTAINER_WIDTH = ScreenUtils.dip2px(100f)
    private val ITEM_HEIGHT = ScreenUtils.dip2px(50f)
    /**
     * Used both as the scale and as the alpha of the previous speaker's item.
     */
    private val ITEM_CHANGE = 0.6f


    /**
     * Keys of the bottom item and the upper item; an empty string means the slot is free.
     */
    private var mSpeaker = ""
    private var mLastSpeaker = ""
    /**
     * True once the container has been placed at its default position; destroy sets it back to
     * false.
     */
    private var mLocation = false


    /**
     * Raw touch point of the previous event, so that each ACTION_MOVE moves the container by the
     * difference from it.
     */
    private var lastX = 0
    private var lastY = 0
    private var mContainer: ViewGroup
    /**
     * Views stay cached per key after they are detached, so a speaker who returns reuses the same
     * view.
     */
    private var mItemViews: MutableMap<String, View> = HashMap()
    private var mItemViewRemoveRunnable: MutableMap<String, Runnable> = HashMap()
    private var mCanShowAnotherItem = true
    private var mSafeHandler: SafeHandler = SafeHandler()
    private var mChangeCanShowStatus: Runnable = Runnable { allowAnotherItem(this) }


    /**
     * Read only when the container is first placed, in updateDefaultViewLocation.
     */
    private var mSpeakViewLocation = ""

    init {
        mContainer = LayoutInflater.from(rootView.context).inflate(R.layout.layout_hig_speak_view, rootView, false) as ViewGroup
        rootView.addView(mContainer)
        mContainer.setOnTouchListener { v, event -> handleContainerTouch(this, context, v, event) }
    }

    /**
     * With speakers A, B and C in turn: A is added; for B the upper slot is free, so A moves up
     * and B is added; for C, A is removed, B moves up and C is added.
     */
    private fun addInner(item: String) {
        if (TextUtils.isEmpty(mSpeaker)) {
            addMessage(item)
            return
        } else {
            if (!TextUtils.isEmpty(mLastSpeaker)) {
                removeMessage(mLastSpeaker);
                moveMessage(mSpeaker)
                addMessage(item)
            } else {
                moveMessage(mSpeaker)
                addMessage(item)
            }
        }

    }

    /**
     * With the item's layout top at 0, y starts at CONTAINER_HEIGHT (90dp), just below the
     * container. It slides up to 40dp, so the 50dp item ends at the container's bottom edge.
     */
    private fun addMessage(item: String) {
        mSpeaker = item

        startSpeakAnim(addView(item)?.findViewById(R.id.speaking_anim))
        PicassoUtils.loadThumbnail(null, item, addView(item)?.findViewById(R.id.speaking_head), R.mipmap.default_head)

        addView(item)?.x = 0f
        addView(item)?.y = CONTAINER_HEIGHT.toFloat()
        addView(item)?.animate()
                ?.translationY(CONTAINER_HEIGHT.toFloat() - ITEM_HEIGHT)
                ?.setDuration(TRANS_TIME)
                ?.start()

        resetRemoveItemTime(item)
    }

    /**
     * Returns the cached view for the key, creating and attaching it if needed, and makes the
     * container visible. It also places the container on the first call after creation or destroy.
     */
    private fun addView(id: String): View? {
        var v = mItemViews[id]
        if (v == null) {
            v = LayoutInflater.from(mContainer.context).inflate(R.layout.layout_hig_speak_view_item, mContainer, false)
            mItemViews[id] = v
        }
        if (v?.parent == null) {
            mContainer.addView(v)
        }
        if (!mLocation) {
            updateDefaultViewLocation()
            mLocation = true
        }
        mContainer.visibility = View.VISIBLE
        return v
    }


    /**
     * Setting y first puts the item back in the bottom slot even if its slide-in is still running.
     * It then moves 0.4*100/2 = 20dp left and 0.4*40/2 = 8dp up while shrinking and fading to 0.6.
     */
    private fun moveMessage(item: String) {
        mLastSpeaker = item

        stopSpeakAnim(addView(item)?.findViewById(R.id.speaking_anim))
        addView(item)?.y = CONTAINER_HEIGHT.toFloat() - ITEM_HEIGHT
        addView(item)?.animate()
                ?.translationX(0f - (1f - ITEM_CHANGE) * CONTAINER_WIDTH / 2f)
                ?.translationY(0f - (1f - ITEM_CHANGE) * (CONTAINER_HEIGHT - ITEM_HEIGHT) / 2f)
                ?.setDuration(TRANS_TIME)
                ?.alpha(ITEM_CHANGE)
                ?.scaleX(ITEM_CHANGE)
                ?.scaleY(ITEM_CHANGE)
                ?.start()
        resetRemoveItemTime(item)
    }

    /**
     * Clears whichever slot holds this key, so a later add can use it.
     */
    private fun removeMessage(item: String) {

        if (TextUtils.equals(mSpeaker, item)) {
            mSpeaker = ""
        }
        if (TextUtils.equals(mLastSpeaker, item)) {
            mLastSpeaker = ""
        }
        stopSpeakAnim(addView(item)?.findViewById(R.id.speaking_anim))
        removeView(item)
    }

    /**
     * Scale and alpha are reset because a cached view is reused later; position does not need
     * this, since addMessage sets x and y again.
     */
    private fun removeView(id: String) {
        val v = mItemViews[id]
        if (v != null && v.parent != null) {
            mContainer.removeView(v)
            v.scaleX = 1.0f
            v.scaleY = 1.0f
            v.alpha = 1.0f
            if (mContainer.childCount == 0) {
                mContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Removing the pending callback first means only the latest report decides when the window
     * opens again.
     */
    private fun resetCanShowAnotherItemTime() {
        mCanShowAnotherItem = false
        mSafeHandler.removeCallbacks(mChangeCanShowStatus)
        mSafeHandler.postDelayed(mChangeCanShowStatus, STAY_TIME_MIN)
    }

    /**
     * Report at 0s and again at 3s: the first timer is cancelled, and the item is removed at 8s.
     */
    private fun resetRemoveItemTime(item: String) {
        if (mItemViewRemoveRunnable[item] != null) {
            mSafeHandler.removeCallbacks(mItemViewRemoveRunnable[item])
        }
        val runnable = Runnable { removeSpeakerItem(item, this) }
        mItemViewRemoveRunnable[item] = runnable
        mSafeHandler.postDelayed(runnable, STAY_TIME_MAX)
    }

    private fun startSpeakAnim(iv: ImageView?) {
        iv?.setImageResource(R.drawable.drawable_hig_anim)
        val animation = iv?.drawable as AnimationDrawable
        animation.start()
    }

    /**
     * Leaves the static microphone frame in place of the running animation.
     */
    private fun stopSpeakAnim(iv: ImageView?) {
        val animation = iv?.drawable
        if (animation is AnimationDrawable) {
            animation.stop()
        }
        iv?.setImageResource(R.drawable.drawable_hig_mic_anim_0)

    }

    /**
     * "MiddleLeft" centres the container vertically, for example (600 - 90) / 2 = 255 px in a 600
     * px root. "BottomLeft" sets it against the bottom edge, and any other value puts it at the
     * top.
     */
    private fun updateDefaultViewLocation() {
        mContainer.x = 0.0f
        if (TextUtils.equals(mSpeakViewLocation, "MiddleLeft")) {
            mContainer.y = (rootView.height - CONTAINER_HEIGHT) / 2.0f;
        } else if (TextUtils.equals(mSpeakViewLocation, "BottomLeft")) {
            mContainer.y = (rootView.height - CONTAINER_HEIGHT).toFloat()
        } else {
            mContainer.y = 0.0f
        }
    }

    /**
     * Clearing mLocation makes the next add place the container again, and release stops all
     * pending timers.
     */
    override fun destroy() {
        mLocation = false
        mSpeakViewLocation = ""
        mSafeHandler.release()
        mContainer.removeAllViews()
        (mContainer.parent as? ViewGroup)?.removeView(mContainer)
        mItemViews.clear()
        mItemViewRemoveRunnable.clear()
    }

    /**
     * Posting means all state changes run in order on the handler; a null item is ignored.
     */
    fun add(item: String?) {
        item?.let {
            mSafeHandler.post(Runnable { addSpeakerItem(it, this) })
        }
    }

    /**
     * A GME volume report: every room user whose volume is above 5 is shown speaking. The extras
     * are keyed by the user's uid as a decimal string; a user not in the room is skipped.
     */
    fun onVolumeChange(bean: GmeVolumeChangedBean?) {
        val extras = bean?.intent?.extras ?: return
        for (key in extras.keySet()) {
            val volume = extras.get(key)
            if (volume is Int && volume > 5) {
                val uid = key.toLongOrNull() ?: continue
                // A user without an avatar gives null, which add ignores.
                add(VoiceRoomDataSourceManager.getInstance().findUserByUId(uid)?.avatar)
            }
        }
    }

    /**
     * Takes effect only the next time the container is placed, which is after creation or after
     * destroy.
     */
    fun updateViewLocation(location: String) {
        mSpeakViewLocation = location
    }

    companion object {
        @JvmStatic
        fun handleContainerTouch(manager: HIGSpeakViewManager, context: VoiceRoomViewContext?, v: View, event: MotionEvent): Boolean {
            val rawX = event.rawX.toInt()
            val rawY = event.rawY.toInt()

            // 获取手指当前的X坐标，Y坐标
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    context?.updateTouchSpeakingStatus(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = (rawX - manager.lastX);
                    val dy = (rawY - manager.lastY)
                    var x = (manager.mContainer.x + dx)
                    var y = (manager.mContainer.y + dy)

                    if (x < 0) {
                        x = 0.0f
                    } else if (x > (manager.rootView.width - manager.mContainer.width)) {
                        x = ((manager.rootView.width - manager.mContainer.width)).toFloat()
                    }
                    if (y < 0) {
                        y = 0.0f
                    } else if ((y + manager.mContainer.height) > manager.rootView.height) {
                        y = ((manager.rootView.height - manager.mContainer.height)).toFloat()
                    }
                    manager.mContainer.x = x;
                    manager.mContainer.y = y
                    if (context != null) {
                        context.updateTouchSpeakingStatus(true)
                    }
                }
                MotionEvent.ACTION_CANCEL -> context?.updateTouchSpeakingStatus(false)

                MotionEvent.ACTION_UP -> {
                    context?.updateTouchSpeakingStatus(false)
                }
            }
            manager.lastX = rawX
            manager.lastY = rawY
            return true
        }

        @JvmStatic
        fun allowAnotherItem(manager: HIGSpeakViewManager) {
            manager.mCanShowAnotherItem = true
        }

        @JvmStatic
        private fun addSpeakerItem(item: String, manager: HIGSpeakViewManager) {
            if (TextUtils.equals(item, manager.mSpeaker)) {
                manager.resetCanShowAnotherItemTime()
                manager.resetRemoveItemTime(item)
                return
            }
            if (manager.mCanShowAnotherItem) {
                manager.resetCanShowAnotherItemTime()
                manager.addInner(item)
            } else {
                CommonHelper.logInfoConcatenated("drop speaker:", item, manager.TAG)
            }
        }

        @JvmStatic
        private fun removeSpeakerItem(item: String, manager: HIGSpeakViewManager) {
            manager.removeMessage(item)
        }
    }
}

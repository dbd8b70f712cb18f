/*
 * Shows lucky bags ("packets") for a voice or FM room as a draggable, horizontal list with an
 * opening animation. init() registers a socket observer for the current room mode, FM or audio,
 * and each bag-list update then goes through updatePackets. updatePackets clears everything, opens
 * a grab dialog, or hands each bag to addPacket. addPacket wires the bag's countdown timer to the
 * list and the info dialog, then queues new bags. showNextPacket drains that queue one bag at a
 * time: it animates the bag and then adds it to the list. destroy() undoes init() and empties the
 * queue.
 */
package cybemex.project.voice.packet

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.view.ScreenUtils

import kotlin.jvm.internal.Ref

import cybemex.project.UserMonitor
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.SafeHandler
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.packet.dialog.PacketGetDialog
import cybemex.project.voice.packet.dialog.PacketGetResultDialog
import cybemex.project.voice.packet.dialog.PacketInfoDialog
import cybemex.project.voice.packet.model.PacketResult
import cybemex.project.voice.packet.model.Packets

import unnamed.DragTouchListener

class PacketView @kotlin.jvm.JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        /**
         * Serves both as the index of the queue head and as the size threshold: the queue holds
         * work whenever its size is above 0.
         */
        private const val DEFAULT_FLAG = 0
    }

    val TAG = "PacketView"
    var packetList: RecyclerView? = null
    /**
     * Size of the temporary image used for the opening animation, converted from dp to pixels.
     */
    private val widthPx = ScreenUtils.dp2px(117F)
    private val heightPx = ScreenUtils.dp2px(93F)
    /**
     * Posts the 500 ms pause between queued animations; destroy() releases it.
     */
    private val handler = SafeHandler()
    // Packets waiting for their open animation, shown one after another
    private val packets = mutableListOf<Packets.PacketInfo>()

    /**
     * Each tap builds a new PacketInfoDialog and stores it in infoDialog, so timer ticks and
     * condition updates reach the dialog that is open.
     */
    val mOnClickListener = object : PacketItemAdapter.OnItemClickListener {
        override fun onItemClick(info: Packets.PacketInfo) {
            infoDialog = PacketInfoDialog(context, info)
            infoDialog?.updateTime(info)
            infoDialog?.show()
        }
    }

    /**
     * Created on first use, which may come from showNextPacket, a timer callback, updatePackets or
     * destroy().
     */
    private val mPacketItemAdapter: PacketItemAdapter by lazy {
        val adapter = PacketItemAdapter(mOnClickListener)
        adapter
    }

    /**
     * The latest dialog opened from the list, or null before the first tap; later updates call
     * updateTime, updateCondition or dismiss on it.
     */
    private var infoDialog: PacketInfoDialog? = null
    /**
     * Plays the animation for the bag at the head of the queue. When it ends, the bag is dequeued
     * and listed, and the method posts itself again 500 ms later. The chain stops once the queue
     * is empty.
     */
    fun showNextPacket() {
        PLog.debug(TAG, "start postCache, size: ${packets.size}")
        // Binds the list and its drag listener once, on the first call.
        if (packetList == null) {
            packetList = findViewById(R.id.packet_not_open)
            packetList?.layoutManager = WrapContentLinearLayoutManager(RecyclerView.HORIZONTAL, true)
            packetList?.adapter = mPacketItemAdapter
            // The FloatRef holders give DragTouchListener mutable floats. They start at the list's
            // right and bottom edges, and minX and maxX start at 0.
            val currentX = Ref.FloatRef()
            currentX.element = packetList!!.x + packetList!!.width
            val currentY = Ref.FloatRef()
            currentY.element = packetList!!.y + packetList!!.height
            val minX = Ref.FloatRef()
            val maxX = Ref.FloatRef()
            // The listener receives this whole view plus two bounds: screen width minus 70 dp and
            // screen height minus 200 dp.
            packetList?.setOnTouchListener(DragTouchListener(currentX, currentY, minX, maxX, this@PacketView, ScreenUtils.screenWidth - ScreenUtils.dp2px(70F), ScreenUtils.screenHeight - ScreenUtils.dp2px(200F)))
        }
        // The head is only read here, not removed until the scale-down ends. While an animation
        // runs the queue therefore stays non-empty, and addPacket never starts a second chain.
        if (packets.size > DEFAULT_FLAG) {
            val info = packets[DEFAULT_FLAG]
            this@PacketView.visibility = View.VISIBLE
            var iv = ImageView(context)
            iv.layoutParams = ConstraintLayout.LayoutParams(widthPx, heightPx)
            iv.setImageResource(R.drawable.ic_packet_animation_bg)
            // Centres the image on the screen. With a screen 1080 px wide and widthPx of 351, x =
            // 540 − 175.5 = 364.5.
            iv.setX(ScreenUtils.screenWidth / 2 - widthPx / 2F)
            iv.setY(ScreenUtils.screenHeight / 2 - heightPx / 2F)
            this@PacketView.addView(iv)
            // The first step scales the image to 2x over 300 ms.
            val animator = iv.animate()!!.scaleX(2F)!!.scaleY(2F)!!.setDuration(300).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Wobble keyframes are 0, −16, 0, 16 and 0 degrees, spread over 1000 ms.
                    val ani = ObjectAnimator.ofFloat(iv, "rotation", 0F, -16F, 0F, 16F, 0F)
                    ani.setDuration(1000)
                    ani.start()
                    // The scale-down to 0 starts 1500 ms after the wobble begins, so the 1000 ms
                    // wobble has normally finished by then.
                    iv.animate()!!.scaleX(0F)!!.scaleY(0F)!!.setDuration(300).setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            PLog.logInfo(TAG, "addData:${info.lucky_bag_id}size:${mPacketItemAdapter.data.size}")
                            // destroy() may have cleared the queue while this animation ran, so
                            // the head is removed, and the bag listed, only if it is still there.
                            if (packets.size > DEFAULT_FLAG) {
                                packets.removeAt(DEFAULT_FLAG)
                                mPacketItemAdapter.updateData(info)
                            }
                            this@PacketView.removeView(iv)
                            // Re-posting itself through the handler is what walks the queue.
                            // handler.release() in destroy() is called to stop it.
                            handler.postDelaySafely(Runnable { showNextPacket() }, 500)
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationStart(animation: Animator) {
                            // Stops the wobble if it is still running, so rotation does not
                            // overlap the shrink.
                            ani.cancel()
                        }

                    }).setStartDelay(1500).start()

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }

            })
            animator.start()
        }
    }

    /**
     * Unregisters the same observers that init() registered, chosen by the same mode checks.
     * Clearing the queue keeps a running animation from listing its bag. removeAllViews also
     * removes the list and any animation image.
     */
    fun destroy() {
        if (UserMonitor.isFm()) {
            ContextHelper.getFMRoomContext()?.removeFMObserver(fmSocketObserver)
        }
        if (UserMonitor.isAudio()) {
            VoiceServerMessageHandler.getInstance().unRegisterUIHandler(voiceSocketObserver)
        }
        packets.clear()
        mPacketItemAdapter.destroy()
        handler.release()
        this@PacketView.removeAllViews()
    }

    /**
     * Attaches a countdown listener to the stored timer for this bag, if one exists. With init
     * false only the listener is rewired. With init true a bag that is not already queued is
     * appended, and the chain starts only when the queue had been empty.
     */
    fun addPacket(info: Packets.PacketInfo, init: Boolean) {
        PLog.debug(TAG, "start addPacket: ${info}")
        this@PacketView.visibility = View.VISIBLE
        if (UserMonitor.isFm()) {
            val fmContext = ContextHelper.getFMRoomContext()
            // The cast is to a nullable type, so a missing FM context, timer map or entry all give
            // null, and nothing is wired.
            val timer = fmContext?.getPacketTimer()?.get(info.lucky_bag_id) as CountDownTaskManager.CountDownTask?
            if (timer != null) {
                // On each tick the remaining time is written into info and the dialog and list row
                // are refreshed. On finish the bag is removed from the list and the dialog is
                // dismissed for that bag id.
                timer.setListener(object : CountDownTaskManager.CountDownTaskListener {
                    override fun onTick(time_countdown: Long) {
                        info.condition_countdown = time_countdown
                        infoDialog?.updateTime(info)
                        mPacketItemAdapter.updateData(info)
                    }

                    override fun onFinish() {
                        mPacketItemAdapter.removeInfo(info)
                        infoDialog?.dismiss(info.lucky_bag_id)
                    }

                    override fun onStart(delta: Int) {

                    }

                    override fun onTick(delta: Int) {

                    }
                })
            }
        }
        // This check is independent of the FM branch, so both listeners are set if both modes
        // report true.
        if (UserMonitor.isAudio()) {
            val timer = VoiceRoomDataSourceManager.getInstance().packetTimer[info.lucky_bag_id]
            if (timer != null) {
                timer.setListener(object : CountDownTaskManager.CountDownTaskListener {
                    override fun onTick(time_countdown: Long) {
                        info.condition_countdown = time_countdown
                        infoDialog?.updateTime(info)
                        mPacketItemAdapter.updateData(info)
                    }

                    override fun onFinish() {
                        mPacketItemAdapter.removeInfo(info)
                        infoDialog?.dismiss(info.lucky_bag_id)
                    }

                    override fun onStart(delta: Int) {

                    }

                    override fun onTick(delta: Int) {

                    }
                })
            }
        }
        // Duplicates are matched by lucky_bag_id; TextUtils.equals treats two null ids as equal.
        if (init) {
            var p: Packets.PacketInfo? = null
            for (packet in packets) {
                if (TextUtils.equals(packet.lucky_bag_id, info.lucky_bag_id)) {
                    p = packet
                    break
                }
            }
            if (p == null) {
                packets.add(info)
                // Only the first queued packet starts the animation chain
                if (packets.size == 1) {
                    showNextPacket()
                }

            }
        }
    }

    /**
     * Returns null when there is no FM context, no timer map, or no timer for the id.
     */
    private fun fmPacketTimer(id: String): CountDownTaskManager.CountDownTask? {
        return ContextHelper.getFMRoomContext()?.getPacketTimer()?.get(id) as CountDownTaskManager.CountDownTask?
    }

    /**
     * A null or empty list means no bags remain. Every timer is finished, the view is hidden and
     * the adapter is destroyed. Otherwise each bag is shown as grabbable or listed, and listed
     * bags missing from the new list are removed.
     */
    fun updatePackets(list: MutableList<Packets.PacketInfo>?) {
        try {
            if (list == null || list.isEmpty()) {
                val manager = VoiceRoomDataSourceManager.getInstance().packetTimer
                if (manager != null) {
                    // onFinish() is called directly after cancelTask(), so the listener set in
                    // addPacket removes each bag from the list and closes its dialog.
                    for (timer in manager.entries) {
                        timer.value.cancelTask()
                        timer.value.onFinish()
                    }
                }
                VoiceRoomDataSourceManager.getInstance().packetTimer?.clear()
                if (UserMonitor.isFm()) {
                    // Iterates over a copy, because finishing a timer runs removeInfo on the
                    // adapter's data.
                    for (p in mPacketItemAdapter.data.toList()) {
                        val fmTimer = fmPacketTimer(p.lucky_bag_id)
                        fmTimer?.cancelTask()
                        fmTimer?.onFinish()
                    }
                }
                this@PacketView.visibility = View.GONE
                mPacketItemAdapter.destroy()
            } else {
                val data = mPacketItemAdapter.data

                for (packet in list) {
                    // A bag being grabbed with grab_countdown above 1000 opens the grab dialog
                    // instead of being listed. The view is hidden when exactly one bag is listed.
                    if (packet.isGrabbing() && packet.grab_countdown > 1000) {
                        PacketGetDialog(context, packet.lucky_bag_id, packet.grab_countdown).show()
                        PLog.logInfo(TAG, "isGrabbing:${packet.lucky_bag_id}")
                        if (data.size == 1) {
                            this@PacketView.visibility = View.GONE
                        }
                        infoDialog?.dismiss()
                    } else {
                        val pkgId = mutableListOf<String>()
                        for (p in data) {
                            pkgId.add(p.lucky_bag_id)
                        }
                        // init is true only for bags not yet in the list. Bags already listed just
                        // get their timer listener rewired.
                        addPacket(packet, !pkgId.contains(packet.lucky_bag_id))
                    }
                }
                // Drop packets that are no longer in the new list
                if (data.size > 0) {
                    val newPkgList = mutableListOf<String>()
                    for (b in list) {
                        newPkgList.add(b.lucky_bag_id)
                    }
                    // Walks backwards so removeData(i) does not shift the items still to be
                    // checked. For example, with data [A, B, C] and new list [A], i = 2 removes C,
                    // i = 1 removes B, and i = 0 keeps A.
                    val iterator = data.size
                    for (i in iterator - 1 downTo 0) {
                        if (!newPkgList.contains(data[i].lucky_bag_id)) {
                            val timers = VoiceRoomDataSourceManager.getInstance().packetTimer
                            timers[data[i].lucky_bag_id]?.destroyTask()
                            if (UserMonitor.isFm()) {
                                fmPacketTimer(data[i].lucky_bag_id)?.destroyTask()
                            }
                            infoDialog?.dismiss(data[i].lucky_bag_id)
                            mPacketItemAdapter.removeData(i)
                            // data is the adapter's own list, so its size reflects each removeData
                            // call, and the view hides after the last removal.
                            if (data.size == 0) {
                                this@PacketView.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends the update at that point; steps already applied stay applied.
            e.printStackTrace()
        }

    }

    /**
     * Observer for audio rooms, added in init() and removed in destroy(). Payloads are parsed from
     * their toString(). A null condition passes a null id and a count of 0.
     */
    private val voiceSocketObserver = object : AbstractSocketMessageHandler() {
        override fun handleUpdateLuckyBagCondition(bean: VoiceMessageBean?) {
            val payload = bean?.payload
            val condition = GsonTurnToolKit.fromJsonOrFastjson(Packets.PacketCondition::class.java, payload.toString()) as Packets.PacketCondition?
            mPacketItemAdapter.updateDataCondition(condition?.lucky_bag_id, condition?.current ?: 0)
            infoDialog?.updateCondition(condition?.lucky_bag_id, condition?.current ?: 0)
        }

        override fun handleUpdateLuckyBags(bean: VoiceMessageBean?) {
            // Ignores the message body and reloads the bag list held by
            // VoiceRoomDataSourceManager.
            updatePackets(VoiceRoomDataSourceManager.getInstance().packetInfo)
        }

        override fun handleUpdateLuckyBagGrabResult(bean: VoiceMessageBean?) {
            val payload = bean?.payload
            val result = GsonTurnToolKit.fromJsonOrFastjson(PacketResult::class.java, payload.toString()) as PacketResult?
            if (result != null) {
                // A result dialog opens only when parsing yields a result.
                PacketGetResultDialog(context, result.dim, result.lucky_bag_id).show()
            }
        }
    }

    /**
     * FM rooms deliver already-parsed objects. A null Packets or a null lucky_bags is ignored, so
     * this path never clears the view.
     */
    private val fmSocketObserver = object : EmptyFMRoomObserver() {

        override fun handleUpdateLuckyBagGrabResult(result: PacketResult?) {
            if (result != null) {
                PacketGetResultDialog(context, result.dim, result.lucky_bag_id).show()
            }
        }

        override fun handleUpdateLuckyBags(packets: Packets?) {
            if (packets != null && packets.lucky_bags != null) {
                updatePackets(packets.lucky_bags)
            }
        }

        override fun handleUpdateLuckyBagCondition(condition: Packets.PacketCondition?) {
            mPacketItemAdapter.updateDataCondition(condition?.lucky_bag_id, condition?.current ?: 0)
            infoDialog?.updateCondition(condition?.lucky_bag_id, condition?.current ?: 0)
        }

    }

    /**
     * Must run before bag updates can reach this view. The mode checks mirror those in destroy(),
     * so each observer registered here is the one removed there.
     */
    fun init() {
        if (UserMonitor.isFm()) {
            ContextHelper.getFMRoomContext()?.addFMObserver(fmSocketObserver)
        }
        if (UserMonitor.isAudio()) {
            VoiceServerMessageHandler.getInstance().registerUIHandler(voiceSocketObserver)
        }
    }

}

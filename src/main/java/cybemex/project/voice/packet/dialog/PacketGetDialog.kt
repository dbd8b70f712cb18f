/*
 * Shows a lucky-packet grab screen: a pulsing grab button, a tap that sends one grab request, and
 * a second-by-second digit countdown that closes the dialog when it ends. The constructor runs
 * initView, initListeners and initData in that order. initView builds the tap and digit animators
 * that the click handler and the countdown later play, so it must run first. The dialog also
 * listens on the default EventBus and closes itself when a PacketEvent with its own id arrives,
 * such as the one PacketGetResultDialog posts. release unregisters from the bus and stops the
 * animators and the countdown task.
 */
package cybemex.project.voice.packet.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.Utils
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.packet.model.PacketEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CommonHelper

/**
 * id is sent with the grab request and matched against incoming PacketEvents; leftTime is in
 * milliseconds and sets the countdown length.
 */
class PacketGetDialog(context: Context, private val id: String, private val leftTime: Long) : SafeDialog(context, R.style.DarkDialog) {
    private var mGet: TextView? = null

    private var mNumber: ImageView? = null
    private var mTopView: View? = null

    //绽放动画
    private var animatorScale1: ObjectAnimator? = null
    private var animatorScale2: ObjectAnimator? = null
    private var animatorScale3: ObjectAnimator? = null
    private var animatorScale4: ObjectAnimator? = null
    private var animatorScale5: ObjectAnimator? = null
    private var animatorScale6: ObjectAnimator? = null

    //绽放动画的集合
    private var animSet1 = AnimatorSet()
    private var animSet3 = AnimatorSet()

    /**
     * Set after the first tap so the grab request goes out at most once per dialog; later taps
     * only replay the press animation.
     */
    private var mGrabbed = false

    //倒计时任务
    private var mCountDownTask: CountDownTaskManager.CountDownTask? = null

    /**
     * Digit images indexed by the remaining seconds, so the valid indexes are 0 to 9.
     */
    private var drawableList: List<Int> = mutableListOf(
            R.drawable.ic_packet_open_0,
            R.drawable.ic_packet_open_1,
            R.drawable.ic_packet_open_2,
            R.drawable.ic_packet_open_3,
            R.drawable.ic_packet_open_4,
            R.drawable.ic_packet_open_5,
            R.drawable.ic_packet_open_6,
            R.drawable.ic_packet_open_7,
            R.drawable.ic_packet_open_8,
            R.drawable.ic_packet_open_9
    )

    init {
        initView()
        initListeners()
        initData()
    }

    private fun initData() {
        mGet?.let {
            animatorScale1 = ObjectAnimator.ofFloat(it, "scaleX", 1.0f, 1.1f)
            animatorScale2 = ObjectAnimator.ofFloat(it, "scaleY", 1.0f, 1.1f)
            animatorScale1?.duration = 1000L
            animatorScale2?.duration = 1000L
            animatorScale1?.repeatMode = ValueAnimator.REVERSE
            animatorScale2?.repeatMode = ValueAnimator.REVERSE
            animatorScale1?.repeatCount = ValueAnimator.INFINITE
            animatorScale2?.repeatCount = ValueAnimator.INFINITE
        }
        // Both pulse animators repeat forever in reverse, so the button keeps growing to 110% and
        // back each second until release cancels the set.
        animSet1.playTogether(animatorScale1, animatorScale2)
        animSet1.start()
        startCounter()
    }

    private fun initListeners() {
        //订阅消息
        EventBus.getDefault().register(this)
        mGet?.setOnClickListener {
            try {
                if (!mGrabbed) {
                    //发送抢红包请求
                    VoiceSocketHelper.sendLuckyPacketGrab(id)
                    ToastToolKit.showRes(R.string.str_packet_wait)
                    //防止用户疯狂点击抢红包按钮
                    mGrabbed = true
                }
                //点击时动画播放
                animSet3.cancel()
                // Cancelling first lets rapid taps restart the 100 ms squeeze of the top view to
                // 80% and back; animatorScale5 and animatorScale6 exist only because initView ran
                // before this listener.
                animSet3.playTogether(animatorScale5, animatorScale6)
                animSet3.start()
            } catch (e: Exception) {
            }
        }
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.layout_dialog_packet_get, null, true, true)
        //返回键关闭弹窗
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key closes the dialog and consumes the event; every other key returns
                // false and passes through.
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        mGet = view.findViewById(R.id.get)
        mNumber = view.findViewById(R.id.number)

        mTopView = view.findViewById(R.id.top)
        mTopView?.let {
            animatorScale5 = ObjectAnimator.ofFloat(it, "scaleX", 1.0f, 0.8f, 1.0f)
            animatorScale6 = ObjectAnimator.ofFloat(it, "scaleY", 1.0f, 0.8f, 1.0f)
            animatorScale5?.duration = 100
            animatorScale6?.duration = 100
        }
        // Each digit change pops the number in from 2.5 times its size down to normal over 400 ms.
        mNumber?.let {
            animatorScale3 = ObjectAnimator.ofFloat(it, "scaleX", 2.5f, 1.0f)
            animatorScale4 = ObjectAnimator.ofFloat(it, "scaleY", 2.5f, 1.0f)
            animatorScale3?.duration = 400L
            animatorScale4?.duration = 400L
        }
        setContentView(view)
        setCanceledOnTouchOutside(false)
        // A full-screen window with a transparent status bar colour lets the dialog cover the
        // whole display.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        Utils.setWindowStatusBarColor(this, R.color.color_00000000)
    }

    //用来显示数字动画
    private fun startCountDown(number: Int) {
        // A new AnimatorSet on each tick replays the shared pop-in animators on the new digit.
        mNumber?.setImageResource(drawableList[number])
        val set = AnimatorSet()
        set.playTogether(animatorScale3, animatorScale4)
        set.start()
    }

    //倒计时
    private fun startCounter() {
        // Cancels any earlier task so only one countdown drives the digits.
        mCountDownTask?.cancelTask()
        // leftTime is turned into whole seconds by truncating division, e.g. 12500 ms gives 12.
        val countDownTask = CountDownTaskManager.CountDownTask((leftTime / 1000).toInt(), object : CountDownTaskManager.CountDownTaskListener {
            override fun onTick(time: Int) {
                // Values above 9 are clamped to keep the index inside drawableList: with 12
                // seconds left the display stays on 9 until the count drops below 10.
                startCountDown(if (time > 9) 9 else time)
            }

            override fun onFinish() {
                // Closes the dialog once the countdown finishes.
                dismiss()
            }

            override fun onTick(time: Long) {

            }

            override fun onStart(time: Int) {

            }
        })
        mCountDownTask = countDownTask
        countDownTask.startTask()
    }

    /**
     * Delivered on the main thread, since the handler touches the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnPacketEvent(event: PacketEvent) {
        // Only an event for this packet's id closes the dialog; events for other packets are
        // ignored.
        if (TextUtils.equals(event.lucky_bag_id, id)) {
            dismiss()
        }
    }

    override fun release() {
        // Matches the register call in initListeners, so the dialog stops receiving PacketEvents
        // after release.
        EventBus.getDefault().unregister(this)

        animatorScale1?.cancel()
        animatorScale2?.cancel()
        animatorScale3?.cancel()
        animatorScale4?.cancel()
        animatorScale5?.cancel()
        animatorScale6?.cancel()

        animSet1.cancel()
        animSet3.cancel()

        // Ends the countdown task created in startCounter.
        mCountDownTask?.cancelTask()
        mCountDownTask?.destroyTask()
    }
}

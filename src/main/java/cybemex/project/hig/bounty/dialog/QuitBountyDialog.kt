/*
 * Asks the user to confirm leaving a bounty, with body text chosen by isGmae. The sure button only
 * closes the dialog. The mClose view holds a five-second countdown in its label, and only after
 * the countdown finishes does it get a listener that runs callBack and then closes. The countdown
 * is created in initView and is cancelled and cleared in dismiss.
 */
package cybemex.project.hig.bounty.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import unnamed.CommonHelper

class QuitBountyDialog(private val mContext: Context, val isGmae: Boolean, val callBack: () -> Unit) : SafeDialog(mContext, R.style.DarkDialog60) {

    private var mClose: TextView? = null
    private var mSure: TextView? = null
    private var info: TextView? = null
    private var mtitle: TextView? = null
    private var countDownTask: CountDownTaskManager.CountDownTask? = null

    init {
        initView()
        initWindow()
    }

    private fun initListener() {
        mSure?.run {
            setOnClickListenerWithProtector {
                dismissDialog(this@QuitBountyDialog)
            }
        }
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_quit_bounty, null, true, true)
        setContentView(view)
        mClose = view.findViewById(R.id.cancel)
        mSure = view.findViewById(R.id.sure)
        mtitle = view.findViewById(R.id.title)
        info = view.findViewById(R.id.info)
        if (isGmae) {
            info?.text = MessageUtils.getString(R.string.str_bounty_withdrawal_during_game_after)
        } else {
            info?.text = MessageUtils.getString(R.string.str_bounty_withdrawal_during_game_previous)
        }

        initWindow()
        initListener()
        showWaitTime()
    }

    private fun initWindow() {
        // Example: with a 1440 px screen and dip2px(360f) giving 720, the margin 1440 - 720 = 720
        // exceeds 1440 * 0.25 = 360, so the width is 720. With a 1080 px screen and 1080 from
        // dip2px, the margin is 0, so the width is 1080 * 0.95 = 1026.
        val preDialogW = ScreenUtils.dip2px(360f)
        val layoutParams = this.window?.attributes
        val windowWidth = ScreenUtils.screenWidth

        //条件1：预设弹框宽度<(screenWidth - screenWidth*MaxScreenToPreDialogRage) --> 则使用预设值，否则使用全屏弹框
        //条件2：标记全屏的宽度占比consant值
        val MaxScreenToPreDialogRage = 0.25f;
        val maxReservedWidth = ((windowWidth * MaxScreenToPreDialogRage)).toInt();//预留区域最大值
        if ((windowWidth - preDialogW) > maxReservedWidth) {
            layoutParams?.run {
                width = preDialogW

            }
        } else {
            layoutParams?.run {
                width = (windowWidth * 0.95f).toInt()//弹框宽度设置为屏幕宽度的95%
            }
        }
        // This runs twice on construction, once from initView and once from init, and both runs
        // give the same width.
        this.window?.setAttributes(layoutParams)
    }


    private fun showWaitTime() {
        // Any earlier countdown is cancelled before a new one starts, so only one task ever
        // updates the label.
        countDownTask?.cancelTask()
        countDownTask = null
        countDownTask = CountDownTaskManager.CountDownTask(5, object : CountDownTaskManager.CountDownTaskListener {
            override fun onStart(value: Int) {
                // The label shows the remaining seconds, e.g. the string resource followed by
                // "5s".
                mClose?.text = MessageUtils.getString(R.string.str_quit_continue_exit) + value + "s"
            }

            override fun onTick(value: Int) {
                mClose?.text = MessageUtils.getString(R.string.str_quit_continue_exit) + value + "s"
            }

            override fun onFinish() {
                mClose?.text = MessageUtils.getString(R.string.str_quit_continue_exit)
                // The listener is attached only here, so taps on mClose do nothing during the
                // countdown.
                mClose?.setOnClickListener {
                    callBack()
                    dismiss()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
            }

        })
        countDownTask?.startTask()
    }

    override fun release() {
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss, so the countdown is stopped whenever the dialog closes,
        // whether by sure, mClose, or any other dismiss.
        countDownTask?.cancelTask()
        countDownTask = null
    }

    companion object {
        @JvmStatic
        fun dismissDialog(dialog: QuitBountyDialog) {
            dialog.dismiss()
        }
    }
}

/*
 * Shows a confirmation dialog for leaving a championship game. If the player confirms, it reports
 * why they left and posts an exit event. The constructor picks the mode: spectators get a working
 * close button at once, while active players see a five-second countdown on it. For active
 * players, the exit listener is attached only when that countdown finishes. The sure button just
 * dismisses the dialog, so the player stays, and the overridden dismiss ends any pending countdown
 * along with the dialog.
 */
package cybemex.project.hig.championships.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.hig.sud.view.SudView
import cybemex.project.voice.event.VoiceEvent

import org.greenrobot.eventbus.EventBus

class QuitChampionShipsDialog(
    mContext: Context,
    private val isWatch: Boolean,
    private val isAllEnd: Boolean,
    private val isINIT: Boolean,
    private val gameType :String,
    val mSudView: SudView?
) : SafeDialog(mContext, R.style.DarkDialog60){
    private val mClose: TextView
    private val mSure: TextView
    private val mtitle: TextView
    private val info: TextView
    /**
     * Holds the running countdown. It is null before one is started and after dismiss.
     */
    private var countDownTask : CountDownTaskManager.CountDownTask? = null

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_quit_training, null)
        setContentView(view)
        mClose = view.findViewById(R.id.cancel)
        mSure = view.findViewById(R.id.sure)
        mtitle = view.findViewById(R.id.title)
        info = view.findViewById(R.id.info)
        mtitle.text = MessageUtils.getString(R.string.dialog_hint)
        if (isWatch){
            //观战的情况，可直接退出
            info.text = MessageUtils.getString(R.string.str_quit_continue_exit_spectators)
            mSure.text =  MessageUtils.getString(R.string.str_go_on_watch)
            initCloseListener()
        }else {
            //主动退出的情况
            info.text = MessageUtils.getString(R.string.str_quit_continue_exit_withdraw)
            mSure.text = MessageUtils.getString(R.string.str_go_on_race)
            // Until this countdown finishes, the close button has no click listener, so tapping it
            // does nothing.
            showWaitTime()
        }
        initWindow()
        initListener()
    }

    private fun initCloseListener() {
        mClose.setOnClickListener {
            // Tells the game view model's decorator that the user is no longer playing. This is
            // skipped when the view or its view model is null.
            mSudView?.gameViewModel?.let { it.sudFSTAPPDecorator.notifyAPPCommonSelfPlaying(false, null, null) }
            //按退出时机上报
            when {
                // The first true flag picks the report label, so isINIT wins over isAllEnd, and
                // isAllEnd wins over isWatch. For example, a spectator with isAllEnd true is
                // reported as a game-end exit.
                isINIT -> ReportUtils.appFunctionModule("趣味游戏", gameType, "未开始退出")
                isAllEnd -> ReportUtils.appFunctionModule("趣味游戏", gameType, "游戏结束退出")
                isWatch -> ReportUtils.appFunctionModule("趣味游戏", gameType, "游戏失败退出")
                else -> ReportUtils.appFunctionModule("趣味游戏", gameType, "游戏中途退出")
            }
            // Posts the exit event with argument 0 on the default bus before the dialog closes.
            EventBus.getDefault().post(VoiceEvent.VoiceRoomExitEvent(0))
            dismiss()
        }
    }

    private fun initListener() {
        mSure.setOnClickListenerWithProtector {
            dismissDialog(this@QuitChampionShipsDialog)
        }
    }

    private fun initWindow() {
        var dialogWidth = ScreenUtils.dip2px(360f)
        val window = window
        var lp = window?.attributes
        // Uses the fixed 360 dp width only while it leaves more than a quarter of the screen free.
        // For example, on a 1080 px screen at 3x density the dialog is 1080 px, which leaves 0 px,
        // not above 270, so the width becomes 1026 px.
        if (ScreenUtils.screenWidth - dialogWidth > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            lp?.width = dialogWidth
        } else {
            lp?.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        window?.attributes = lp
    }

    /**
     * 退出按钮倒计时5秒后才可点击
     */
    private fun showWaitTime() {
        // Cancels an earlier countdown so two tasks never update the close button at once.
        if (countDownTask != null) {
            countDownTask!!.cancelTask()
        }
        countDownTask = null
        countDownTask = CountDownTaskManager.CountDownTask(
            5,
            object : CountDownTaskManager.CountDownTaskListener {
                override fun onStart(count: Int) {
                    mClose?.text = MessageUtils.getString(R.string.str_quit_champion_close,count.toString())
                }

                override fun onTick(millis: Long) {

                }

                override fun onTick(count: Int) {
                    mClose?.text = MessageUtils.getString(R.string.str_quit_champion_close,count.toString())
                }

                // This is the only place a non-spectator's close button gains its exit listener.
                override fun onFinish() {
                    mClose?.text = MessageUtils.getString(R.string.str_quit)
                    initCloseListener()
                }
            })
        countDownTask!!.startTask()
    }

    /**
     * Runs super.dismiss first, then cancels any countdown still running and clears the field.
     * This holds for both the sure-button and exit paths.
     */
    override fun dismiss() {
        super.dismiss()
        countDownTask?.cancelTask()
        countDownTask = null
    }

    override fun release() {

    }

    companion object {
        @JvmStatic
        fun dismissDialog(dialog: QuitChampionShipsDialog) {
            dialog.dismiss()
        }
    }
}

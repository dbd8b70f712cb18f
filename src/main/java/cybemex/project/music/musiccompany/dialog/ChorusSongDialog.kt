/*
 * Shows a small centred dialog whose button counts down and then closes it. Construction inflates
 * the layout and wires the back key and the button to dismiss. It then starts a countdown built
 * with 3, whose start and tick callbacks write the count into the button text and whose finish
 * dismisses. The window is sized after that. Dismissing cancels the countdown and drops it.
 */
package cybemex.project.music.musiccompany.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils

class ChorusSongDialog(val mContext: Context) : SafeDialog(mContext, R.style.radius_dialog) {
    @Suppress
    private var btnSure: TextView? = null

    private var countDownTask: CountDownTaskManager.CountDownTask? = null;

    init {
        initView();
        initWindow();
    }

    override fun release() {

    }

    private fun initTime() {
        if (this.countDownTask == null) {
            countDownTask = CountDownTaskManager.CountDownTask(3, object : CountDownTaskManager.CountDownTaskListener {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onTick(progress: Int) {
                    btnSure?.text = MessageUtils.getString(R.string.str_music_start_sing, progress.toString())
                }

                override fun onStart(progress: Int) {
                    btnSure?.text = MessageUtils.getString(R.string.str_music_start_sing, progress.toString())
                }

                override fun onFinish() {
                    dismiss();
                }
            })
        }
        countDownTask?.startTask();
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_ktv_invite_chorus_shong_dialog, null);
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        // Back is consumed after dismissing, while any other key returns false and keeps its
        // default handling. The view is made focusable above so that it can receive these events.
        view.setOnKeyListener { v, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    dismiss();
                    return@setOnKeyListener true;
                }
            }
            return@setOnKeyListener false;
        }
        this.setContentView(view);
        btnSure = findViewById(R.id.btn_sure);
        btnSure?.setOnClickListener {
            handleClick(this@ChorusSongDialog, it)
        }
        // Runs after btnSure is found, so the first label update in onStart has a view to write
        // to; if it ran earlier, the safe calls would skip that update.
        initTime();
    }

    private fun initWindow() {
        val specificWidth = ScreenUtils.dip2px(200f);
        val window = this@ChorusSongDialog.window!!;
        val attributes = window.attributes;
        val ScreenW = ScreenUtils.screenWidth;
        // The fixed 200dp width is used only when the space left over is more than a quarter of
        // the screen; otherwise the width is 95% of the screen. For example, a 1080px screen with
        // a 600px width leaves 480 > 270, so the width is 600px, while a 720px screen leaves 120,
        // which is not > 180, so the width is 684px.
        if ((ScreenW - specificWidth) > (ScreenW * 0.25f).toInt()) {
            attributes.width = specificWidth;
        } else {
            attributes.width = (ScreenW * 0.95f).toInt();
        }
        attributes.gravity = Gravity.CENTER
        attributes.y = -ScreenUtils.dip2px(38f);

        window.attributes = attributes;
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss; clearing the field makes a repeated dismiss skip the cancel
        // through the safe call.
        countDownTask?.cancelTask();
        countDownTask=null;
    }

    companion object {
        @JvmStatic
        fun handleClick(dialog: ChorusSongDialog, view: View) {
            dialog.dismiss()
        }
    }
}

/*
 * Shows an incoming chorus invitation with the inviter's avatar, the inviter's name and the song
 * name, and sends the answer through MusicSocketHelper.sendChorusSong. Construction does four
 * things: it inflates and binds the layout, starts a countdown that shows the remaining count on
 * the confirm button, wires the buttons and sizes the window. Every way out ends in dismiss. The
 * confirm button sends acceptance and pre-downloads the song, and the cancel button sends a
 * refusal. The back key and the countdown's finish leave isChoose false, so dismiss itself sends
 * the refusal.
 */
package cybemex.project.music.musiccompany.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.music.musiccompany.model.InviteChorusBean

class InviteChorusDialog(var mContext: Context, var inviteChorusBean: InviteChorusBean?) :
    SafeDialog(mContext, R.style.radius_dialog) {

    private var btnSure: TextView? = null
    private var ltvTitle: TextView? = null
    private var btnCancel: TextView? = null
    private var ivUserIcon: ImageView? = null
    private var tvContent: TextView? = null

    private var countDownTask: CountDownTaskManager.CountDownTask? = null
    private var callback: (() -> Unit)? = null
    /**
     * Either button sets this before calling dismiss, so dismiss knows an answer was already sent
     * and does not add a refusal.
     */
    private var isChoose = false

    init {
        initView()
        initWindow()
    }


    private fun initView() {
        val root = LayoutInflater.from(mContext).inflate(R.layout.layout_ktv_invite_chorus_dialog, null)
        root.isFocusable = true
        root.isFocusableInTouchMode = true
        root.setOnKeyListener() { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        setContentView(root)
        btnSure = root.findViewById(R.id.btn_sure)
        ltvTitle = root.findViewById(R.id.ltv_title)
        btnCancel = root.findViewById(R.id.btn_cancel)
        ivUserIcon = root.findViewById(R.id.iv_user_icon)
        tvContent = root.findViewById(R.id.tv_content)
        // With a null bean nothing is bound here, and no answer is sent from any path.
        inviteChorusBean?.let {
            ImageLoader.loadWithErrorResId(ivUserIcon?.context, it.from_user?.image, ivUserIcon, R.mipmap.default_head)
            tvContent?.text = MessageUtils.getString(R.string.str_ktv_chorus_consent_content, it.from_user?.name, it.song?.name)
        }

        initTime()
        initListener()

    }

    private fun initListener() {
        btnSure?.setOnClickListener {
            isChoose = true
            inviteChorusBean?.apply {
                // Acceptance goes out with isChoose already true, so the dismiss that follows
                // sends no extra refusal.
                MusicSocketHelper.sendChorusSong(this.id, true)
                val playUrl = this.song?.play_url
                // pre-download the song so it is ready when the chorus starts
                playUrl?.let { RtcEngineManager.getInstance().ktvApiProtocol?.download(it) }
            }
            dismiss()
        }

        btnCancel?.setOnClickListener {
            isChoose = true
            inviteChorusBean?.apply {
                MusicSocketHelper.sendChorusSong(this.id, false)
            }
            dismiss()
        }
    }

    private fun initTime() {
        if (countDownTask == null) {
            // The countdown is built only when none exists; dismiss resets the field to null, so a
            // later call would build a fresh one starting from 8.
            countDownTask = CountDownTaskManager.CountDownTask(8, object : CountDownTaskManager.CountDownTaskListener {
                override fun onStart(totalTime: Int) {
                    btnSure?.text = MessageUtils.getString(R.string.str_ktv_chorus_consent, totalTime.toString())
                }

                // Only the Int overload below updates the button label; this Long overload does
                // nothing.
                override fun onTick(tikTime: Long) {

                }

                override fun onTick(tikTime: Int) {
                    btnSure?.text = MessageUtils.getString(R.string.str_ktv_chorus_consent, tikTime.toString())
                }

                // A timeout reaches dismiss while isChoose is still false, so running out the
                // countdown counts as a refusal.
                override fun onFinish() {
                    dismiss()
                }
            })
        }
        countDownTask?.startTask()
    }

    private fun initWindow() {
        val screenWidth = (ScreenUtils.getScreenWidth() * 1.0f).toInt()
        val dp300 = ScreenUtils.dip2px(380f)
        val window: Window = window!!
        val lParams = window.attributes
        // The fixed width is used only when it leaves more than a quarter of the screen spare. For
        // example, if dip2px(380f) gives 1140 on a 1080 px screen, 1080 - 1140 is not above 270,
        // so the width becomes 1026.
        if (screenWidth - dp300 > (screenWidth * 0.25f).toInt()) {
            lParams.width = dp300
        } else {
            lParams.width = (screenWidth * 0.95f).toInt()
        }
        lParams.gravity = Gravity.CENTER
        // A negative y lifts the centred dialog by 38 dp converted to pixels.
        lParams.y = -ScreenUtils.dip2px(38f)
        window.attributes = lParams
    }

    override fun dismiss() {
        super.dismiss()
        if (!isChoose) {
            inviteChorusBean?.let {
                MusicSocketHelper.sendChorusSong(it.id, false)
            }
        }

        // The countdown is cancelled after closing and its reference is dropped, so a second
        // dismiss skips this step.
        countDownTask?.cancelTask()
        countDownTask = null
    }

    fun setConfirmClickListener(callbacks: () -> Unit) {
        this.callback = callbacks
    }


    override fun release() {
    }

}

/*
 * Shows the game's settings dialog, with toggles for background music, sound effects and shake, an
 * OK button and a record entry. The constructor builds the content, sizes the window, paints each
 * toggle from a FireFoxGameConfig, then wires the click handlers. It must keep that order because
 * every later step uses the views found in the first. Each toggle click reads its current flag,
 * swaps the icon and stores the inverted flag in SP. The record entry is hidden once the game has
 * started.
 */
package com.android.firefox.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.android.firefox.R
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.interfaces.FireFoxSendJS
import com.android.firefox.manager.FireFoxRankManager
import com.android.firefox.model.FireFoxGameConfig
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.cybemex.lib_tools.network.SP
import cybemex.project.MainApplication
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.findActivity
import unnamed.CommonHelper

/**
 * mGameView and mFireFoxRankManager may be null and are only reached through safe calls. A missing
 * game view just skips the in-game update, and a missing manager lets the record click go ahead.
 */
class FireFoxSettingDialog(private val mContext: Context, private val mGameView: FireFoxSendJS?, private val mFireFoxRankManager: FireFoxRankManager?, private val mGameStart: Boolean?) : SafeDialog(mContext, com.R.style.DarkerDialogAllowDismiss) {
    private var mOK: Button? = null
    private var mBgm: ImageView? = null
    private var mBgmEffect: ImageView? = null
    private var mShake: ImageView? = null
    private var mRecord: TextView? = null

    init {
        initView()
        initWindow()
        initData()
        initListener()
    }

    /**
     * Installed on the root view in initView. Only the back key is consumed, and it closes the
     * dialog; any other key returns false so normal handling goes on.
     */
    private fun onViewKey(view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return false
    }

    private fun onBgmClick() {
        // A fresh config is read on every click, so both the new icon and the stored value follow
        // the saved state, not a field of this dialog.
        val bgmClosed = FireFoxGameConfig().isBgmClosed()
        if (bgmClosed) {
            mBgm?.setImageResource(R.drawable.bg_fire_settign_open)
            mGameView?.setBgmClosed(true)
        } else {
            mBgm?.setImageResource(R.drawable.bg_fire_settign_close)
            mGameView?.setBgmClosed(false)
        }

        // The flag is stored inverted, so a second click returns to the first state. The write
        // happens before the lobby call below.
        SP.getInstance()?.putBoolean("BGM_CLOSE", !bgmClosed)

        // The lobby's playBackgroundMusic is called only when the host activity is a
        // FireFoxLobbyActivity. In any other host only the stored flag changes.
        val activity = findActivity(mContext)
        if (activity is FireFoxLobbyActivity) {
            activity.playBackgroundMusic()
        }
    }

    private fun onOkClick() {
        dismiss()
    }

    private fun initData() {
        val firefoxGameConfig = FireFoxGameConfig()
        if (firefoxGameConfig.isBgmClosed()) {
            mBgm?.setImageResource(R.drawable.bg_fire_settign_close)
        } else {
            mBgm?.setImageResource(R.drawable.bg_fire_settign_open)
        }

        if (firefoxGameConfig.isBgmEffectClosed()) {
            mBgmEffect?.setImageResource(R.drawable.bg_fire_settign_close)
        } else {
            mBgmEffect?.setImageResource(R.drawable.bg_fire_settign_open)
        }

        if (firefoxGameConfig.isShakeClosed()) {
            mShake?.setImageResource(R.drawable.bg_fire_settign_close)
        } else {
            mShake?.setImageResource(R.drawable.bg_fire_settign_open)
        }

        // A null mGameStart counts as not started and leaves the record entry visible.
        if (mGameStart == true) {
            mRecord?.visibility = View.GONE
        } else {
            mRecord?.visibility = View.VISIBLE
        }
    }

    private fun initListener() {
        // A view that findViewById did not find stays null and gets no handler.
        mOK?.setOnClickListenerWithProtector { onOkClick() }
        mBgm?.setOnClickListenerWithProtector { onBgmClick() }
        mBgmEffect?.setOnClickListenerWithProtector { onBgmEffectClick() }
        mShake?.setOnClickListenerWithProtector { onShakeClick() }
        mRecord?.setOnClickListenerWithProtector { onRecordClick() }
    }

    private fun onRecordClick() {
        // While the manager reports ranking, only a centred tip toast is shown and the dialog
        // stays open. Otherwise a page opens through UnifiedBridgeHelper, activities whose names
        // contain FireFoxLobbyActivity are finished, and the dialog closes.
        if (mFireFoxRankManager != null && mFireFoxRankManager.isRanking()) {
            val builder = ToastToolKit.ToastBuilder()
            builder.layoutId = R.layout.toast_tips
            builder.gravity = Gravity.CENTER
            builder.textViewId = R.id.toast_tv
            builder.text = MessageUtils.getString(R.string.fox_ranking_tips)
            ToastToolKit.buildToast(builder).show()
        } else {
            val Url = "https://app.example/?action=openRNPage&type=1&from=native&pageName=RocketHistory"
            UnifiedBridgeHelper.LaunchAppGoToRn(Url)
            MainApplication.instance.finishActivitiesContaining("FireFoxLobbyActivity")
            dismiss()
        }
    }

    private fun onBgmEffectClick() {
        val effectClosed = FireFoxGameConfig().isBgmEffectClosed()
        if (effectClosed) {
            mBgmEffect?.setImageResource(R.drawable.bg_fire_settign_open)
            mGameView?.setEffectClosed(true)
        } else {
            mBgmEffect?.setImageResource(R.drawable.bg_fire_settign_close)
            mGameView?.setEffectClosed(false)
        }
        SP.getInstance()?.putBoolean("BGM_EFFECT_CLOSE", !effectClosed)
    }

    private fun onShakeClick() {
        // This toggle only updates its icon and the stored flag; nothing is sent to mGameView.
        val shakeClosed = FireFoxGameConfig().isShakeClosed()
        if (shakeClosed) {
            mShake?.setImageResource(R.drawable.bg_fire_settign_open)
        } else {
            mShake?.setImageResource(R.drawable.bg_fire_settign_close)
        }
        SP.getInstance()?.putBoolean("SHAKE_CLOSE", !shakeClosed)
    }

    private fun initView() {
        // setContentView has to run before the findViewById calls below, since they search the
        // dialog's content.
        val root = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.dialog_firefox_setting, null, true, true);
        root.setOnKeyListener { view, keyCode, keyEvent -> onViewKey(view, keyCode, keyEvent) }
        this.setContentView(root)
        this.mBgm = findViewById(R.id.bgm)
        this.mBgmEffect = findViewById(R.id.bgm_effect)
        this.mShake = findViewById(R.id.shake)
        this.mRecord = findViewById(R.id.text4)
        this.mOK = findViewById(R.id.ok)
    }

    private fun initWindow() {
        // The dialog is capped at 360dp only when that leaves more than a quarter of the screen
        // spare. If 360dp is 1080px, a 1440px screen gives 360 > 360, which is false, so the width
        // is 1440. A 2000px screen gives 920 > 500, so the width is 1080.
        val maxWidth = ScreenUtils.dip2px(360f)
        val windowLayoutParams = this.window!!.attributes
        val screenWidth = ScreenUtils.screenWidth
        if (screenWidth - maxWidth > (screenWidth * 0.25f).toInt()) {
            windowLayoutParams.width = maxWidth
        } else {
            windowLayoutParams.width = screenWidth
        }
        this.window!!.attributes = windowLayoutParams
    }

    override fun release() {

    }

    companion object {
        // The key handler, under the form that the shared key listeners call it.
        @JvmStatic
        fun onViewKey(dialog: FireFoxSettingDialog, view: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
            return dialog.onViewKey(view, keyCode, keyEvent)
        }
    }
}

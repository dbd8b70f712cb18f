/*
 * Shows a full-screen, cancelable profile dialog for one user id and lets the caller toggle a
 * decoration item on or off. Construction inflates the layout, sets up the window and views, then
 * requests the user info. That reply fills baseView and appendView and starts the card effect,
 * which retries every 2 s until its type is verified. A successful toggle request flips the local
 * state of typeSs, sets isRevise and relabels the button. On dismiss, refreshDressCallback runs
 * only if a toggle succeeded, and appendView is destroyed. The companion helpers take the dialog
 * as an explicit argument.
 */
package cybemex.project.common.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.DecorPreview
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.tool.ConstellationResourceUtils
import cybemex.project.common.tool.ConstellationTools
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.ConstellationFrameAnimView
import cybemex.project.dialog.UserProfileAppendView
import cybemex.project.dialog.UserProfileBaseView

class UserProfileShowDialog(context: Context, private val userId: String, private val typeSs: DecorPreview.DecorPreviewItem, private val refreshDressCallback: (() -> Unit)?) : SafeDialog(context, R.style.Dialog_FullScreen) {

    private var baseView: UserProfileBaseView? = null
    private var appendView: UserProfileAppendView? = null
    private var ivBG: ImageView? = null
    private var ltvShutUse: TextView? = null
    private var mDialogContainer:View? = null

    /**
     * Stays true until initWindow measures the screen, and is passed to
     * ConstellationTools.layoutBothFrames.
     */
    private var isPhone = true

    /**
     * Set only by toggleDressState, so dismiss calls refreshDressCallback only after at least one
     * successful toggle.
     */
    private var isRevise = false

    init {
        initView()
    }

    override fun release() {

    }

    fun getId(): String {
        return userId
    }

    private fun initData() {
        baseView?.bindEnterRoomUser(this, null)
        initLtvShutUse()
        ltvShutUse?.setOnClickListener { onShutUseClick(this, it) }
        // The reply is cast to UserInfoResult? and handled in handleUserInfoResult, which may show
        // a toast and then binds the views.
        ApiManager.getUserInfoWithStatus({ e, result -> handleUserInfoResult(this, result as UserInfoResult?, e) }, "dialog", userId, false)
    }

    /**
     * Picks one of three labels. If the item is loaded, the label is cancel. If it is not loaded
     * and has no card_id, the label is use. If it is not loaded and has a card_id, the label is
     * activation. Without a callback the button is hidden, so no toggle can start.
     */
    private fun initLtvShutUse() {
        if (refreshDressCallback == null) {
            ltvShutUse?.visibility = View.GONE
        } else {
            if (typeSs.isLoaded) {
                ltvShutUse?.text = MessageUtils.getString(R.string.str_dress_cancel)
            } else if (TextUtils.isEmpty(typeSs.card_id)) {
                ltvShutUse?.text = MessageUtils.getString(R.string.str_dress_use)
            } else {
                ltvShutUse?.text = MessageUtils.getString(R.string.str_dress_activation)
            }
        }

    }

    private fun initView() {
        try {
            // Setup must run in this order: the layout before findViewById, and the views before
            // initData binds them.
            setContentView(LayoutInflater.from(context).inflate(R.layout.layout_user_profile_dialog_show, null))
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            initWindow()
            ivBG = findViewById(R.id.iv_bg)
            baseView = findViewById(R.id.base_view)
            appendView = findViewById(R.id.append_view)
            ltvShutUse = findViewById(R.id.ltv_shut_use)
            mDialogContainer = findViewById(R.id.dialog_container)
            val shutDown: View = findViewById(R.id.ltv_shut_down)
            val userViewBg: View = findViewById(R.id.user_view_bg)
            shutDown.setOnClickListener { dismissOnClick(this, it) }
            // Attaching a listener makes the background view clickable, so taps on it are taken
            // there.
            userViewBg.setOnClickListener { onEmptyClick(it) }
            initData()
        } catch (e: Exception) {

        }
    }

    private fun initWindow() {
        val UserProfileDialogWidth = ScreenUtils.dpToPx(360f)
        val screenWidth = ScreenUtils.screenWidth
        // For example, if the 360 dp width comes to 1080 px on a 1080 px screen, the difference is
        // 0. That is at most the threshold of 270, so the screen counts as a phone.
        val widthDVal = (screenWidth - UserProfileDialogWidth)
        val threshold = (screenWidth * 0.25f).toInt()
        // little room left beside the dialog means a phone-sized screen
        isPhone = (widthDVal <= threshold)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            // Lets the full-screen layout draw under the transparent status bar.
            this.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            this.statusBarColor = Color.TRANSPARENT
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun loadCardEffect() {
        // The effect loads only when the item has a type.
        typeSs?.type?.let {
            val mDecorDialogEffectTop: ConstellationFrameAnimView? = findViewById(R.id.dialog_anim_top)
            val mDecorDialogEffectBottom: ConstellationFrameAnimView? = findViewById(R.id.dialog_anim_bottom)
            applyCardEffect(mDecorDialogEffectTop, it, mDecorDialogEffectBottom, this, findViewById(R.id.dialog_bg_top), ConstellationResourceUtils.INSTANCE.verify(it))
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (isRevise) {
            refreshDressCallback?.invoke()
        }
        appendView?.destroy()
    }

    companion object {
        private fun handleDressResult(dialog: UserProfileShowDialog, result: String?, t: Exception?) {
            // A failure only shows the error text, and the local state stays as it was.
            if (t == null) {
                dialog.runSafely { toggleDressState(dialog) }
            } else {
                ToastToolKit.showSafe(t.message)
            }
        }

        private fun onShutUseClick(dialog: UserProfileShowDialog, v: View) {
            ApiManager.toggleDecor(dialog.typeSs) { e, result -> handleDressResult(dialog, result as String?, e) }
        }

        /**
         * Mirrors the three states in initLtvShutUse. A loaded item becomes unloaded. An item with
         * an empty card_id becomes loaded. Otherwise card_id is cleared. For example, activation
         * changes to use after one success and to cancel after the next.
         */
        private fun toggleDressState(dialog: UserProfileShowDialog) {
            dialog.isRevise = true
            with(dialog.typeSs) {
                if (isLoaded) {
                    isLoaded = false
                } else if (TextUtils.isEmpty(card_id)) {
                    isLoaded = true
                } else {
                    card_id = null
                }
            }
            dialog.initLtvShutUse()
        }

        private fun handleUserInfoResult(dialog: UserProfileShowDialog, p0: UserInfoResult?, p1: Exception?) {
            if (p1 != null) {
                ToastToolKit.showSafe(p1.message)
            }
            // Runs even after an error, and applyUserInfo ignores a null result.
            dialog.runSafely { applyUserInfo(p0, dialog) }
        }

        fun applyUserInfo(p0: UserInfoResult?, dialog: UserProfileShowDialog) {
            p0?.let {
                dialog.baseView?.bindUserInfo(it, dialog, null)
                dialog.appendView?.initData(it, dialog)
                dialog.loadCardEffect()
            }
        }

        private fun onEmptyClick(v: View) {

        }


        private fun dismissOnClick(dialog: UserProfileShowDialog, view: View) {
            dialog.dismiss()
        }

        private fun reloadCardEffect(dialog: UserProfileShowDialog) {
            dialog.loadCardEffect()
        }

        fun positionAnimViews(dialog: UserProfileShowDialog, top: ConstellationFrameAnimView?, bottom: ConstellationFrameAnimView?) {
            // Lays out the top and bottom frames against the container, using the phone flag and a
            // 39 dp value.
            ConstellationTools.layoutBothFrames(dialog.isPhone, dialog.mDialogContainer, top, bottom, ScreenUtils.dpToPx(39f))
        }

        private fun applyAnimSize(child: ImageView, type: String) {
            // Reads the measured size, so it is called from child.post, after the view has been
            // measured.
            ConstellationTools.decorTitleBg(child, child.measuredWidth, child.measuredHeight, type)
        }

        private fun applyCardEffect(top: ConstellationFrameAnimView?, type: String, bottom: ConstellationFrameAnimView?, dialog: UserProfileShowDialog, child: ImageView, isVerified: Boolean) {
            if (isVerified) {
                ConstellationTools.decorTopAnim(top, type)
                ConstellationTools.decorBottomAnim(bottom, type)
                ConstellationTools.decorDialogBg(dialog.ivBG, type)
                // Positioning is delayed 200 ms, after the container has been given its layout.
                dialog.mDialogContainer?.postDelayed({ positionAnimViews(dialog, top, bottom) }, 200L)
                child.post { applyAnimSize(child, type) }
            } else {
                // not verified yet, try again after a delay
                dialog.runSafely({ reloadCardEffect(dialog) }, 2000L)
            }
        }
    }


}

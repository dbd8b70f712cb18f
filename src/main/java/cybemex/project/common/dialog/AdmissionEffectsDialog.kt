/*
 * Shows a full-screen dialog that loops the current user's entry effect for the given preview
 * item. When a refresh callback is given, it also offers a button that toggles that item through
 * ApiManager. A successful toggle updates the item's isLoaded and card_id in place, relabels the
 * button and marks the dialog as revised, so dismiss later runs the callback. All setup runs in
 * initView from the init block, which builds the effect bean, starts the effect and wires the
 * buttons.
 */
package cybemex.project.common.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState

import cybemex.project.common.effect.entereffect.EnterEffectBean
import cybemex.project.common.effect.entereffect.EnterEffectView
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.DecorPreview
import cybemex.project.common.utils.MessageUtils

class AdmissionEffectsDialog(context: Context,
                             private val typeSs: DecorPreview.DecorPreviewItem,
                             private val refreshDressCallback: (() -> Unit)?) :
        SafeDialog(context, R.style.Dialog_FullScreen) {

    private var ltvShutUse: TextView? = null
    private var enterEffect: EnterEffectView? = null
    private var enterEffectBean: EnterEffectBean? = null
    /**
     * Set only after a successful toggle; dismiss reads it to decide whether the refresh callback
     * runs.
     */
    private var isRevise = false

    override fun release() {

    }

    init {
        initView()
    }

    private fun initData() {
        initLtvShutUse()
        ltvShutUse?.setOnClickListener {
            // On success the result is applied through runSafely; on error only a toast with the
            // exception message is shown and the item is left unchanged.
            ApiManager.toggleDecor(typeSs) { e, _ ->
                if (e == null) {
                    runSafely {
                        applyToggleResult()
                    }
                } else {
                    ToastToolKit.showSafe(e.message)
                }
            }
        }

    }

    /**
     * Advances the item one step: loaded becomes unloaded; unloaded with an empty card_id becomes
     * loaded; unloaded with a card_id has it cleared. For example, card_id "x" with isLoaded false
     * goes to card_id null, the next success sets isLoaded true, and the one after sets it false.
     */
    private fun applyToggleResult() {
        isRevise = true
        if (typeSs.isLoaded) {
            typeSs.isLoaded = false
        } else {
            if (TextUtils.isEmpty(typeSs.card_id)) {
                typeSs.isLoaded = true
            } else {
                typeSs.card_id = null
            }
        }
        initLtvShutUse()
    }

    companion object {
        /** The posted step of a successful toggle, as the dispatcher runs it. */
        @JvmStatic
        fun clearTypeState(dialog: AdmissionEffectsDialog) {
            dialog.applyToggleResult()
        }
    }

    /**
     * With no refresh callback the button is hidden; otherwise it reads cancel when loaded, use
     * when card_id is empty, and activation when a card_id is present.
     */
    private fun initLtvShutUse() {

        if (refreshDressCallback == null) {
            ltvShutUse?.visibility = View.GONE
            return
        }
        if (typeSs.isLoaded) {
            ltvShutUse?.text = MessageUtils.getString(R.string.str_dress_cancel)
            return
        }
        if (TextUtils.isEmpty(typeSs.card_id)) {
            ltvShutUse?.text = MessageUtils.getString(R.string.str_dress_use)
        } else {
            ltvShutUse?.text = MessageUtils.getString(R.string.str_dress_activation)
        }
    }

    private fun initView() {
        // Any exception during setup, such as a user uid that does not parse as Int, is caught and
        // ignored, leaving only the steps done before it.
        try {
            val inflate = LayoutInflater.from(context).inflate(R.layout.layout_admission_effects_dialog_show, null)
            setContentView(inflate)
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            initWindow()
            val uid = GlobalUserState.getGlobalState().getUserUid().toInt()
            val icon = GlobalUserState.getGlobalState().getUserIcon()
            val name = GlobalUserState.getGlobalState().getUserName()
            val type = typeSs.type
            enterEffectBean = EnterEffectBean(uid, icon, name, type, GlobalUserState.getGlobalState().getUserId())
            enterEffect = inflate.findViewById(R.id.enter_effect)
            findViewById<View>(R.id.ltv_shut_down).setOnClickListener {
                dismiss()
            }
            enterEffect?.enqueueEffect(enterEffectBean)
            // replay the effect each time its animation finishes
            enterEffect?.setAnimationPlaybackListen(object : EnterEffectView.AnimationPlaybackListen {
                override fun onPlaybackFinished() {
                    enterEffect?.enqueueEffect(enterEffectBean)
                }
            })
            ltvShutUse = findViewById(R.id.ltv_shut_use)
            initData()
        } catch (e: Exception) {

        }
    }

    private fun initWindow() {
        val window = window
        if (null != window) {
            window.setBackgroundDrawable(ColorDrawable(0))
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The callback runs after the dialog is dismissed, and only if a toggle succeeded while it
        // was open.
        if (isRevise) {
            refreshDressCallback?.invoke()
        }
        enterEffectBean?.let {
            val uid = it.id
            enterEffect?.removeQueuedEffect(uid)
        }
    }

}

/*
 * Builds a confirm dialog with one of three setups chosen by constructor flags: prompt, which
 * hides cancel and shows a game-started title; queue, which shows a return-to-lobby title; or the
 * layout's default title. Buttons get BattleLobbyConfirmClickListener instances tagged with an
 * index. The companion's static handlers run the optional onConfirm or onCancel lambda and then
 * dismiss the dialog, except onDismissClick, which only dismisses.
 */
package cybemex.project.hig.battle.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.R

import cybemex.project.common.dialog.SafeDialog

import unnamed.BattleLobbyConfirmClickListener

/**
 * The lambdas are optional; when one is null, its handler only dismisses.
 */
class BattleLobbyConfirmDialog(context: Context,
                               private val isPrompt: Boolean,
                               private val isQueue: Boolean = false,
                               private val onConfirm: (() -> Unit)? = null,
                               private val onCancel: (() -> Unit)? = null)
    : SafeDialog(context) {


    init {
        // Configures the window before the content view is set.
        initWindow()
        initView()
    }

    private fun initView() {
        // Inflated with no parent; the size comes from the WRAP_CONTENT window attributes.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_battle_lobby_confirm, null)
        setContentView(view)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)

        // isPrompt is checked first, so when both flags are true the prompt setup wins.
        if (isPrompt) {
            tvCancel.visibility = View.GONE
            tvTitle.text = context.getString(R.string.battle_lobby_game_already_started)
            // Each button across the three branches gets its own index, 0 to 4, for the listener
            // to tell the cases apart.
            tvConfirm.setOnClickListener(BattleLobbyConfirmClickListener(this, 0))
        } else if (isQueue) {
            tvTitle.text = context.getString(R.string.battle_queue_return_lobby)
            tvCancel.setOnClickListener(BattleLobbyConfirmClickListener(this, 1))
            tvConfirm.setOnClickListener(BattleLobbyConfirmClickListener(this, 2))
        } else {
            tvCancel.setOnClickListener(BattleLobbyConfirmClickListener(this, 3))
            tvConfirm.setOnClickListener(BattleLobbyConfirmClickListener(this, 4))
        }
    }

    private fun initWindow() {
        // Zero padding and a transparent background, together with WRAP_CONTENT sizing, leave only
        // the inflated layout visible.
        window?.decorView?.setPadding(0, 0, 0, 0)
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Writes the edited attributes back so the size change takes effect.
        window?.attributes = layoutParams
    }

    override fun release() {

    }

    companion object {

        @JvmStatic
        fun onConfirmClick(dialog: BattleLobbyConfirmDialog, view: View) {
            with(dialog) {
                onConfirm?.invoke()
                dismiss()
            }
        }

        @JvmStatic
        fun onDismissClick(dialog: BattleLobbyConfirmDialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onCancelClick(dialog: BattleLobbyConfirmDialog, view: View) {
            with(dialog) {
                onCancel?.invoke()
                dismiss()
            }
        }

        @JvmStatic
        fun onPromptConfirmClick(dialog: BattleLobbyConfirmDialog, view: View) {
            with(dialog) {
                onConfirm?.invoke()
                dismiss()
            }
        }

        @JvmStatic
        fun onCancelButtonClick(dialog: BattleLobbyConfirmDialog, view: View) {
            with(dialog) {
                onCancel?.invoke()
                dismiss()
            }
        }
    }
}

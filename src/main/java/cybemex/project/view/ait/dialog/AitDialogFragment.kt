package cybemex.project.view.ait.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window

import com.R
import com.garteria.view.ScreenUtils

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment

class AitDialogFragment(val dialogTheme: Int) : BaseDialogFragment(dialogTheme, Gravity.CENTER) {

    /**
     * The no-argument constructor lets the framework recreate this fragment, and it always uses
     * ActionSheetDialogStyle, so any theme passed to the primary constructor is lost on
     * recreation.
     */
    constructor() : this(R.style.ActionSheetDialogStyle)

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_ait_list
    }


    override fun initView(view: View) {
        view.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        // Tapping anywhere on the root view dismisses the dialog, like the close button.
        view.setOnClickListener { dismiss() }
        val fm = childFragmentManager
        //按标签查找已有的Fragment, 避免重复添加
        var voiceOnlineUsersFragment = fm.findFragmentByTag(
            "VoiceOnlineUsersFragment"
        ) as VoiceOnlineUsersFragment?
        if (voiceOnlineUsersFragment == null) {
            voiceOnlineUsersFragment = VoiceOnlineUsersFragment()
        }
        // If the tagged child is already attached, adding it again is skipped.
        if (!voiceOnlineUsersFragment.isAdded) {
            val ft = fm.beginTransaction()
            ft.add(
                R.id.fl_container, voiceOnlineUsersFragment,
                "VoiceOnlineUsersFragment"
            )
            // The transaction commits asynchronously, so the child shows up in fl_container after
            // initView returns.
            ft.commit()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This throws if the fragment is not attached to an activity.
        val dialog = Dialog(activity!!, dialogTheme)
        // Any exception during setup is caught and ignored, so the dialog is still returned even
        // if only some settings were applied.
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.layout_dialog_ait_list)
            dialog.setCanceledOnTouchOutside(true)
            var window: Window? = dialog.window
            if (window != null) {
                val wl = window.attributes
                wl.gravity = Gravity.CENTER
                // Width and height are set to the screen size, so the dialog window spans the
                // whole screen.
                wl.width = ScreenUtils.screenWidth;
                wl.height = ScreenUtils.getScreenHeight();
                window.attributes = wl
            }
        } catch (e: Exception) {

        }
        return dialog
    }

    override fun release() {

    }

    companion object
}

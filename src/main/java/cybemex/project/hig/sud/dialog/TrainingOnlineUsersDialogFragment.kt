/*
 * Shows the online-user list for a room in a full-screen-width, centred dialog. `onCreateDialog`
 * builds a title-less `Dialog` that cancels on an outside touch, with its width set to the screen
 * width and its height to match the parent. `initView` puts the bridge bean's room title in the
 * header, makes the close view and the root view dismiss, and hosts an `OnlineUsersFragment` in
 * `fl_container` through the child fragment manager.
 */
package cybemex.project.hig.sud.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.hig.sud.fragment.OnlineUsersFragment
import cybemex.project.voice.model.VoiceToOnlineBridgeBean

class TrainingOnlineUsersDialogFragment(
        private val bridgeBean: VoiceToOnlineBridgeBean? = null,
        private val themeId: Int = R.style.ActionSheetDialogStyle
) : BaseDialogFragment(themeId, Gravity.CENTER) {

    private var titleView: TextView? = null

    override fun getLayoutId(): Int = R.layout.layout_dialog_training_user_list

    override fun initView(view: View) {
        titleView = view?.findViewById(R.id.tv_title)
        // With no bridge bean, or one without a room title, the header text is set to null and
        // shows empty.
        titleView?.text = bridgeBean?.roomTitle
        view?.findViewById<View>(R.id.close)?.setOnClickListener { dismiss() }
        // The root view's listener only fires for taps that no child view consumes, so taps on
        // empty space around the content close the dialog.
        view?.setOnClickListener { dismiss() }

        //添加fragment
        val fragmentManager = childFragmentManager
        // Looking the fragment up by tag first lets one already in the child fragment manager be
        // reused. The `isAdded` check keeps that instance from being added a second time.
        val onlineUsersFragment =
                fragmentManager.findFragmentByTag("VoiceYTBOnlineUsersFragment") as OnlineUsersFragment?
                        ?: OnlineUsersFragment()
        if (!onlineUsersFragment.isAdded) {
            val transaction = fragmentManager.beginTransaction()
            transaction.add(R.id.fl_container, onlineUsersFragment, "VoiceYTBOnlineUsersFragment")
            transaction.commit()
        }
    }

    override fun release() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), themeId)
        // If any step of the setup throws, the dialog is still returned with whatever
        // configuration was applied before the failure.
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.layout_dialog_training_user_list)
            dialog.setCanceledOnTouchOutside(true)

            val window = dialog.window
            window?.run {
                val layoutParams = attributes
                layoutParams.gravity = Gravity.CENTER
                // The window spans the full screen width and matches the parent's height, and the
                // layout's gravity is centred.
                layoutParams.width = ScreenUtils.screenWidth
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                attributes = layoutParams
            }
        } catch (e: Exception) {
            return dialog
        }
        return dialog
    }

    companion object

}

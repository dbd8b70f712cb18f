/*
 * Shows a voice room's online users in a dialog that hosts a child list fragment. newInstance
 * gives the bridge bean to TransportHelper and then builds the dialog. initView shows the room
 * title, makes the close button and the root view dismiss the dialog, and attaches the child. The
 * child's countListener then replaces the title with a member count string.
 */
package cybemex.project.voice.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView

import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.fragment.VoiceYTBOnlineUsersFragment
import cybemex.project.voice.model.VoiceToOnlineBridgeBean

class VoiceYTBOnlineUsersDialogFragment(
    private var voiceToOnlineBridgeBean: VoiceToOnlineBridgeBean? = null,
    private var mThemeResId: Int = R.style.ActionSheetDialogStyle,
    gravity: Int = Gravity.CENTER
) : BaseDialogFragment(mThemeResId, gravity) {

    companion object {
        /** The member count the child reports replaces the room title. */
        @JvmStatic
        fun onMemberCountChanged(dialog: VoiceYTBOnlineUsersDialogFragment, size: Int?) {
            // tvTitle is null until initView runs, so calling this any earlier changes nothing.
            dialog.tvTitle?.text =
                MessageUtils.getString(R.string.ytb_room_member, size)
        }

        const val TAG = "VoiceYTBOnlineUsersDialogFragment"

        fun newInstance(
            voiceToOnlineBridgeBean: VoiceToOnlineBridgeBean,
            mThemeResId: Int,
            gravity: Int
        ): VoiceYTBOnlineUsersDialogFragment {
            // The key is the same string that initFragment uses as the child's tag.
            TransportHelper.putTransportable(
                "VoiceYTBOnlineUsersFragment",
                voiceToOnlineBridgeBean
            )
            return VoiceYTBOnlineUsersDialogFragment(voiceToOnlineBridgeBean, mThemeResId, gravity)
        }
    }

    var tvTitle: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_ytb_user_list
    }

    override fun initView(root: View) {
        tvTitle = root.findViewById(R.id.tv_title)
        tvTitle?.text = voiceToOnlineBridgeBean?.roomTitle
        root.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
        root.setOnClickListener { dismiss() }
        initFragment()
    }

    private fun initFragment() {
        val tag = "VoiceYTBOnlineUsersFragment"
        // The lookup by tag reuses a child that the manager already holds, for example after
        // recreation, so the container does not get a second copy.
        var fragment = childFragmentManager.findFragmentByTag(tag) as VoiceYTBOnlineUsersFragment?
        if (fragment == null) {
            fragment = VoiceYTBOnlineUsersFragment()
        }
        if (!fragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_container, fragment, tag)
                .commit()
        }
        // This is set on each call, including on a reused child. For a new child it is set before
        // the asynchronous commit runs.
        fragment.countListener = { size ->
            tvTitle?.text =
                MessageUtils.getString(R.string.ytb_room_member, size)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached.
        var dialog = Dialog(activity!!, mThemeResId)
        // Any exception here is swallowed, and the partly configured dialog is still returned.
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(getLayoutId())
            dialog.setCanceledOnTouchOutside(true)
            // The window is always centred and sized to the full screen, whatever gravity was
            // passed to the constructor.
            dialog.window?.let { window ->
                val lp = window.attributes
                lp.gravity = Gravity.CENTER
                lp.width = ScreenUtils.screenWidth
                lp.height = ScreenUtils.getScreenHeight()
                window.attributes = lp
            }
        } catch (e: Exception) {
        }
        return dialog
    }

    override fun release() {

    }
}

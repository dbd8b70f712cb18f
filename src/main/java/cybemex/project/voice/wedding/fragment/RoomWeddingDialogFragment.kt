/*
 * Shows a dialog fragment that hosts VoiceOnlineUsersFragment in fl_container, with a cancel
 * button that dismisses it. initView looks up an existing child by tag, or else creates a new one.
 * It sets the child's lobbyMode and cancelHidden flags on every call, and adds the child only when
 * it is not already attached.
 */
package cybemex.project.voice.wedding.fragment

import android.view.Gravity
import android.view.View
import android.widget.Button

import com.R

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment

class RoomWeddingDialogFragment : BaseDialogFragment {

    /**
     * With no arguments, the fragment uses ActionSheetDialogStyle and is centered.
     */
    constructor() : super(R.style.ActionSheetDialogStyle, Gravity.CENTER)

    constructor(styleId: Int, gravity: Int) : super(styleId, gravity)


    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_wedding_users
    }

    override fun initView(contentView: View) {

        contentView!!.findViewById<Button>(R.id.btn_confirm).setOnClickListener { }
        contentView.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }

        val childFragmentManager = this.childFragmentManager
        // The tag lookup reuses a child kept by the child fragment manager, so a recreated dialog
        // does not make a second list.
        var fragment = childFragmentManager.findFragmentByTag("VoiceOnlineUsersFragment") as VoiceOnlineUsersFragment?
        if (fragment == null) {
            fragment = VoiceOnlineUsersFragment()
        }

        fragment.lobbyMode = true
        fragment.cancelHidden = true

        // The isAdded check keeps a reused fragment from being added twice under the same tag.
        if (!fragment.isAdded) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.fl_container, fragment, "VoiceOnlineUsersFragment")
            transaction.commit()
        }
    }

    override fun release() {

    }

    companion object {

    }

}

/*
 * A dialog that shows VoiceOnlineUsersFragment in lobby mode inside its container and closes when
 * the confirm button is pressed. The no-argument constructor uses the action sheet style and
 * centers the dialog.
 */
package cybemex.project.voice.lobby.dialog

import android.view.Gravity
import android.view.View
import android.widget.Button

import com.R

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment

class LobbyOnlineUsersDialogFragment : BaseDialogFragment {
    constructor(style: Int, gravity: Int) : super(style, gravity) {}
    constructor() : super(R.style.ActionSheetDialogStyle, Gravity.CENTER) {}

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_lobby_on_line_users
    }

    override fun initView(view: View) {
        view.findViewById<Button>(R.id.btn_confirm).setOnClickListener { dismiss() }
        // An existing child fragment is looked up by tag first, so a rebuilt view reuses it
        // instead of adding a second copy.
        var fragment = childFragmentManager.findFragmentByTag("VoiceOnlineUsersFragment") as VoiceOnlineUsersFragment?
        if (fragment == null) {
            fragment = VoiceOnlineUsersFragment()
        }
        // lobbyMode is set on both a reused and a new instance before any transaction runs.
        fragment.lobbyMode = true
        // The fragment is added to fl_container only when it is not already attached.
        if (!fragment.isAdded) {
            childFragmentManager.beginTransaction()
                    .add(R.id.fl_container, fragment, "VoiceOnlineUsersFragment")
                    .commit()
        }
    }

    override fun release() {

    }

    companion object
}

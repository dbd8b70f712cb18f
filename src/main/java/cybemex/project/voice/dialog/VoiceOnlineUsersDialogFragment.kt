/*
 * Shows a dialog titled with the room title from a VoiceToOnlineBridgeBean, with a
 * VoiceOnlineUsersFragment child hosted in fl_container. newInstance stores the bean in
 * TransportHelper under the same string later used as the child's fragment tag, and then builds
 * the dialog. initView sets the title first and then attaches the child, at most once.
 */
package cybemex.project.voice.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.R
import com.garteria.transport.TransportHelper

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment
import cybemex.project.voice.model.VoiceToOnlineBridgeBean

class VoiceOnlineUsersDialogFragment : BaseDialogFragment {

    companion object {
        const val TAG = "VoiceOnlineUsersDialogFragment"

        fun newInstance(voiceToOnlineBridgeBean: VoiceToOnlineBridgeBean, style: Int,
                        gravity: Int): VoiceOnlineUsersDialogFragment {
            TransportHelper.putTransportable("VoiceOnlineUsersFragment", voiceToOnlineBridgeBean)
            return VoiceOnlineUsersDialogFragment(voiceToOnlineBridgeBean, style, gravity)
        }
    }


    /**
     * Null when the no-argument constructor is used, for example when Android recreates the
     * dialog; the title text is then set to null and shows empty.
     */
    private var voiceToOnlineBridgeBean: VoiceToOnlineBridgeBean?

    constructor() : this(null, R.style.ActionSheetDialogStyle, Gravity.CENTER)

    constructor(voiceToOnlineBridgeBean: VoiceToOnlineBridgeBean?, style: Int, gravity: Int)
            : super(style, gravity) {
        this.voiceToOnlineBridgeBean = voiceToOnlineBridgeBean
    }

    private fun initFragment() {
        val childFragmentManager = childFragmentManager
        // Looks the child up by tag first, so a child the FragmentManager already restored is
        // reused rather than a second one being stacked into fl_container.
        var voiceUsersFragment = childFragmentManager.findFragmentByTag("VoiceOnlineUsersFragment") as VoiceOnlineUsersFragment?
        if (voiceUsersFragment == null) {
            voiceUsersFragment = VoiceOnlineUsersFragment()
        }
        // A reused child may already be attached, and adding it again would throw, so the
        // transaction runs only when the child is not yet added.
        if (!voiceUsersFragment.isAdded) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.fl_container, voiceUsersFragment, "VoiceOnlineUsersFragment")
            // commit() is asynchronous: the child appears when pending transactions execute, not
            // at this line.
            transaction.commit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_voice_on_line_users
    }

    override fun release() {

    }

    override fun initView(view: View) {
        val title = view.findViewById<TextView>(R.id.tv_title)
        title.text = voiceToOnlineBridgeBean?.roomTitle
        initFragment()
    }

}

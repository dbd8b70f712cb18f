/*
 * Dialog with confirm and cancel buttons that hosts a VoiceOnlineUsersFragment in fl_container.
 * create stores the bridge bean with TransportHelper before building the dialog. Confirm posts a
 * WeddingConfirmEvent on the EventBus without dismissing, and cancel only dismisses.
 */
package cybemex.project.voice.room

import android.view.Gravity
import android.view.View
import android.widget.Button

import com.R
import com.garteria.EventBus
import com.garteria.transport.TransportHelper

import event.RoomEvent

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment
import cybemex.project.voice.model.VoiceToOnlineBridgeBean

class RoomWeddingDailogFragment(mThemeResId: Int, mGravity: Int) : BaseDialogFragment(mThemeResId, mGravity) {

    constructor() : this(R.style.ActionSheetDialogStyle, Gravity.CENTER)

    companion object Factory {
        const val TAG = "VoiceOnlineUsersDialogFragment"

        fun create(voiceToOnlineBridgeBean: VoiceToOnlineBridgeBean, themeResId: Int, gravity: Int): RoomWeddingDailogFragment {
            // The key matches the tag used for the child fragment below.
            TransportHelper.putTransportable("VoiceOnlineUsersFragment", voiceToOnlineBridgeBean);
            return RoomWeddingDailogFragment(themeResId, gravity)
        }
    }

    override fun release() {

    }

    private fun initFragment() {
        val manager = childFragmentManager
        // Looking up by tag first reuses an existing child instead of adding a second copy.
        var fragment = manager.findFragmentByTag("VoiceOnlineUsersFragment") as VoiceOnlineUsersFragment?
        if (fragment == null) {
            fragment = VoiceOnlineUsersFragment.newInstance()
        }
        // refresh runs on both a reused and a new instance, before any add.
        fragment.refresh()
        if (!fragment.isAdded) {
            manager.beginTransaction()
                    .add(R.id.fl_container, fragment, "VoiceOnlineUsersFragment")
                    .commitAllowingStateLoss()
        }
    }

    override fun initView(view: View) {
        view.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            EventBus.post(RoomEvent.WeddingConfirmEvent())
        }
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        initFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_wedding_users
    }
}

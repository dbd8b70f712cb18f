/*
 * A bottom-anchored dialog using ActionSheetDialogStyle that hosts a FlightOnlineUsersFragment in
 * its fl_container.
 */
package cybemex.norlevik.dialog

import android.view.Gravity
import android.view.View

import androidx.fragment.app.Fragment

import com.R

import cybemex.norlevik.fragment.FlightOnlineUsersFragment
import cybemex.project.common.base.BaseDialogFragment

class FlightOnlineUsersDialogFragment : BaseDialogFragment(R.style.ActionSheetDialogStyle, Gravity.BOTTOM) {
    override fun getLayoutId(): Int = com.norlevik.R.layout.dialog_fragment_flight_on_line_users

    override fun initView(v: View) {
        val manager = childFragmentManager
        // A fragment already registered under this tag, for example one restored after recreation,
        // is reused, so a second copy is not added.
        var fragment: Fragment? = manager.findFragmentByTag("VoiceOnlineUsersFragment") as FlightOnlineUsersFragment?
        if (fragment == null) {
            fragment = FlightOnlineUsersFragment()
        }
        if (!fragment.isAdded) {
            // commitAllowingStateLoss does not throw if state is already saved, but the add may
            // then be lost.
            manager.beginTransaction().add(com.norlevik.R.id.fl_container, fragment, "VoiceOnlineUsersFragment").commitAllowingStateLoss()
        }
    }

    override fun release() {
    }

    companion object

}

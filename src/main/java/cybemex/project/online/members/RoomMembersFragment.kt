/*
 * A room members fragment that adds no view of its own; onCreateView returns whatever
 * SafeFragment's implementation builds.
 */
package cybemex.project.online.members

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cybemex.project.common.activity.SafeFragment

class RoomMembersFragment : SafeFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}

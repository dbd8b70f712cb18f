/*
 * Implements both the online-member click and kick-out listener interfaces of the members adapter,
 * keeping the fragment it was built with in a final field.
 */
package unnamed;

import cybemex.werewolf.adapter.WereWolfOnLineMembersAdapter;
import cybemex.werewolf.view.WereWolfOnlineMembersFragment;

public final class WereWolfOnlineMembersListener implements WereWolfOnLineMembersAdapter.OnOnLineMemberClickedListener,
        WereWolfOnLineMembersAdapter.OnLineMemberKickOutListener {
    public final WereWolfOnlineMembersFragment fragment;

    public WereWolfOnlineMembersListener(WereWolfOnlineMembersFragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Kotlin Function0 that calls one setter on a SettingGroupChatMembersFragment and returns Unit.
 * Kind 1 calls setGroupChatData(true). Kind 2 calls setFriendsData(false), and kind 3 calls
 * setFriendsData(true). Kind 0 and any value outside 0 to 3 call setGroupChatData(false).
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.chat.fragment.SettingGroupChatMembersFragment;

public final class GroupMembersToggleAction implements Function0 {

    public final int kind;

    public final SettingGroupChatMembersFragment fragment;

    public GroupMembersToggleAction(final SettingGroupChatMembersFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Returns Unit.INSTANCE so Kotlin callers can use this as a lambda that produces no value.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                final SettingGroupChatMembersFragment membersFragment = fragment;
                membersFragment.setGroupChatData(false);
                return Unit.INSTANCE;
            }
            case 1: {
                final SettingGroupChatMembersFragment membersFragment = fragment;
                membersFragment.setGroupChatData(true);
                return Unit.INSTANCE;
            }
            case 2: {
                final SettingGroupChatMembersFragment membersFragment = fragment;
                membersFragment.setFriendsData(false);
                return Unit.INSTANCE;
            }
            case 3: {
                final SettingGroupChatMembersFragment membersFragment = fragment;
                membersFragment.setFriendsData(true);
                return Unit.INSTANCE;
            }
            // The default repeats kind 0, so an unexpected kind such as 7 or -1 still calls
            // setGroupChatData(false).
            default: {
                final SettingGroupChatMembersFragment membersFragment = fragment;
                membersFragment.setGroupChatData(false);
                return Unit.INSTANCE;
            }
        }
    }
}

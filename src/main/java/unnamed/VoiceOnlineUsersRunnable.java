/*
 * Runnable that refreshes an online-users fragment with a given list, either after resetting its
 * stored lists (type 0) or on top of them (other types).
 */
package unnamed;

import com.mirezo.ToolKit;

import java.util.List;

import cybemex.project.voice.fragment.VoiceOnlineUsersFragment;

public final class VoiceOnlineUsersRunnable implements Runnable
{

    public final cybemex.project.voice.fragment.VoiceOnlineUsersFragment fragment;

    public final List users;

    public final int type;


    public VoiceOnlineUsersRunnable(cybemex.project.voice.fragment.VoiceOnlineUsersFragment voiceOnlineUsersFragment, List list, int i)
    {
        this.type = i;
        this.fragment = voiceOnlineUsersFragment;
        this.users = list;
    }

    public final void run()
    {
        switch (this.type)
        {
            case 0:
                cybemex.project.voice.fragment.VoiceOnlineUsersFragment fragment = this.fragment;
                // allUsers is always cleared on a reset, but displayedUsers is cleared only when
                // searchResults is empty, so while searchResults holds entries the displayed list
                // survives the reset.
                fragment.allUsers.clear();
                if (ToolKit.isCollectionEmpty(fragment.searchResults))
                {
                    fragment.displayedUsers.clear();
                }
                // The list given at construction is passed to refreshUsers only after the clears.
                VoiceOnlineUsersFragment.refreshUsers(fragment, this.users);
                return;
            default:
                VoiceOnlineUsersFragment.refreshUsers(this.fragment, this.users);
        }
    }
}

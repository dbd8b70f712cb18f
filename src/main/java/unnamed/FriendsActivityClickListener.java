/*
 * Handles two buttons of a FriendsActivity by kind code: kind 0 closes the activity, any other
 * kind collects the checked friends and then closes it. In trust mode the checked uids go to
 * VoiceSocketHelper.sendAddTrustUser; otherwise the checked FriendItem objects are posted on the
 * default EventBus as a ChooseFriendsEvent.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import cybemex.project.common.model.FriendItem;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.friends.FriendEvent;
import cybemex.project.voice.friends.FriendsActivity;

import org.greenrobot.eventbus.EventBus;

public final class FriendsActivityClickListener implements View.OnClickListener {
    public final int $kind;
    public final FriendsActivity activity;

    public FriendsActivityClickListener(FriendsActivity activity, int kind) {
        this.$kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$kind) {
            case 0: {
                this.activity.finish();
                return;
            }
            default: {
                ArrayList friends = this.activity.allFriends;
                // Both paths scan allFriends in order and keep only items with hasCheck set; with
                // nothing checked they still send an empty list and finish.
                if (this.activity.trustMode) {
                    ArrayList<String> uids = new ArrayList<String>();
                    for (Object element : friends) {
                        FriendItem item = (FriendItem) element;
                        if (item.hasCheck) {
                            uids.add(item.uid);
                        }
                    }

                    VoiceSocketHelper.sendAddTrustUser(uids);
                    this.activity.finish();
                    return;
                }

                ArrayList<FriendItem> checkedFriends = new ArrayList<FriendItem>();
                for (Object element : friends) {
                    FriendItem item = (FriendItem) element;
                    if (item.hasCheck) {
                        checkedFriends.add(item);
                    }
                }

                FriendEvent.ChooseFriendsEvent event = new FriendEvent.ChooseFriendsEvent();
                event.friendIDS = checkedFriends;
                EventBus.getDefault().post(event);
                // In both paths finish comes after the send or post, so the selection is handed
                // off before the activity is closed.
                this.activity.finish();
                return;
            }
        }
    }
}

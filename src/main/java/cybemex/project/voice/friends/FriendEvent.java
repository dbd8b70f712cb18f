/*
 * ChooseFriendsEvent has no constructor, so its public friend list is null until a sender assigns
 * it.
 */
package cybemex.project.voice.friends;

import java.util.List;

import cybemex.project.common.model.FriendItem;

public class FriendEvent {

    public static class ChooseFriendsEvent {

        public List<FriendItem> friendIDS;


    }


}

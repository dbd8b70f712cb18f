/*
 * Holds the seat, identity and profile fields of a room member, built from an EnterRoomUserItem.
 */
package cybemex.project.game.component;

import android.support.annotation.NonNull;

import java.io.Serializable;

import cybemex.project.common.model.EnterRoomResult;

public class GameMember implements Serializable {

    public static class GameMemberInfo {
        public int position;
        public String name;
        public String id;
        public String avatar;
        public String level;
        public int sex;

        /**
         * Copies each field across one to one except level, which is turned from an int into its
         * decimal string, so 12 becomes "12".
         */
        public static GameMemberInfo fromUserItem(@NonNull EnterRoomResult.EnterRoomUserItem item) {
            GameMemberInfo gameMemberInfo = new GameMemberInfo();
            gameMemberInfo.position = item.position;
            gameMemberInfo.id = item.id;
            gameMemberInfo.name = item.name;
            gameMemberInfo.avatar = item.avatar;
            gameMemberInfo.level = Integer.toString(item.level);
            gameMemberInfo.sex = item.sex;
            return gameMemberInfo;
        }
    }
}

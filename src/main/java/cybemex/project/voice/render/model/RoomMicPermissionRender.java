/*
 * Render messages for the mic-permission screen: RenderSelect carries one chosen room user, and
 * RenderUserList carries the users to list, which the presenter sends from updateUserList.
 */
package cybemex.project.voice.render.model;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.model.EnterRoomResult;

public class RoomMicPermissionRender implements RenderData {
    public static class RenderSelect extends RoomMicPermissionRender {
        private EnterRoomResult.EnterRoomUserItem user;

        public RenderSelect(EnterRoomResult.EnterRoomUserItem data) {
            this.user = data;
        }

        public final EnterRoomResult.EnterRoomUserItem getUser() {
            return user;
        }
    }

    public static class RenderUserList extends RoomMicPermissionRender {
        private List<EnterRoomResult.EnterRoomUserItem> users;

        /**
         * Stored as given; updateUserList passes in a freshly built list, so the message keeps its
         * own snapshot.
         */
        public RenderUserList(ArrayList data) {
            this.users = data;
        }

        public final List getUsers() {
            return users;
        }
    }
}

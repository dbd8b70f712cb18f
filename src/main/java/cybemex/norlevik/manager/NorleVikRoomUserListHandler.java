/*
 * Handles the room user list reply for one NorleVikUsersManager. Each page of users is stored by
 * page number and counted. When the last page arrives with a query token, an HTTP user lookup is
 * issued for every non-empty stored page. Parsing happens on the calling thread, while all manager
 * state is touched inside a task posted to the manager's handler.
 */
package cybemex.norlevik.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.List;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.action.ServerActionRoomUserList;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;

import unnamed.DispatchCallback;

class NorleVikRoomUserListHandler extends AbstractSocketMessageHandler {
    final NorleVikUsersManager usersManager;

    public NorleVikRoomUserListHandler(NorleVikUsersManager usersManager) {
        this.usersManager = usersManager;
    }

    @Override
    public void handleRoomUserList(VoiceMessageBean bean) {
        // Set before parsing so that addUser caches users by id until onRoomUserListResult finds
        // every counted user stored and clears the flag again.
        this.usersManager.roomUserListReceived = true;
        ServerActionRoomUserList roomUserList = GsonParser.fromJson(ServerActionRoomUserList.class, bean.payload.toString());

        this.usersManager.handler.postSafely(() -> {
            if (roomUserList != null) {
                NorleVikUsersManager localUsersManager = this.usersManager;
                localUsersManager.pageUserLists.put(roomUserList.page, roomUserList.userList);
                // Running total across pages, which onRoomUserListResult compares with usersById;
                // pages of 20 and 7 users give 27.
                localUsersManager.userCount += roomUserList.userList.size();
                // Lookups start only on the final page, and only when it carries a non-empty
                // token.
                if (roomUserList.isEnd && !TextUtils.isEmpty(roomUserList.httpQueryToken)) {
                    NorleVikUsersManager localUsersManager1 = localUsersManager;
                    String token = roomUserList.httpQueryToken;
                    SparseArray userLists = localUsersManager1.pageUserLists;
                    if (userLists.size() > 0) {
                        for (int i = 0; i < userLists.size(); ++i) {
                            List users = (List) userLists.get(i);
                            if (users != null && users.size() > 0) {
                                // The manager and this page's own list go to the callback along
                                // with the shared token.
                                ApiManager.getRoomUserList(users, token, new DispatchCallback(2, localUsersManager1, users));
                            }
                        }
                    }
                }
            }
        });
    }
}

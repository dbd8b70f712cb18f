/*
 * Drives the mic-permission screen. On attach it resumes the handler, subscribes to the view's
 * admin, guest, keyboard and search-clear intents through RoomMicPermissionObserver codes 0 to 3,
 * and requests role info for the room id. changeUserRole works out a user's new audio_role and
 * sends it over the socket. updateUserList copies users into a new list and renders it. The
 * activity sets handler, loaded and context before attachView, because onAttach uses handler and
 * context at once.
 */
package cybemex.project.voice.render.presenter;

import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cybemex.project.common.architecture.RenderPresenter;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.render.IRoomMicPermissionContext;
import cybemex.project.voice.render.model.RoomMicPermissionRender;
import cybemex.project.voice.render.view.RoomMicPermissionView;

import unnamed.ListenerDispatcher;
import unnamed.RoomMicPermissionObserver;
import unnamed.MultiTypeCallback;
import unnamed.MultiTypeCallback2;

public class RoomMicPermissionPresenter extends RenderPresenter<RoomMicPermissionView, RoomMicPermissionRender> {

    public SafeHandler handler;
    public boolean loaded;
    public List allUsers;
    public ArrayList userList;
    public IRoomMicPermissionContext context;

    @Override
    public final void onAttach(RoomMicPermissionView roomMicPermissionView) {
        // Resumed here and released in onDetach, so the handler runs only while a view is
        // attached.
        this.handler.resume();
        roomMicPermissionView.adminIntent.observe(this, new RoomMicPermissionObserver(this, 0));
        roomMicPermissionView.guestIntent.observe(this, new RoomMicPermissionObserver(this, 1));
        roomMicPermissionView.keyboardIntent.observe(this, new RoomMicPermissionObserver(this, 2));
        roomMicPermissionView.searchClearIntent.observe(this, new RoomMicPermissionObserver(this, 3));
        VoiceApiManager.getRoomRoleInfo(new ListenerDispatcher(this, 19), this.context.getRoomId());
    }

    @Override
    public final void onDetach(RoomMicPermissionView roomMicPermissionView) {
        this.handler.release();
    }

    /**
     * allUsers must be non-null before this call; the user is looked up in it by id.
     */
    public final void changeUserRole(int targetRole, EnterRoomResult.EnterRoomUserItem user) {
        int newRole = -1;
        String tag = "RoomMicPermission";
        String userId = user.id;
        Iterator iterator = this.allUsers.iterator();
        EnterRoomResult.EnterRoomUserItem existing;
        while (true) {
            if (iterator.hasNext()) {
                existing = (EnterRoomResult.EnterRoomUserItem) iterator.next();
                // TextUtils.equals treats two null ids as equal.
                if (TextUtils.equals(userId, existing.id)) {
                    break;
                }
            } else {
                existing = null;
                break;
            }
        }
        // An unknown user is appended so that later lookups find it; an existing entry is left as
        // it is, not replaced.
        if (existing == null) {
            this.allUsers.add(user);
        }
        // 根据操作类型与当前角色计算新角色，-1 表示无法切换
        switch (targetRole) {
            case 1:
                switch (user.audio_role) {
                    case 0:
                        newRole = 1;
                        break;
                    case 1:
                        newRole = 0;
                        break;
                    case 2:
                        newRole = 3;
                        break;
                    case 3:
                        newRole = 2;
                        break;
                }
                break;
            case 2:
                switch (user.audio_role) {
                    case 0:
                        newRole = 2;
                        break;
                    case 1:
                        newRole = 3;
                        break;
                    case 2:
                        newRole = 0;
                        break;
                    case 3:
                        newRole = 1;
                        break;
                }
                break;
        }
        PLog.logInfo(tag, "Before role = " + user.audio_role + ", After role = " + newRole);
        if (newRole == -1) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_room_setting_mic_permission_role_error));
        } else {
            // The request carries the user id and the computed role, so it is only sent when a
            // valid role was found.
            VoiceSocketHelper.setUserStatus(user.id, newRole, new MultiTypeCallback(this, user, newRole, 19), new MultiTypeCallback2(27));
        }
    }

    public final void updateUserList(List users) {
        // A new list is built on each call, so an earlier render's list is never changed; an input
        // that isCollectionEmpty reports as empty renders an empty list.
        userList = new ArrayList();
        if (!ToolKit.isCollectionEmpty(users)) {
            userList.addAll(users);
        }
        render(new RoomMicPermissionRender.RenderUserList(userList));
    }
}

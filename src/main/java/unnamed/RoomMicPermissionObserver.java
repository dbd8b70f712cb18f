/*
 * An Observer whose mode decides how a changed value is handled for a RoomMicPermissionPresenter.
 * Modes 0 and 1 take a room user item and ask the presenter to change that user's role to 2 or 1,
 * but only when the current user is room master or owner. Mode 2 takes typed text and looks the
 * number up among the presenter's allUsers by uid or special id; it then either shows that single
 * user or starts a lookup through ApiManager. Any other mode re-sorts and republishes the full
 * list.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.voice.render.IRoomMicPermissionContext;
import cybemex.project.voice.render.presenter.RoomMicPermissionPresenter;

public final class RoomMicPermissionObserver implements Observer {
    public final RoomMicPermissionPresenter presenter;
    public final int mode;

    public RoomMicPermissionObserver(RoomMicPermissionPresenter roomMicPermissionPresenter, int mode) {
        this.mode = mode;
        this.presenter = roomMicPermissionPresenter;
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    // The value is cast without a check, so it must be an EnterRoomUserItem or a
                    // ClassCastException is thrown.
                    EnterRoomResult.EnterRoomUserItem item = (EnterRoomResult.EnterRoomUserItem) obj;
                    IRoomMicPermissionContext context = this.presenter.context;
                    // When the current user is neither master nor owner, the change is dropped
                    // without any message.
                    if (context.selfIsRoomMaster() || context.selfIsRoomOwner()) {
                        this.presenter.changeUserRole(2, item);
                    }
                    return;
                }
            case 1:
                {
                    EnterRoomResult.EnterRoomUserItem item = (EnterRoomResult.EnterRoomUserItem) obj;
                    IRoomMicPermissionContext context = this.presenter.context;
                    if (context.selfIsRoomMaster() || context.selfIsRoomOwner()) {
                        this.presenter.changeUserRole(1, item);
                    }
                    return;
                }
            case 2:
                {
                    String str = (String) obj;
                    // Empty text does nothing. While loaded is true, new input is dropped, and it is set
                    // just before the remote lookup below.
                    if (!TextUtils.isEmpty(str)) {
                        if (!this.presenter.loaded) {
                            try {
                                // Text such as abc, or a number beyond the int range, throws
                                // NumberFormatException here. The catch below prints it and
                                // nothing else happens.
                                int parseInt = Integer.parseInt(str);
                                ArrayList list = new ArrayList<>();
                                // Find the loaded user whose uid or special id matches the entered number
                                Iterator iterator = this.presenter.allUsers.iterator();
                                EnterRoomResult.EnterRoomUserItem item;
                                EnterRoomResult.SpecialId specialId;
                                // The loop walks allUsers once. It stops at the first item whose
                                // uid equals the number; otherwise it checks special_id_info and
                                // skips items whose special id is null. With input 1024, an item
                                // with uid 1024 or with sid 1024 is found. If nothing matches,
                                // item ends as null.
                                do {
                                    if (!iterator.hasNext()) {
                                        item = null;
                                        break;
                                    }
                                    item = (EnterRoomResult.EnterRoomUserItem) iterator.next();
                                    if (parseInt == item.uid) {
                                        break;
                                    }
                                    specialId = item.special_id_info;
                                } while (specialId == null || parseInt != specialId.sid);
                                if (item != null) {
                                    // Entering one's own number shows a hint toast and leaves the
                                    // shown list as it was.
                                    if (GlobalUserState.getGlobalState().isSelf(item.id)) {
                                        ToastToolKit.showRes(R.string.string_room_mic_permission_set_self_hint);
                                        return;
                                    }
                                    // The list then holds exactly this one match.
                                    list.add(item);
                                    this.presenter.updateUserList(list);
                                    return;
                                }
                                // Not among the loaded users: look the number up through ApiManager
                                this.presenter.loaded = true;
                                // The list is still empty when it is handed to the callback
                                // together with the presenter.
                                ApiManager.getUserInfo(parseInt, new DispatchCallback(29, this.presenter, list));
                                return;
                            } catch (Exception e) {
                                // loaded is set before getUserInfo is called, so if that call
                                // throws, loaded stays true. A failure in the parse or the search
                                // leaves it unchanged.
                                e.printStackTrace();
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    // Sorts the loaded list in place with UserItemComparator(1) when it is not
                    // empty, then always passes the list to updateUserList.
                    List users = this.presenter.allUsers;
                    if (!ToolKit.isEmpty(users)) {
                        Collections.sort(users, new UserItemComparator(1));
                    }
                    this.presenter.updateUserList(this.presenter.allUsers);
                    return;
                }
        }
    }
}

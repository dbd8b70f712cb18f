/*
 * Runs one of three deferred continuations chosen by kind, and casts target and payload to the
 * types that branch expects. Kind 0 applies a block-list page response to BlackListActivity. Kind
 * 1 continues a RoomLaunchActivity step after a null-or-error result. Any other kind handles a
 * socket message for the room launcher. Callers must pair each kind with matching target and
 * payload types, or the casts throw ClassCastException.
 */
package cybemex.project.common.activity;

import android.app.Dialog;
import android.text.TextUtils;

import com.R;

import cybemex.project.common.model.BlockListResult;
import cybemex.project.common.model.ServerGet;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.dialog.RoomPasswordDialog;

import org.json.JSONObject;

public final class CallbackRunnable implements Runnable {

    /**
     * Selects the branch in run(); only 0 and 1 are named cases, and every other value falls to
     * the socket branch.
     */
    public final int kind;

    public final Object target;

    public final Object payload;

    public CallbackRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0x00: {
                BlackListLoadCallback loadCallback = (BlackListLoadCallback) this.target;
                String response = (String) this.payload;
                BlackListActivity activity = loadCallback.activity;
                // A skip of zero means the first page is loading, so old rows are cleared instead
                // of having the new page appended to them.
                if (activity.skip == 0) {
                    activity.adapter.clear();
                }
                BlockListResult blockListResult;
                blockListResult = GsonParser.getGson().fromJson(response, BlockListResult.class);
                if (blockListResult != null && blockListResult.users != null && blockListResult.users.size() > 0) {
                    loadCallback.activity.adapter.addList(blockListResult.users);
                    // The offset moves by a fixed 10 for any non-empty page: skip 20 plus a page
                    // of users gives 30. An empty or null result leaves skip as it was, so the
                    // next load asks for the same offset.
                    loadCallback.activity.skip += 10;
                }
                activity = loadCallback.activity;
                // Stops the pull-to-refresh spinner whatever the response held, so a refresh that
                // returns no users still ends.
                if (activity.refreshing) {
                    activity.refreshing = false;
                    activity.refreshLayout.setRefreshing(false);
                }
                break;
            }
            case 0x01: {
                RoomLaunchActivity activity = (RoomLaunchActivity) this.target;
                Exception error = (Exception) this.payload;
                // A null payload means the previous step succeeded, so the launcher goes on to
                // request the server assignment; otherwise the observer is told the launch was
                // interrupted.
                if (error == null) {
                    activity.requestServerGet(activity.enterRoomPayload);
                } else {
                    RoomLaunchActivity.LaunchObserver observer = activity.observer;
                    if (observer != null) {
                        ((RoomLaunchObserver) observer).onInterrupt();
                    }
                }
                // Runs in both outcomes, but touches the dialog only while it is showing and the
                // activity is not destroyed.
                Dialog dialog = activity.whisperDialog;
                if (dialog != null && dialog.isShowing() && !activity.destroyed) {
                    activity.whisperDialog.dismiss();
                }
                break;
            }
            default: {
                RoomLaunchActivity.LaunchSocketHandler socketHandler = (RoomLaunchActivity.LaunchSocketHandler) this.target;
                ServerMessageEvent event = (ServerMessageEvent) this.payload;
                try {
                    // Only server_get messages that carry a data object are acted on; other types
                    // are ignored.
                    if (TextUtils.equals(event.type, "server_get")) {
                        JSONObject data = event.payload.optJSONObject("data");
                        if (data != null) {
                            ServerGet serverGet = GsonParser.getGson().fromJson(data.toString(), ServerGet.class);
                            if (serverGet != null) {
                                try {
                                    // Cancels the pending server-get timeout first so it cannot
                                    // fire after the answer has arrived.
                                    socketHandler.owner.removeCallBackSafely(socketHandler.owner.serverGetTimeout);
                                    socketHandler.owner.enterRoomPayload.gameType = serverGet.type;
                                    socketHandler.owner.enterRoomPayload.socketUrl = serverGet.server;
                                    socketHandler.owner.enterRoomPayload.socketEt = serverGet.et;
                                    socketHandler.owner.enterRoomPayload.jumpEnter = serverGet.jump_enter;
                                    // An empty room id from the server keeps the room id already
                                    // in the payload.
                                    if (!TextUtils.isEmpty(serverGet.room_id)) {
                                        socketHandler.owner.enterRoomPayload.roomId = serverGet.room_id;
                                    }
                                    if (socketHandler.owner.observer != null) {
                                        String gameType = serverGet.type;
                                        ((RoomLaunchObserver) (socketHandler.owner.observer)).onServerGetDone(gameType);
                                    }
                                    // Three cases. A password is needed and one is already in the
                                    // payload, so the socket is entered directly. One is needed
                                    // but none is present, so loading is dismissed and a password
                                    // dialog is shown unless the activity is destroyed. Or none is
                                    // needed, so the socket is entered.
                                    if (serverGet.password_needed && !TextUtils.isEmpty(socketHandler.owner.enterRoomPayload.password)) {
                                        socketHandler.owner.enterSocket(socketHandler.owner.enterRoomPayload);
                                    } else if (serverGet.password_needed && TextUtils.isEmpty(socketHandler.owner.enterRoomPayload.password)) {
                                        socketHandler.owner.passwordDialog = new RoomPasswordDialog(MessageUtils.getString(R.string.string_common_room_id, serverGet.display_room_id), socketHandler.owner, "", new RoomDialogAction(socketHandler.owner, 0), new RoomDialogAction(socketHandler.owner, 1));
                                        socketHandler.owner.dismissLoading();
                                        if (socketHandler.owner.passwordDialog != null && !socketHandler.owner.passwordDialog.isShowing() && !socketHandler.owner.destroyed) {
                                            socketHandler.owner.passwordDialog.show();
                                        }
                                    } else {
                                        socketHandler.owner.enterSocket(socketHandler.owner.enterRoomPayload);
                                    }
                                } catch (Exception e) {
                                    // Failures while applying the answer reach the observer as an
                                    // interruption; failures outside this block, such as parsing,
                                    // are only printed.
                                    if (socketHandler.owner.observer != null) {
                                        ((RoomLaunchObserver) (socketHandler.owner.observer)).onInterrupt();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}

/*
 * Serves FireFoxGameRankView as both a permission listener and an API result callback. When
 * permission is granted, it gathers the room code, game name, token, round index and unread count
 * from the view's game context. It then asks the context's GME manager to exit the room with a
 * FireFoxGmeEnterTask that carries those values. When permission is denied, it shows an error
 * dialog. Only onResult reads kind.
 */
package unnamed;

import android.view.View;

import com.R;
import com.android.firefox.context.IFireFoxGameContext;
import com.android.firefox.manager.FireFoxGmeManager;
import com.android.firefox.model.FireFoxLobbyUserInfo;
import com.android.firefox.view.FireFoxGameRankView;
import com.mirezo.action.ApiResult;

import cybemex.project.MainApplication;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.dialog.MsgDialog;
import cybemex.project.common.utils.MessageUtils;

public final class FireFoxGameRankCallback implements BluetoothPermissionUtil.OnConnectListener, ApiResult {

    public final int kind;
    public final FireFoxGameRankView view;

    public FireFoxGameRankCallback(FireFoxGameRankView fireFoxGameRankView, int i) {
        this.kind = i;
        this.view = fireFoxGameRankView;
    }

    @Override // cybemex.project.chat.utils.BluetoothPermissionUtil.OnConnectListener
    public void onPermissionResult(Boolean bool) {
        FireFoxGameRankView fireFoxGameRankView = this.view;
        if (bool.booleanValue()) {
            // As the voice rooms' record permission does (MultiCallback2): the room socket hands
            // its events on.
            MainApplication.instance.getRoomEngine().onBluetoothConnected();
            // Each value below reads gameContext afresh and falls back to an empty string or 0
            // when the context is null; a null room code from getRoomCode2 also becomes an empty
            // string.
            IFireFoxGameContext iFireFoxGameContext = fireFoxGameRankView.gameContext;
            String roomCode;
            if (iFireFoxGameContext == null || (roomCode = iFireFoxGameContext.getRoomCode2()) == null) {
                roomCode = "";
            }
            IFireFoxGameContext iFireFoxGameContext2 = fireFoxGameRankView.gameContext;
            String gameName = iFireFoxGameContext2 != null ? iFireFoxGameContext2.getGameName() : "";
            IFireFoxGameContext iFireFoxGameContext3 = fireFoxGameRankView.gameContext;
            String gameToken = iFireFoxGameContext3 != null ? iFireFoxGameContext3.getGameToken() : "";
            IFireFoxGameContext iFireFoxGameContext4 = fireFoxGameRankView.gameContext;
            int roundIndex = iFireFoxGameContext4 != null ? iFireFoxGameContext4.getRoundIndex() : 0;
            IFireFoxGameContext iFireFoxGameContext5 = fireFoxGameRankView.gameContext;
            int unreadCount = iFireFoxGameContext5 != null ? iFireFoxGameContext5.getUnreadCount() : 0;
            IFireFoxGameContext iFireFoxGameContext6 = fireFoxGameRankView.gameContext;
            // Nothing happens without a context or a GME manager; otherwise exitRoom gets a task
            // of kind 0 holding the collected values and the view.
            if (iFireFoxGameContext6 != null) {
                FireFoxGmeManager gmeManager = iFireFoxGameContext6.getGmeManager();
                if (gmeManager != null) {
                    gmeManager.exitRoom(new FireFoxGmeEnterTask(gmeManager, roomCode, unreadCount, gameName, gameToken, roundIndex, fireFoxGameRankView, 0));
                }
            }
            return;
        }
        // On denial the dialog gets a null context when the view has no root view, and its button
        // uses ActionClickListener kind 28 on this view.
        View rootView = fireFoxGameRankView.rootView;
        new MsgDialog(rootView != null ? rootView.getContext() : null, MessageUtils.getString(R.string.dialog_hint), MessageUtils.getString(R.string.audio_permission_error_in_gaming), new ActionClickListener(fireFoxGameRankView, 28)).show();
    }

    @Override // com.mirezo.action.ApiResult
    public void onResult(Exception exc, Object obj) {
        int i = this.kind;
        FireFoxLobbyUserInfo fireFoxLobbyUserInfo = (FireFoxLobbyUserInfo) obj;
        // Kind 1 posts a refresh task of kind 1 and every other kind a task of kind 0, always
        // through the view's handler. The exception is not looked at, and obj must be a
        // FireFoxLobbyUserInfo or null.
        switch (i) {
            case 1:
                FireFoxGameRankView rankView = this.view;
                rankView.handler.post(new FireFoxRankRefreshTask(rankView, fireFoxLobbyUserInfo, 1));
                return;
            default:
                FireFoxGameRankView rankView2 = this.view;
                rankView2.handler.post(new FireFoxRankRefreshTask(rankView2, fireFoxLobbyUserInfo, 0));
                return;
        }
    }
}

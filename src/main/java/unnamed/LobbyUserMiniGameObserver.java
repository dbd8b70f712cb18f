/*
 * Reacts to three kinds of events for the lobby user dialog's mini-game sender, chosen by the kind
 * given at construction. Kind 0 handles a picked mini-game item: it selects the item if it is
 * already downloaded, or starts its download. Kind 1 sends a game invite to the target user when
 * that user is still present and an item is selected. Any other kind cancels the invite, refreshes
 * the game list and re-renders the add-friend state.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.model.minigame.MiniGameItem;
import cybemex.project.minigame.manager.MiniGameDownloadManager;
import cybemex.project.minigame.utils.MiniGameUtils;
import cybemex.project.voice.lobby.render.model.LobbyUserDialogRender;
import cybemex.project.voice.lobby.render.presenter.LobbyUserMiniGameSenderPresenter;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

public final class LobbyUserMiniGameObserver implements Observer<Object> {
    public final int kind;
    public final LobbyUserMiniGameSenderPresenter presenter;

    public LobbyUserMiniGameObserver(LobbyUserMiniGameSenderPresenter lobbyUserMiniGameSenderPresenter, int i) {
        this.kind = i;
        this.presenter = lobbyUserMiniGameSenderPresenter;
    }

    @Override
    public void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                MiniGameItem miniGameItem = (MiniGameItem) obj;
                LobbyUserMiniGameSenderPresenter lobbyUserMiniGameSenderPresenter = this.presenter;
                String str = miniGameItem.type;
                String str2 = miniGameItem.download;
                // Both type and download address are needed; an item missing either is ignored,
                // with no render.
                if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                    // A download already in progress for this type makes the event a no-op.
                    if (MiniGameDownloadManager.isDownloading(str)) {
                        return;
                    }
                    if (MiniGameDownloadManager.isDownloaded(str, str2)) {
                        miniGameItem.select = true;
                        lobbyUserMiniGameSenderPresenter.miniGameItem = miniGameItem;
                        lobbyUserMiniGameSenderPresenter.render(new LobbyUserDialogRender.RenderMiniGameItem(miniGameItem, true));
                    } else {
                        // The item is reset to downloading with 0 progress before the download
                        // starts, but it is not stored as the presenter's item, so the presenter's
                        // selection is unchanged.
                        miniGameItem.isDownloading = true;
                        miniGameItem.isFinish = false;
                        miniGameItem.progress = 0;
                        MiniGameDownloadManager.startDownload(str, str2);
                        lobbyUserMiniGameSenderPresenter.render(new LobbyUserDialogRender.RenderMiniGameItem(miniGameItem, false));
                    }
                    return;
                }
                return;
            case 1:
                EmptyRenderIntent emptyRenderIntent = (EmptyRenderIntent) obj;
                LobbyUserMiniGameSenderPresenter lobbyUserMiniGameSenderPresenter2 = this.presenter;
                String str3 = lobbyUserMiniGameSenderPresenter2.targetUserId;
                // The user counts as gone when the lookup returns null or a user with an empty id;
                // the lookup runs twice.
                if (VoiceRoomDataSourceManager.getInstance().findUserById(str3) == null || TextUtils.isEmpty(VoiceRoomDataSourceManager.getInstance().findUserById(str3).id)) {
                    ToastToolKit.showRes(R.string.str_voice_already_leave);
                    return;
                }
                // A socket error with an item selected does nothing here: no invite, no render and
                // no toast.
                if (!(lobbyUserMiniGameSenderPresenter2.miniGameItem == null || GlobalSocketEngine.INSTANCE.isSocketError())) {
                    try {
                        // A failure here is printed only. The sender view below is then not rendered.
                        MiniGameUtils.sendInvite(lobbyUserMiniGameSenderPresenter2.miniGameItem.type, str3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    lobbyUserMiniGameSenderPresenter2.render(new LobbyUserDialogRender.RenderMiniGameSender(lobbyUserMiniGameSenderPresenter2.miniGameItem));
                }
                if (lobbyUserMiniGameSenderPresenter2.miniGameItem == null) {
                    ToastToolKit.showRes(R.string.str_lobby_challenge_no_select);
                    return;
                }
                return;
            default:
                EmptyRenderIntent renderIntent = (EmptyRenderIntent) obj;
                LobbyUserMiniGameSenderPresenter lobbyUserMiniGameSenderPresenter3 = this.presenter;
                GlobalSocketEngine.INSTANCE.sendInviteCancel();
                lobbyUserMiniGameSenderPresenter3.refreshMiniGameList();
                if (lobbyUserMiniGameSenderPresenter3.userInfoResult != null) {
                    // true ^ is_friend is the negation: a friend renders false, a non-friend true;
                    // with no user info nothing is rendered.
                    lobbyUserMiniGameSenderPresenter3.render(new LobbyUserDialogRender.RenderAddFriendAble(true ^ lobbyUserMiniGameSenderPresenter3.userInfoResult.is_friend));
                    return;
                }
                return;
        }
    }
}

/*
 * Gathers several lobby-room UI callbacks into one object bound to a LobbyRoomUIController, and
 * each callback forwards to that controller. Only mini game item clicks depend on the index. Chat
 * text, input clearing and empty-space taps each go to one fixed controller method whatever the
 * index.
 */
package unnamed;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.model.minigame.MiniGamePopWindowItemClickEvent;
import cybemex.project.common.service.IMiniGameCommonService;
import cybemex.project.common.view.EmptySpaceClickRecyclerView;
import cybemex.project.voice.lobby.LobbyMessageAdapterNew;
import cybemex.project.voice.lobby.component.LobbyRoomUIController;
import cybemex.project.voice.lobby.dialog.LobbyInputMethodDialog;

public final class LobbyRoomUiCallbacks implements
        IMiniGameCommonService.IMiniGameViewItemClickListener,
        LobbyInputMethodDialog.InputMethodDialogCallback,
        LobbyMessageAdapterNew.OnHeadClickListener,
        LobbyMessageAdapterNew.OnAcceptClickListener,
        SocketCallBack,
        EmptySpaceClickRecyclerView.OnEmptySpaceClickListener {

    public final int callbackIndex;
    public final LobbyRoomUIController controller;

    /**
     * @param callbackIndex selects which controller handler receives mini game item clicks
     */
    public LobbyRoomUiCallbacks(LobbyRoomUIController controller, int callbackIndex) {
        this.callbackIndex = callbackIndex;
        this.controller = controller;
    }

    @Override
    public void onItemClick(MiniGamePopWindowItemClickEvent e) {
        // Only 0, 4 and 6 reach their own handlers; every other index, such as 1, 2, 3, 5 or 7,
        // falls to onMiniGameSelected.
        switch (callbackIndex) {
            case 0:
                controller.onGameItemPicked(e);
                break;
            case 4:
                controller.onMiniGameItemClick(e);
                break;
            case 6:
                controller.onMiniGameItemTap(e);
                break;
            default:
                controller.onMiniGameSelected(e);
                break;
        }
    }

    @Override
    public void onMessage(String msg) {
        // The text goes to the static sendChatText with the controller as its first argument.
        LobbyRoomUIController.sendChatText(controller, msg);
    }

    @Override
    public void onCallBack(int index, String msg) {
        // The index and message are passed on unchanged to clearInputText.
        controller.clearInputText(index, msg);
    }

    @Override
    public void onEmptySpaceClick() {
        // A tap on blank space in the list hides the keyboard.
        controller.hideKeyboard();
    }
}

package unnamed;

/**
 * Cases 4-10, 12-17 and 23 of ControlClickListener, moved aside: no caller constructs these kinds
 * (callers build 0-3 and 18-22), and they call static click members (showSelectRoomToast,
 * HIGView.onCloseClick/onHelpClick/onShareClick/onSettingClick, ignoreClick, onBackClick,
 * onOnlineClick, requestMaster, onDebugViewClick, noOpClick, onButtonClick) that exist nowhere.
 */
final class ControlClickListenerAside {
    private ControlClickListenerAside() {
    }

    void run() {
        switch (this.action) {
            case 4:
                cybemex.project.voice.wedding.dialog.GoldenWeddingDateSelectionDialog.showSelectRoomToast(view);
                return;
            case 5:
                cybemex.project.hig.view.HIGView.onCloseClick(view);
                return;
            case 6:
                cybemex.project.hig.view.HIGView.onHelpClick(view);
                return;
            case 7:
                cybemex.project.hig.view.HIGView.onShareClick(view);
                return;
            case 8:
                cybemex.project.hig.view.HIGView.onSettingClick(view);
                return;
            case 9:
                cybemex.project.view.InputMethodDialog.ignoreClick(view);
                return;
            case 10:
                cybemex.project.view.InputMethodDialog.ignoreAnonyClick(view);
                return;
            case 12:
                cybemex.project.voice.ktv.KTVStockUIController.onBackClick(view);
                return;
            case 13:
                cybemex.project.voice.ktv.KTVTopButtonView.onOnlineClick(view);
                return;
            case 14:
                cybemex.project.voice.ktv.KTVTopButtonView.requestMaster(view);
                return;
            case 15:
                cybemex.project.voice.ktv.LikeMessageBottomView.onDebugViewClick(view);
                return;
            case 16:
                cybemex.project.voice.adapter.ListenWordsUnderstandAdapter.noOpClick(view);
                return;
            case 17:
                cybemex.project.voice.dialog.ListenWordsUnderstandMusicFragmentDialog.ignoreClick(view);
                return;
            case 23:
                cybemex.project.voice.lobby.dialog.LobbyInputMethodDialog.onButtonClick(view);
                return;
        }
    }
}
